package obvetia.util;

/**
 * Auditeur fixé sur un attribut pour surveiller les modifications de valeurs.
 * @param <AttContext> type des éléments associés à sa valeur (NodeRef,
 *                     EdgeRef, GraphRef).
 * @param <AttValue> type de l'attribut.
 */
public interface AttributeListener<AttContext, AttValue>
{
	/**
	 * Fonction appelée lorsque la valeur d'un attribut a été modifié.
	 * @param att attribut modifié.
	 * @param context donnée de contexte modifiée.
	 */
	public void attributeChanged(Attribute<AttContext, AttValue> att, Object context);
}
