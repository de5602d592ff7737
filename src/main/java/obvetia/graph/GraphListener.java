/*
 * Receives graph changes: the IsRemoving callbacks fire while the element is still present, and
 * the Removed callbacks fire afterwards.
 */
package obvetia.graph;

public interface GraphListener<N, E> {
	
	void nodeAdded(Graph<N, E> graph, N node);
	
	void nodeRemoved(Graph<N, E> graph, N node);
	
	void nodeIsRemoving(Graph<N, E> graph, N node);
	
	void nodesCleared(Graph<N, E> graph);
	
	void edgeAdded(Graph<N, E> graph, E edge);
	
	void edgeRemoved(Graph<N, E> graph, E edge);
	
	void edgeIsRemoving(Graph<N, E> graph, E edge);
	
	void edgesCleared(Graph<N, E> graph);

}
