package obvetia.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ReflectUtils {
	/**
	 * Maps wrapper classes to primitives. BASE_TYPES lets primitives map to themselves.
	 */
	private static final Map<Class<?>, Class<?>> TYPES_CONVERSION = new HashMap<Class<?>, Class<?>>();
	private static final Set<Class<?>> BASE_TYPES = new HashSet<Class<?>>();

	static {
		TYPES_CONVERSION.put(Integer.class, int.class);
		TYPES_CONVERSION.put(Short.class, short.class);
		TYPES_CONVERSION.put(Long.class, long.class);
		TYPES_CONVERSION.put(Byte.class, byte.class);
		TYPES_CONVERSION.put(Boolean.class, boolean.class);
		TYPES_CONVERSION.put(Character.class, char.class);
		TYPES_CONVERSION.put(Float.class, float.class);
		TYPES_CONVERSION.put(Double.class, double.class);

		BASE_TYPES.add(int.class);
		BASE_TYPES.add(short.class);
		BASE_TYPES.add(long.class);
		BASE_TYPES.add(byte.class);
		BASE_TYPES.add(boolean.class);
		BASE_TYPES.add(char.class);
		BASE_TYPES.add(float.class);
		BASE_TYPES.add(double.class);
	}

	/**
	 * Constructeur privé afin d'éviter d'obtenir un objet de la part d'un utilisateur.
	 */
	private ReflectUtils() {
	}

	/**
	 * Permet d'obtenir une correspondance entre une classe d'objet et une classe de type de base.
	 *
	 * @param type Le type d'objet avec lequel on cherche la correspondance.
	 *
	 * @return Le type de base correspondant au type d'objet ; ou retourne le type tel quel s'il s'agit d'un
	 * type de base. Retourne null si aucune correspondance n'existe.
	 */
	public static Class<?> getBaseType(Class<?> type) {
		// Integer.class gives int.class, int.class gives int.class, and String.class gives null.
		// void and Void are in neither table, so both give null.
		if (BASE_TYPES.contains(type)) {
			return type;
		}
		else {
			return TYPES_CONVERSION.get(type);
		}
	}

	/**
	 * Extrait les types correspondant à un tableau d'objets.
	 *
	 * @param objects Le tableau d'objet avec lequel on cherche la correspondance.
	 *
	 * @return Un tableau contenant les types de chaque objet, ou null s'il s'agissait d'un élément absent.
	 */
	public static Class<?>[] getTypes(Object[] objects) {
		Class<?>[] types = new Class<?>[objects.length];

		for (int i = 0; i < objects.length; i++) {
			// getClass() yields wrappers such as Integer, never int. Use getBaseType to match
			// primitive parameters.
			types[i] = objects[i] != null ? objects[i].getClass() : null;
		}

		return types;
	}

	public static Method findGetter(Class<?> cls, String name) {
		// getMethods() lists only public methods, inherited ones included, in no specified order.
		// The first match wins, and getClass() also counts as the getter of "Class".
		for (Method m : cls.getMethods()) {
			// Names are compared after the first letter is capitalized, so pass "Name" for
			// getName, not "name".
			if (isGetter(m) && name.equals(extractPropertyName(m))) {
				return m;
			}
		}

		return null;
	}

	public static Method findSetter(Class<?> cls, String name) {
		for (Method m : cls.getMethods()) {
			if (isSetter(m) && name.equals(extractPropertyName(m))) {
				return m;
			}
		}

		return null;
	}

	/**
	 * Extraire le nom de la propriété d'un setter/getter.
	 *
	 * @param method La méthode dont on souhaite extraire le nom de la propriété.
	 *
	 * @return Le nom de la propriété, ou null s'il ne s'agit pas d'un setter/getter.
	 */
	public static String extractPropertyName(Method method) {
		String name = method.getName();
		int prefixLength = -1;

		if (name.startsWith("is")) {
			prefixLength = 2;
		}
		else if (name.startsWith("get") ||
				name.startsWith("set")) {
			prefixLength = 3;
		}

		// A bare "is", "get" or "set" has nothing after the prefix and gives null. "getName" gives
		// "Name", and "isx" gives "X".
		if (prefixLength != -1 && name.length() != prefixLength) {
			char[] chars = name.substring(prefixLength).toCharArray();
			// Only the first character changes, so "getURL" gives "URL".
			chars[0] = Character.toUpperCase(chars[0]);
			return String.valueOf(chars);
		}

		return null;
	}

	/**
	 * Détermine si une méthode est un getter.
	 *
	 * @param method La méthode dont il s'agit de déterminer le type de méthode.
	 *
	 * @return True s'il s'agit d'un getter.
	 */
	public static boolean isGetter(Method method) {
		// Any non-void return type qualifies, whatever the prefix.
		return method.getParameterTypes().length == 0
				&& method.getReturnType() != void.class
				&& (method.getName().startsWith("get") || method.getName().startsWith("is"));
	}

	/**
	 * Détermine si une méthode est un setter.
	 *
	 * @param method La méthode dont il s'agit de déterminer le type de méthode.
	 *
	 * @return True s'il s'agit d'un setter.
	 */
	public static boolean isSetter(Method method) {
		// The setter must return void, so setters that return a value are not matched.
		return method.getParameterTypes().length == 1
				&& method.getReturnType() == void.class
				&& method.getName().startsWith("set");
	}

	/**
	 * Permet de passer une classe en générique de manière explicite.
	 *
	 * @param clazz La classe dont on converti le type.
	 * @param <T>   Le type générique de retour.
	 *
	 * @return La même classe, de type générique <code>T</code>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> castGenerics(Class<?> clazz) {
		// Notre cast permet effectivement de convertir une classe en générique.
		// La possibilité de ClassCastException existe, mais ce cas ne peut
		// se produire (en théorie).
		return (Class<T>) clazz;
	}

	/**
	 * Appel le constructeur vide d'une classe.
	 *
	 * @param cls La classe dont on exécute le constructeur vide.
	 * @param <T> Le type de la classe en cours d'exécution.
	 *
	 * @return La valeur retournée par le constructeur.
	 */
	public static <T> T newInstance(Class<? extends T> cls) {
		// Null types and args select the no-arg path.
		return newInstance(cls, null, null);
	}

	/**
	 * Appel le constructeur d'une classe voulu par l'utilisateur.
	 *
	 * @param cls      La classe dont on exécute le constructeur.
	 * @param argsType Les types des arguments du constructeur voulu.
	 * @param args     Les arguments envoyés au constructeur voulu.
	 * @param <T>      Le type de la classe en cours d'exécution.
	 *
	 * @return La valeur retournée par le constructeur.
	 */
	public static <T> T newInstance(Class<? extends T> cls, Class<?>[] argsType, Object[] args) {
		try {
			// If either array is null, the no-arg constructor is used and the other array is
			// ignored.
			if (argsType != null && args != null) {
				// Only public constructors whose declared parameter types match exactly, so
				// primitive parameters need int.class and not Integer.class.
				Constructor<? extends T> constr = cls.getConstructor(argsType);
				return constr.newInstance(args);
			}
			else {
				// Class.newInstance lets checked exceptions thrown by the constructor propagate
				// unwrapped instead of going through InvocationTargetException.
				return cls.newInstance();
			}
		}
		catch (SecurityException e) { // Si le SecurityManager dit non.
			// Every reflective failure becomes an IllegalArgumentException with the cause kept, so
			// callers catch a single unchecked type.
			throw new IllegalArgumentException("Erreur de sécurité : impossible d'appeler le constructeur.", e);
		}
		catch (NoSuchMethodException e) { // Si aucun constructeur ne correspond aux arguments.
			throw new IllegalArgumentException("Aucun constructeur valide n'a été trouvé", e);
		}
		catch (InstantiationException e) { // Classe abstraite et assimilés.
			throw new IllegalArgumentException("Impossible d'instancier cette classe", e);
		}
		catch (IllegalAccessException e) { // Si l'observateur n'a pas le droit d'accéder au constructeur.
			throw new IllegalArgumentException("Accès incorrect", e);
		}
		catch (InvocationTargetException e) { // Si une exception interne est décuplée par le constructeur.
			throw new IllegalArgumentException("Erreur interne au constructeur appelé", e);
		}
	}

	/**
	 * Exécute une méhode grâce à la réflexion java.
	 *
	 * @param obj   L'objet sur lequel la méhode va être exécuté.
	 * @param name  Le nom de la méthode à exécuter.
	 * @param types Les types des paramètres de la méthode dont le réflecteur fera appel.
	 * @param args  Les arguments envoyés à la méthode dont on demande l'exécution.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callMethod(Object obj, String name, Class<?>[] types, Object[] args) {
		try {
			// Looks up public methods of the runtime class, inherited ones included. types must
			// match the declared parameter types exactly.
			Method method = obj.getClass().getMethod(name, types);
			return callMethod(obj, method, args);
		}
		catch (NoSuchMethodException e) { // Aucune méthode ne correspond au nom demandé.
			throw new IllegalArgumentException("Aucune méthode valide n'a été trouvée", e);
		}
	}

	/**
	 * Exécute une méhode grâce à la réflexion java.
	 *
	 * @param obj  L'objet sur lequel la méhode va être exécuté.
	 * @param name Le nom de la méthode à exécuter.
	 * @param type Le type d'argument de la méhode dont le réflecteur fera appel.
	 * @param arg  L'argument envoyé à la méhode dont on demande l'exécution.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callMethod(Object obj, String name, Class<?> type, Object arg) {
		return callMethod(obj, name, new Class<?>[] { type }, new Object[] { arg });
	}

	/**
	 * Exécute une méhode grâce à la réflexion java.
	 *
	 * @param obj  L'objet sur lequel la méhode va être exécuté.
	 * @param name Le nom de la méthode à exécuter.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callMethod(Object obj, String name) {
		// Empty arrays select a method without parameters.
		return callMethod(obj, name, new Class<?>[0], new Object[0]);
	}

	/**
	 * Exécute une méhode statique grâce à la réflexion java.
	 *
	 * @param obj   La classe sur laquelle la méhode va être exécutée.
	 * @param name  Le nom de la méthode à exécuter.
	 * @param types Les types des paramètres de la méthode dont le réflecteur fera appel.
	 * @param args  Les arguments envoyés à la méthode dont on demande l'exécution.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callStaticMethod(Class<?> obj, String name, Class<?>[] types, Object[] args) {
		try {
			Method method = obj.getMethod(name, types);
			// Method.invoke accepts a null receiver only for static methods. An instance method
			// found here makes invoke throw NullPointerException.
			return callMethod(null, method, args);
		}
		catch (NoSuchMethodException e) { // Aucune méthode ne correspond au nom demandé.
			throw new IllegalArgumentException("Aucune méthode valide n'a été trouvée", e);
		}
	}

	/**
	 * Exécute une méhode statique grâce à la réflexion java.
	 *
	 * @param obj  La classe sur laquelle la méhode va être exécutée.
	 * @param name Le nom de la méthode à exécuter.
	 * @param type Le type d'argument de la méhode dont le réflecteur fera appel.
	 * @param arg  L'argument envoyé à la méhode dont on demande l'exécution.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callStaticMethod(Class<?> obj, String name, Class<?> type, Object arg) {
		return callStaticMethod(obj, name, new Class<?>[] { type }, new Object[] { arg });
	}

	/**
	 * Exécute une méhode statique grâce à la réflexion java.
	 *
	 * @param obj  La classe sur laquelle la méhode va être exécutée.
	 * @param name Le nom de la méthode à exécuter.
	 *
	 * @return Le résultat de la méthode demandée.
	 */
	public static Object callStaticMethod(Class<?> obj, String name) {
		return callStaticMethod(obj, name, new Class<?>[0], new Object[0]);
	}

	/**
	 * Méthode utilisée pour factoriser le code en exécutant une méthode.
	 *
	 * @param obj    L'objet que l'on souhaite appeler la méthode
	 * @param method La méthode que l'on doit appeler
	 * @param args   Les paramètres de la méthode
	 *
	 * @return Le résultat de la méthode
	 */
	private static Object callMethod(Object obj, Method method, Object[] args) {
		try {
			// Wrapper arguments are unboxed for primitive parameters, and primitive results come
			// back boxed. A void method returns null.
			return method.invoke(obj, args);
		}
		catch (SecurityException e) { // Si le SecurityManager dit non.
			throw new IllegalArgumentException("Erreur de sécurité : impossible d'appeler la méhode", e);
		}
		catch (IllegalAccessException e) { // Si l'observateur n'a pas le droit d'accéder à la méthode.
			throw new IllegalArgumentException("Accès interdit à la méthode.", e);
		}
		catch (InvocationTargetException e) { // Si une exception interne est levée par la méthode.
			// The exception thrown by the method itself is the cause of e.
			throw new IllegalArgumentException("Erreur interne à la méthode appelée.", e);
		}
	}
}
