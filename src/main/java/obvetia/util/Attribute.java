package obvetia.util;

/**
 * Donnée attachées aux sommets/arêtes du graphe.
 * @param <AttContext> type des éléments associés à sa valeur (NodeRef,
 *                     EdgeRef, GraphRef).
 * @param <AttValue> type de l'attribut.
 */
public interface Attribute<AttContext, AttValue> extends Data<AttContext, AttValue>
{
	/**
	 * Retourne le nom de cet attribut.
	 * @return nom.
	 */
	public String getName();
	
	/**
	 * Retourne le type de cet attribut.
	 * @return type. 
	 */
	public Class<? extends AttValue> getType();

	/**
	 * Ajoute un auditeur d'attribut sur cet attribut. Ce dernier sera notifié si la
	 * valeur d'une donnée est modifiée.
	 * @param listener auditeur.
	 */
	public void addAttributeListener(AttributeListener<AttContext, AttValue> listener);
	
	/**
	 * Retire un auditeur d'attribut sur cet attribut.
	 * @param listener auditeur.
	 */
	public void removeAttributeListener(AttributeListener<AttContext, AttValue> listener);
}
