package obvetia.graph;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obvetia.util.Preconditions;

/**
 * Base des graphes qui préviennent leurs auditeurs ({@link GraphListener}) de
 * chaque modification de leur structure. Elle regroupe aussi les vérifications
 * communes aux différentes structures de graphe.
 * 
 * @param <N>
 *            Type à utiliser pour représenter les nœuds du graphe.
 * @param <E>
 *            Type à utiliser pour représenter les arêtes/arcs du graphe.
 */
public abstract class ListenableGraph<N, E> implements Graph<N, E> {

	/** Les événements envoyés aux auditeurs du graphe. */
	protected enum EventType {
		NODE_ADDED, NODE_REMOVING, NODE_REMOVED, NODES_CLEARED, EDGE_ADDED, EDGE_REMOVING, EDGE_REMOVED, EDGES_CLEARED
	}

	/** Auditeurs du graphe. */
	private final List<GraphListener<N, E>> listeners = new CopyOnWriteArrayList<GraphListener<N, E>>();

	@Override
	public void addGraphListener(GraphListener<N, E> listener) {
		listeners.add(assertNonNull(listener));
	}

	@Override
	public void removeGraphListener(GraphListener<N, E> listener) {
		listeners.remove(listener);
	}

	/**
	 * Prévient les auditeurs d'un événement portant sur un nœud.
	 * 
	 * @param type
	 *            NODE_ADDED, NODE_REMOVING ou NODE_REMOVED.
	 * @param node
	 *            Le nœud concerné.
	 */
	protected void fireNodeEvent(EventType type, N node) {
		for (GraphListener<N, E> listener : listeners) {
			switch (type) {
			case NODE_ADDED: listener.nodeAdded(this, node); break;
			case NODE_REMOVING: listener.nodeIsRemoving(this, node); break;
			case NODE_REMOVED: listener.nodeRemoved(this, node); break;
			default: throw new IllegalArgumentException("Evénement de noeud inconnu : " + type);
			}
		}
	}

	/**
	 * Prévient les auditeurs d'un événement portant sur une arête/un arc.
	 * 
	 * @param type
	 *            EDGE_ADDED, EDGE_REMOVING ou EDGE_REMOVED.
	 * @param edge
	 *            L'arête/arc concerné(e).
	 */
	protected void fireEdgeEvent(EventType type, E edge) {
		for (GraphListener<N, E> listener : listeners) {
			switch (type) {
			case EDGE_ADDED: listener.edgeAdded(this, edge); break;
			case EDGE_REMOVING: listener.edgeIsRemoving(this, edge); break;
			case EDGE_REMOVED: listener.edgeRemoved(this, edge); break;
			default: throw new IllegalArgumentException("Evénement d'arête inconnu : " + type);
			}
		}
	}

	/**
	 * Prévient les auditeurs d'un événement portant sur tout le graphe.
	 * 
	 * @param type
	 *            NODES_CLEARED ou EDGES_CLEARED.
	 */
	protected void fireGraphEvent(EventType type) {
		for (GraphListener<N, E> listener : listeners) {
			switch (type) {
			case NODES_CLEARED: listener.nodesCleared(this); break;
			case EDGES_CLEARED: listener.edgesCleared(this); break;
			default: throw new IllegalArgumentException("Evénement de graphe inconnu : " + type);
			}
		}
	}

	/**
	 * Vérifie qu'un nœud appartient au graphe.
	 * 
	 * @throws UnknownNodeException
	 *             si le nœud n'est pas dans le graphe.
	 */
	protected void assertNode(N node) {
		if (!containsNode(node))
			throw new UnknownNodeException("Le noeud '" + node + "' n'est pas dans le graphe");
	}

	/**
	 * Vérifie qu'une arête/un arc appartient au graphe.
	 * 
	 * @throws UnknownEdgeException
	 *             si l'arête n'est pas dans le graphe.
	 */
	protected void assertEdge(E edge) {
		if (!containsEdge(edge))
			throw new UnknownEdgeException("L'arête '" + edge + "' n'est pas dans le graphe");
	}

	/**
	 * Refuse la valeur <code>null</code>.
	 * 
	 * @return L'objet vérifié.
	 */
	protected <T> T assertNonNull(T object) {
		return Preconditions.assertNotNull(object, "Un graphe ne peut contenir null");
	}
}
