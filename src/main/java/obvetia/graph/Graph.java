/*
 * Declares a graph over separate node (N) and edge (E) objects, where edges are added with
 * explicit endpoints, found by endpoints and iterated per node or globally, and listeners observe
 * changes.
 */
package obvetia.graph;

import java.util.Iterator;

public interface Graph<N, E> extends Iterable<N> {

	boolean isDirected();

	void addNode(N node);

	boolean removeNode(N node);

	boolean containsNode(Object node);

	void clearNodes();

	int nbNodes();

	int inDegree(N node);

	int outDegree(N node);

	int degree(N node);

	boolean containsEdge(Object edge);

	int nbEdges();

	boolean edgeExists(N source, N target);

	E getEdge(N source, N target);

	void addEdge(E edge, N source, N target);

	boolean removeEdge(N source, N target);

	boolean removeEdge(E edge);

	void clearEdges();

	N getSource(E edge);

	N getTarget(E edge);

	boolean isLoop(E edge);

	/**
	 * In AbstractGraph, this returns the other endpoint, returns the node itself for a loop, and
	 * throws UnknownNodeException if the node is not an endpoint.
	 */
	N getOpposite(E edge, N node);

	Iterator<E> outEdgesIterator(N node);

	Iterator<E> inEdgesIterator(N node);

	Iterator<E> edgesIterator(N node);

	Iterator<E> edgesIterator();

	Iterator<N> nodesIterator();

	Iterator<N> iterator();

	void addGraphListener(GraphListener<N, E> listener);

	void removeGraphListener(GraphListener<N, E> listener);

}
