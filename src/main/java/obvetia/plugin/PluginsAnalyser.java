package obvetia.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obvetia.util.Attribute;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.ReflectUtils;

/**
 * Analyse un plugin : son nom d'utilisateur ({@link UserPlugin}) et ses
 * propriétés, c'est-à-dire les couples getter/setter annotés par
 * {@link UserProperty}.
 * 
 * @param <T> type des objets analysés.
 */
public class PluginsAnalyser<T> {

	private final Class<? extends T> cls;

	public PluginsAnalyser(Class<? extends T> cls) {
		this.cls = cls;
	}

	/**
	 * @return Le nom d'utilisateur de la classe (valeur de son {@link UserPlugin}), ou
	 *         la valeur par défaut si elle n'est pas annotée.
	 */
	public static String getUserPluginValue(Class<?> cls, String defaultValue) {
		UserPlugin plugin = cls.getAnnotation(UserPlugin.class);
		return plugin != null ? plugin.value() : defaultValue;
	}

	/**
	 * Extrait un attribut pour chaque propriété de la classe dont le getter et le
	 * setter sont annotés par {@link UserProperty}. L'attribut porte le nom donné par
	 * l'annotation et le type du getter ; il lit et écrit l'objet par ces méthodes.
	 * 
	 * @return Les attributs, triés par nom.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Attribute<T, ?>> extractAttributes() {
		List<Attribute<T, ?>> attributes = new ArrayList<Attribute<T, ?>>();

		for (Method getter : cls.getMethods()) {
			UserProperty property = getter.getAnnotation(UserProperty.class);
			if (property == null || !ReflectUtils.isGetter(getter))
				continue;

			Method setter = ReflectUtils.findSetter(cls, ReflectUtils.extractPropertyName(getter));
			if (setter == null || setter.getAnnotation(UserProperty.class) == null)
				continue;

			Data<T, Object> data = new PropertyData<T>(getter, setter);
			attributes.add(DataUtils.toAttribute(data, property.value(), (Class) getter.getReturnType()));
		}

		attributes.sort(Comparator.comparing(Attribute::getName));
		return attributes;
	}

	/**
	 * Donnée lue et écrite par le getter et le setter d'une propriété.
	 */
	private static class PropertyData<T> implements Data<T, Object> {
		private final Method getter;
		private final Method setter;

		public PropertyData(Method getter, Method setter) {
			this.getter = getter;
			this.setter = setter;
		}

		@Override
		public Object get(T elem) {
			return ReflectUtils.callMethod(elem, getter.getName(), new Class<?>[0], new Object[0]);
		}

		@Override
		public void set(T elem, Object value) {
			ReflectUtils.callMethod(elem, setter.getName(), setter.getParameterTypes()[0], value);
		}
	}
}
