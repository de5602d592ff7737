package obvetia.gview.event;

import java.util.EventListener;

/**
 * Ecouteurs d'événements sur les noeuds. Les quatres méthodes correspondent aux
 * principaux événements de la souris sur un noeud.
 * 
 * @param <N>
 *            Le type du contenu des noeuds d'un graphe.
 * 
 * @see javax.swing.event.MouseInputListener
 */
public interface NodeListener<N> extends EventListener {
	/**
	 * Déclenchée lorsqu'un noeud est cliqué.
	 */
	void nodeClicked(GraphComponentEvent<N, ?> evenement);

	/**
	 * Déclenchée lorsqu'un noeud est déplacé.
	 */
	void nodeDragged(GraphComponentEvent<N, ?> evenement);

	/**
	 * Noeud enfoncé.
	 */
	void nodePressed(GraphComponentEvent<N, ?> evenement);

	/**
	 * Noeud relaché.
	 */
	void nodeReleased(GraphComponentEvent<N, ?> evenement);
}
