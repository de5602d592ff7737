package obvetia.gview.event;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Evénement souris sur le visuel d'un graphe.Ce type d'événements est utilisé
 * pour les arcs et les noeuds. Il peut contenir une référence vers un noeud ou
 * un arc.
 */
public class GraphComponentEvent<N, E> extends MouseEvent {

	private static final long serialVersionUID = 66L;

	/**
	 * Identifiant d'un événement sur une arête. Cet événement est déclenché lorsque
	 * une arête est cliquée puis relachée sans qu'il y ait eu de déplacement de la
	 * souris. Deux autres constantes d'identification lui sont associées :
	 * {@link #EDGE_RELEASED} et {@link #EDGE_DRAGGED}.
	 */
	public final static int EDGE_CLICKED = MOUSE_CLICKED;

	/**
	 * Identifiant d'un événement sur une arête. Cet événement est déclenché lors
	 * d'un clic sur une arête. On peut atteindre l'arête à partir de cet
	 * événement.Deux autres constantes d'identification lui sont associées :
	 * {@link #EDGE_RELEASED} et {@link #EDGE_DRAGGED}.
	 */
	public final static int EDGE_PRESSED = MOUSE_PRESSED;

	/**
	 * Identifiant d'un événement sur une arête. Cet événement est déclenché lorsque
	 * l'utilisateur relache un clic.Deux autres constantes d'identification lui sont
	 * associées : {@link #EDGE_PRESSED} et {@link #EDGE_DRAGGED}.
	 */
	public final static int EDGE_RELEASED = MOUSE_RELEASED;

	/**
	 * Identifiant d'un événement sur une arête. Cet événement est déclenché
	 * lorsque l'utilisateur déplace la souris depuis une arête.Deux autres
	 * constantes d'identification lui sont associées : {@link #EDGE_PRESSED} et
	 * {@link #EDGE_RELEASED}.
	 */
	public final static int EDGE_DRAGGED = MOUSE_DRAGGED;

	/**
	 * Identifiant d'un événement sur un noeud. Cet événement est déclenché
	 * lorsque l'utilisateur déplace la souris depuis un noeud.D'autres constantes
	 * d'identification lui sont associées : {@link #NODE_RELEASED} et
	 * {@link #NODE_PRESSED}.
	 */
	public final static int NODE_DRAGGED = EDGE_DRAGGED;

	/**
	 * Identifiant d'un événement sur un noeud. Cet événement est déclenché
	 * lorsqu'un noeud est cliqué puis relaché sans qu'il y ait eu de déplacement de
	 * la souris. D'autres constantes d'identification lui sont associées :
	 * {@link #NODE_RELEASED} et {@link #NODE_DRAGGED}.
	 */
	public final static int NODE_CLICKED = EDGE_CLICKED;

	/**
	 * Identifiant d'un événement sur un noeud. Cet événement est déclenché lors
	 * d'un clic sur un noeud. L'indentifiant du noeud peut être obtenu à partir de
	 * cet événement.D'autres constantes d'identification lui sont associées :
	 * {@link #NODE_RELEASED} et {@link #NODE_DRAGGED}.
	 */
	public final static int NODE_PRESSED = EDGE_PRESSED;

	/**
	 * Identifiant d'un événement sur un noeud. Cet événement est déclenché lorsque
	 * l'utilisateur relache un noeud.D'autres constantes d'identification lui sont
	 * associées : {@link #NODE_PRESSED} et {@link #NODE_DRAGGED}.
	 */
	public final static int NODE_RELEASED = EDGE_RELEASED;

	/**
	 * Node and edge ids are equal (NODE_CLICKED is EDGE_CLICKED, both MOUSE_CLICKED), so the id
	 * alone cannot tell node events from edge events; only which of these fields is set can, and
	 * both may be null.
	 */
	private N node;
	private E edge;

	/**
	 * Copies the id, time, modifiers, position, click count, popup flag and button from base. The
	 * source is cast to Component, so a source of any other type throws ClassCastException, and a
	 * null source is rejected by EventObject.
	 */
	public GraphComponentEvent(MouseEvent base, N node, E edge, Object source) {
		super((Component) source, base.getID(), base.getWhen(), base.getModifiers(), base.getX(), base.getY(),
				base.getClickCount(), base.isPopupTrigger(), base.getButton());
		this.node = node;
		this.edge = edge;
	}

	public GraphComponentEvent(MouseEvent base, N node, E edge) {
		// Reuses the source of the original mouse event, which must therefore be a Component.
		this(base, node, edge, base.getSource());
	}

	/**
	 * Cette méthode est utilisée dans le cas d'un clic sur un noeud. Si cet
	 * événement ne concerne pas un noeud, alors la méthode retourne {@code null}.
	 * 
	 * @return une référence vers le noeud cliqué
	 * 
	 *         Le noeud référencé peut être {@code null}. Aucun noeud n'est donc
	 *         cliqué.
	 */
	public N getNode() {
		// Null when the event does not concern a node.
		return node;
	}

	/**
	 * Cette méthode est utilisée dans le cas d'un clic sur une arête. Si cet
	 * événement ne concerne pas un arc, alors la méthode retourne {@code null}.
	 * 
	 * @return une référence vers l'arête cliquée
	 * 
	 *         L'arête référencée peut être {@code null}. Aucune arête n'est donc
	 *         cliquée.
	 */
	public E getEdge() {
		// Null when the event does not concern an edge.
		return edge;
	}
}
