package obvetia.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Convertit un graphe arbitraire vers des structures plus simples (indices des
 * nœuds via un {@link Data}, liste et matrice d'adjacence). Les structures sont
 * calculées à la première demande.
 * 
 */
public final class GraphStruct<N, E> {

	private Graph<N, E> graph;
	
	private List<N> nodes;
	
	private Data<N, Integer> nodeIndices;
	
	private int[] adjList;
	
	private int[] adjIndices;
	
	private int[][] adjMatrix;
	
	public GraphStruct(Graph<N, E> graph) {
		this.graph = graph;
	}

	/**
	 * Each structure is built once on first request and cached. Changes made to the graph
	 * afterward are not reflected.
	 */
	public List<N> getNodes() {
		if (nodes == null)
			createNodeList();
		return nodes;
	}

	public Data<N, Integer> getNodeIndices() {
		if (nodeIndices == null)
			createNodeList();
		return nodeIndices;
	}

	public int[] getAdjencyList() {
		if (adjList == null)
			createAdjencyList();
		return adjList;
	}

	public int[] getAdjencyIndices() {
		if (adjIndices == null)
			createAdjencyList();
		return adjIndices;
	}

	public int[][] getAdjencyMatrix() {
		if (adjMatrix == null)
			createAdjencyMatrix();
		return adjMatrix;
	}
	
	/**
	 * Les voisins du nœud d'indice i sont stockés dans adjList, et
	 * adjIndices[i] donne la position de fin de ses voisins. Dans le cas
	 * non-orienté, seuls les voisins d'indice supérieur ou égal sont retenus.
	 */
	private void createAdjencyList() {
		// nodes and nodeIndices are always built together by createNodeList.
		if (nodes == null || nodeIndices == null)
			createNodeList();
		
		// In a directed graph each edge appears once, in its source's out list. In an undirected
		// graph an edge between distinct nodes is kept only from its lower-index end, so nbEdges
		// slots suffice.
		adjList = new int[graph.nbEdges()];
		adjIndices = new int[graph.nbNodes()];
		
		int nbEdges = 0;
		for (int i = 0; i < graph.nbNodes(); i++) {
			N node = nodes.get(i);
			
			Iterator<E> outEdges = graph.outEdgesIterator(node);
			while (outEdges.hasNext()) {
				E edge = outEdges.next();
				N opposite = graph.getOpposite(edge, node);
				int oppIdx = nodeIndices.get(opposite);
				
				// Example: undirected edges 0-1 and 1-2 give adjList [1, 2] and adjIndices [1, 2,
				// 2].
				if (!graph.isDirected() && oppIdx < i)
					continue;
				
				adjList[nbEdges++] = oppIdx;
			}
			
			// The neighbours of i lie in adjList from adjIndices[i-1] (0 when i is 0) up to
			// adjIndices[i], exclusive.
			adjIndices[i] = nbEdges;
		}
	}
	
	private void createAdjencyMatrix() {
		if (nodes == null || nodeIndices == null)
			createNodeList();
		
		adjMatrix = new int[graph.nbNodes()][graph.nbNodes()];
		
		Iterator<E> edges = graph.edgesIterator();
		while (edges.hasNext()) {
			E edge = edges.next();
			N source = graph.getSource(edge);
			N target = graph.getTarget(edge);
			
			int sourceIdx = nodeIndices.get(source);
			int targetIdx = nodeIndices.get(target);
			
			// Cells count edges, so parallel edges give values above 1. An undirected loop adds 2
			// to its diagonal cell.
			adjMatrix[sourceIdx][targetIdx]++;
			if (!graph.isDirected())
				adjMatrix[targetIdx][sourceIdx]++;
		}
	}
	
	private void createNodeList() {
		this.nodes = new ArrayList<N>(graph.nbNodes());
		this.nodeIndices = new MapData<N, Integer>();
		
		int idx = 0;
		// Indices follow the graph's node iteration order, starting at 0.
		for (N node : graph) {
			nodes.add(node);
			nodeIndices.set(node, idx++);
		}
	}
}
