package obvetia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Donnée stockée dans une table associative. Un élément auquel aucune valeur
 * n'a été associée a la valeur par défaut.
 * @param <K> type des éléments associés à sa valeur.
 * @param <V> type de la valeur.
 */
public class MapData<K, V> implements Data<K, V>
{
	private final Map<K, V> values;
	private final V defaultValue;
	
	public MapData()
	{
		this(16, null);
	}
	
	/**
	 * @param capacity nombre d'éléments prévus.
	 */
	public MapData(int capacity)
	{
		this(capacity, null);
	}
	
	/**
	 * @param defaultValue valeur des éléments jamais fixés.
	 */
	public MapData(V defaultValue)
	{
		this(16, defaultValue);
	}
	
	/**
	 * @param capacity nombre d'éléments prévus.
	 * @param defaultValue valeur des éléments jamais fixés.
	 */
	public MapData(int capacity, V defaultValue)
	{
		this.values = new HashMap<K, V>(capacity);
		this.defaultValue = defaultValue;
	}
	
	@Override
	public V get(K elem)
	{
		return values.containsKey(elem) ? values.get(elem) : defaultValue;
	}
	
	@Override
	public void set(K elem, V value)
	{
		values.put(elem, value);
	}
}
