/*
 * Gives every GraphListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package obvetia.graph;

public abstract class GraphAdapter<N, E> implements GraphListener<N, E> {

	@Override
	public void nodeAdded(Graph<N, E> graph, N node) {
	}

	@Override
	public void nodeRemoved(Graph<N, E> graph, N node) {
	}

	/**
	 * In AbstractGraph, this fires before the node's edges are removed.
	 */
	@Override
	public void nodeIsRemoving(Graph<N, E> graph, N node) {
	}

	@Override
	public void nodesCleared(Graph<N, E> graph) {
	}

	@Override
	public void edgeAdded(Graph<N, E> graph, E edge) {
	}

	@Override
	public void edgeRemoved(Graph<N, E> graph, E edge) {
	}

	@Override
	public void edgeIsRemoving(Graph<N, E> graph, E edge) {
	}

	@Override
	public void edgesCleared(Graph<N, E> graph) {
	}
}
