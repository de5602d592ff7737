package obvetia.gui;

import java.util.Collection;

import obvetia.graph.Graph;
import obvetia.gview.action.EditDialog;
import obvetia.util.Attribute;

/**
 * Implantation par défaut de l'interface {@link EditDialog}.<br>
 * Affiche des boites de dialogues par défaut pour la gestion des propriétés des
 * noeuds et des arêtes.
 * 
 * @param <N>
 *            les noeuds de ce graph.
 * @param <E>
 *            les arêtes de ce graph.
 */
public class DefaultEditDialog<N, E> implements EditDialog<N, E> {
	private Collection<? extends Attribute<N, ?>> nodeAttrs;
	private Collection<? extends Attribute<E, ?>> edgeAttrs;

	/**
	 * Crée un EditDialog avec les données des attributs définis. On peut donner
	 * des attributs à <code>null</code>
	 * 
	 * @param nodeAttrs
	 *            attributs des sommets.
	 * @param edgeAttrs
	 *            attributs des arêtes.
	 */
	public DefaultEditDialog(Collection<? extends Attribute<N, ?>> nodeAttrs,
			Collection<? extends Attribute<E, ?>> edgeAttrs) {
		// Stored as given, without a copy; null means the default dialog without an attribute
		// list.
		this.nodeAttrs = nodeAttrs;
		this.edgeAttrs = edgeAttrs;
	}

	/**
	 * Crée un EditDialog avec un ensemble d'attributs vides (à null)
	 */
	public DefaultEditDialog() {
		this(null, null);
	}

	/**
	 * Construit une boite de propriété pour le noeud à éditer.
	 * @param g
	 * 			Graphe courant.
	 * @param node
	 * 			Noeud à éditer.
	 * @return
	 * 			True si il a été validé.
	 */
	@Override
	public boolean editNodeProperties(Graph<N, E> g, N node) {
		// A null attribute collection falls back to the PropertiesDialog constructor without
		// attributes.
		PropertiesDialog pd = nodeAttrs != null ? new PropertiesDialog(node,
				nodeAttrs, false) : new PropertiesDialog(node, false);

		pd.setVisible(true);
		return pd.isValidated();
	}

	/**
	 * Construit une boite de propriété pour l'arête à éditer.
	 * @param g
	 * 			Graphe courant
	 * @param edge
	 * 			Arête à éditer.
	 * @return
	 * 			True si validé.
	 */
	@Override
	public boolean editEdgeProperties(Graph<N, E> g, E edge) {
		// A null attribute collection falls back to the PropertiesDialog constructor without
		// attributes.
		PropertiesDialog pd = edgeAttrs != null ? new PropertiesDialog(edge,
				edgeAttrs, false) : new PropertiesDialog(edge, false);

		pd.setVisible(true);
		return pd.isValidated();
	}
}
