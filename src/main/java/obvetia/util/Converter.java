package obvetia.util;

/**
 * Convertisseur de valeurs.
 * @param <TSource> type source.
 * @param <TTarget> type cible.
 */
public interface Converter<TSource, TTarget>
{
	/**
	 * Converti la source en cible.
	 * @param source valeur source.
	 * @return valeur cible.
	 */
	public TTarget convert(TSource source);
	
	/**
	 * Converti la cible en source.
	 * @param target valeur cible.
	 * @return valeur source.
	 */
	public TSource convertBack(TTarget target);
}
