package obvetia.gview.event;

import java.util.EventListener;

/**
 * Ecouteurs d'événements sur les arcs. Les quatres méthodes correspondent aux
 * principaux événements de la souris sur un arc.
 * 
 * @param <E>
 *            Le type du contenu des arcs d'un graphe.
 * 
 * @see javax.swing.event.MouseInputListener
 */
public interface EdgeListener<E> extends EventListener {
	/**
	 * Déclenchée lorsqu'une arête est enfoncée puis relachée sans qu'il y ait eu
	 * de déplacement de la souris.
	 */
	void edgeClicked(GraphComponentEvent<?, E> evenement);

	/**
	 * Déclenchée lorsque l'utilisateur clique sur une arête puis déplace la souris.
	 */
	void edgeDragged(GraphComponentEvent<?, E> evenement);

	/**
	 * Déclenchée lorsque l'utilisateur clique sur une arête.
	 */
	void edgePressed(GraphComponentEvent<?, E> evenement);

	/**
	 * Déclenchée lorsqu'une arête est relachée suite à un clic sur celle-ci.
	 */
	void edgeReleased(GraphComponentEvent<?, E> evenement);
}
