package obvetia.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Classe utilitaire des fabriques.
 */
public final class FactoryUtils
{
	private FactoryUtils() {}
	
	/**
	 * Retourne une fabrique qui fabrique les éléments peu importe le nombre dans l'ordre de la liste
	 * donnée. Si la fabrique est sollicitée trop de fois, cela produit une exception NoSuchElementException.
	 * @param elems éléments à fabriquer.
	 * @return fabrique des éléments.
	 */
	public static <T> Factory<T> listFactory(T... elems)
	{
		return new ListFactory<T>(elems);
	}
	
	/**
	 * Retourne une fabrique qui fabrique une seule fois l'élément passé.
	 * @param elem élément à fabriquer.
	 * @return fabrique de l'élément.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Factory<T> listFactory(T elem)
	{
		// With a single argument Java picks this overload over the varargs one. The cast is
		// unchecked, but T is erased, so the Object array is accepted.
		return listFactory((T[]) new Object[]{elem});
	}
	
	/**
	 * Retourne une fabrique qui fabrique l'élément passé de façon illimité. Elle retourne
	 * toujours la même instance.
	 * @param elem élément à fabrique.
	 * @return fabrique de l'élément.
	 */
	public static <T> Factory<T> constantFactory(T elem)
	{
		return new ConstFactory<T>(elem);
	}
	
	/**
	 * Construit une fabrique qui fabrique des objets de la classe donnée par réflexion, via le
	 * constructeur dont les types de paramètres sont donnés, appelé avec les valeurs données.
	 * @param cstClass classe des objets à fabriquer.
	 * @param argTypes types des paramètres du constructeur.
	 * @param argValues valeurs des paramètres du constructeur.
	 * @return fabrique de l'objet.
	 */
	public static <T> Factory<T> classFactory(Class<T> cstClass, Class<?>[] argTypes, Object[] argValues)
	{
		return new ClassFactory<T>(cstClass, argTypes, argValues);
	}
	
	/**
	 * Identique à classFactory(cstClass, argTypes, argValues) à l'exception qu'il n'y a pas de paramètres.
	 * @param cstClass classe des objets à fabriquer.
	 * @return fabrique de l'objet.
	 */
	public static <T> Factory<T> classFactory(Class<T> cstClass)
	{
		return new ClassFactory<T>(cstClass);
	}
	
	private static class ConstFactory<T> implements Factory<T>
	{
		private T elem;
		
		public ConstFactory(T elem)
		{
			this.elem = elem;
		}
		
		@Override
		/**
		 * Retourne le même objet à chaque fois.
		 */
		public T create()
		{
			// Every caller shares this instance, and so any mutable state it holds.
			return elem;
		}
	}
	
	private static class ListFactory<T> implements Factory<T>
	{
		private Iterator<T> itElems;
		
		public ListFactory(T[] elems)
		{
			// The clone makes later changes to the caller's array invisible here. Once the
			// elements are used up, next() throws NoSuchElementException.
			itElems = Arrays.asList(elems.clone()).iterator();
		}
		
		@Override
		public T create()
		{
			return itElems.next();
		}
	}
	
	private static class ClassFactory<T> implements Factory<T>
	{
		private Class<T> cstClass;
		private Object[] values;
		private Class<?>[] types;
		
		public ClassFactory(Class<T> cstClass)
		{
			// types and values stay null in this case and are passed to ReflectUtils as null.
			this.cstClass = cstClass;
		}
		
		public ClassFactory(Class<T> cstClass, Class<?>[] argTypes, Object[] argValues)
		{
			// Cloned so that later changes to the caller's arrays do not change what create()
			// passes.
			values = argValues.clone();
			types = argTypes.clone();
			this.cstClass = cstClass;
		}
		
		@Override
		public T create()
		{
			return ReflectUtils.<T>newInstance(cstClass, types, values);
		}
	}
}
