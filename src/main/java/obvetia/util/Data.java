package obvetia.util;

/**
 * Associe des valeurs à des références (NodeRef, EdgeRef, GraphRef).
 * @param <AttContext> type des éléments associés à sa valeur (NodeRef, EdgeRef, GraphRef).
 * @param <AttValue> type de l'attribut.
 */
public interface Data<AttContext, AttValue>
{
	/**
	 * Retourne la valeur d'un élément.
	 * @param elem élément.
	 * @return valeur associée.
	 */
	public AttValue get(AttContext elem);
	
	/**
	 * Fixe la valeur d'un élément.
	 * @param elem élément.
	 * @param value nouvelle valeur.
	 */
	public void set(AttContext elem, AttValue value);
}
