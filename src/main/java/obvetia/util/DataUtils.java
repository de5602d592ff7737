package obvetia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe utilitaire des données.
 */
public final class DataUtils
{
	private DataUtils() {}
	
	/**
	 * Retourne une donnée constante, c'est-à-dire toujours associée à la même valeur.
	 * @param constValue valeur de la donnée constante.
	 * @return donnée constante.
	 */
	public static <AttContext, AttValue> Data<AttContext, AttValue> constData(AttValue constValue)
	{
		return new ConstantData<AttContext, AttValue>(constValue);
	}
	
	/**
	 * Retourne la donnée identité. Il s'agit de la donnée qui associe un élément à lui-même.
	 * @return donnée identité.
	 */
	public static <T> Data<T, T> identData()
	{
		return new IdentityData<T>();
	}
	
	/**
	 * Duplique les valeurs d'une donnée dans une autre. Elles doivent donc partager les
	 * mêmes types d'entrée, mais pas forcément de sortie.
	 * @param source donnée source.
	 * @param target donnée cible.
	 * @param context itérateur contenant toutes les références des associations à copier.
	 */
	public static <T, V> void duplicate(Data<T, V> source, Data<? super T, ? super V> target, Iterator<? extends T> context)
	{
		// Consumes the iterator. After the call it is exhausted and cannot be reused.
		while(context.hasNext())
		{
			T elem = context.next();
			target.set(elem, source.get(elem));
		}
	}
	
	/**
	 * Convertit une donnée dans un autre type de valeur. Les modifications de la donnée
	 * convertie sont répercutées dans la donnée d'origine.
	 * @param data donnée à convertir.
	 * @param converter convertisseur entre les deux types.
	 * @return donnée convertie.
	 */
	public static <T, VS, VT> Data<T, VT> convert(Data<T, VS> data, Converter<VS, VT> converter)
	{
		return new ConvertedData<T, VS, VT>(data, converter);
	}
	
	/**
	 * Convertit un attribut dans un autre type. Ainsi l'attribut converti répercute ses changements
	 * dans l'attribut d'origine.
	 * @param att attribut à convertir.
	 * @param type type de l'attribut converti.
	 * @param converter convertisseur entre les deux types.
	 * @return nouvel attribut.
	 */
	public static <T, VS, VT> Attribute<T, VT> convert(Attribute<T, VS> att, Class<VT> type, Converter<VS, VT> converter)
	{
		// Writes go through att.set, so listeners of both the new attribute and the original see
		// them. Writes made directly on att do not reach the new attribute's listeners.
		return toAttribute(new ConvertedData<T, VS, VT>(att, converter), att.getName(), type);
	}
	
	/**
	 * Rend une donnée sous forme d'attribut. Le nom et le type du nouvel attribut ne
	 * sont pas les mêmes que la donnée (ce qui explique les arguments supplémentaires).
	 * @param data donnée à convertir.
	 * @param name nom de l'attribut (n'importe quel nom).
	 * @param type type de l'attribut qui doit être le même que la valeur de la donnée.
	 * @return attribut.
	 */
	public static <T, V> Attribute<T, V> toAttribute(Data<T, V> data, String name, Class<V> type)
	{
		return new DataAttribute<T, V>(data, name, type);
	}
	
	/**
	 * Retourne une donnée dont les accès en lecture et en écriture sont synchronisés.
	 * @param data donnée à synchroniser.
	 * @return donnée synchronisée.
	 */
	public static <T, V> Data<T, V> synchronizedData(Data<T, V> data)
	{
		return new SyncData<T, V>(data);
	}
	
	/**
	 * Both methods lock on this wrapper. Calls made straight on the wrapped data bypass that lock.
	 */
	private static class SyncData<T, V> implements Data<T, V>
	{
		private Data<T, V> ref;

		public SyncData(Data<T, V> ref)
		{
			this.ref = ref;
		}
		
		@Override
		public synchronized V get(T elem)
		{
			return ref.get(elem);
		}

		@Override
		public synchronized void set(T elem, V value)
		{
			ref.set(elem, value);
		}
	}
	
	private static class DataAttribute<T, V> implements Attribute<T, V>
	{
		private String name;
		private List<AttributeListener<T, V>> listeners = new ArrayList<AttributeListener<T, V>>();
		private Class<V> type;
		private Data<T, V> data;
		
		public DataAttribute(Data<T, V> data, String name, Class<V> type)
		{
			this.data = data;
			this.name = name;
			this.type = type;
		}
		
		@Override
		public V get(T elem)
		{
			return data.get(elem);
		}
		
		@Override
		public void set(T elem, V value)
		{
			// Listeners are called after the value is stored, once each, with elem as context.
			// Writes made straight on the wrapped data notify nobody.
			data.set(elem, value);
			for(AttributeListener<T, V> listener : listeners)
				listener.attributeChanged(this, elem);
		}
		
		@Override
		public String getName()
		{
			return name;
		}
		
		@Override
		public Class<V> getType()
		{
			return type;
		}
		
		@Override
		public String toString()
		{
			// For example, type Double and name "weight" give "Attribute:Double:weight".
			return "Attribute:" + type.getSimpleName() + ":" + name;
		}

		@Override
		public void addAttributeListener(AttributeListener<T, V> listener)
		{
			listeners.add(listener);
		}

		@Override
		public void removeAttributeListener(AttributeListener<T, V> listener)
		{
			listeners.remove(listener);
		}
	}
	
	private static class ConstantData<AttContext, AttValue> implements Data<AttContext, AttValue>
	{
		/**
		 * The same value is returned for every element, including null.
		 */
		private final AttValue value;
		
		public ConstantData(AttValue value)
		{
			this.value = value;
		}

		@Override
		public AttValue get(AttContext elem)
		{
			return value;
		}

		@Override
		public void set(AttContext elem, AttValue value)
		{
			throw new UnsupportedOperationException("Les valeurs de cette donnée sont constantes.");
		}
		
		@Override
		public String toString()
		{
			return "ConstantData : " + value;
		}
	}
	
	private static class IdentityData<T> implements Data<T, T>
	{
		@Override
		public T get(T elem)
		{
			return elem;
		}

		@Override
		public void set(T elem, T value)
		{
			// Each element is its own value, so the mapping cannot be changed.
			throw new UnsupportedOperationException("Impossible de fixer l'élément d'une IdentityData.");
		}
	}
	
	private static class ConvertedData<T, VS, VT> implements Data<T, VT>
	{
		private Data<T, VS> source;
		private Converter<VS, VT> converter;
		
		public ConvertedData(Data<T, VS> source, Converter<VS, VT> converter)
		{
			this.source = source;
			this.converter = converter;
		}
		
		@Override
		public VT get(T elem)
		{
			// get applies convert and set applies convertBack. For example, with a converter
			// multiplying by 100, set(e, 250) stores 2.5 in the source and get(e) then returns
			// 250.
			return converter.convert(source.get(elem));
		}
		
		@Override
		public void set(T elem, VT value)
		{
			source.set(elem, converter.convertBack(value));
		}
	}
}
