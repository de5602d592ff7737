package obvetia.algorithm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.NonPositiveEdgeException;
import obvetia.graph.StructuralException;
import obvetia.graph.SubGraph;
import obvetia.graph.UnknownNodeException;
import obvetia.util.Data;
import obvetia.util.FibonacciHeap;
import obvetia.util.Heap;
import obvetia.util.MapData;

/**
 * Permet de calculer les plus courts chemin (Shortest Paths) dans un graph a
 * aretes evaluees par des poids positifs (egaux a un si non precises).
 * L'algorithme est celui de Dijkstra.
 */
public class ShortestPaths<N, E> implements SubGraphable<N, E> {
	/**
	 * Dijkstra's algorithm over out edges, with nonChoosen holding the nodes whose distance is not
	 * final.
	 */
	private Graph<N, E> graph;
	private SubGraph<N, E> subGraph;
	private List<E> path;
	private N startNode, endNode;
	private Data<N, Double> distances;
	private Data<E, ? extends Number> weights;
	private Heap<N> nonChoosen;
	private Data<N, E> previousEdges;
	
	/**
	 * Cree un shortest paths a partir d'un graph, d'un noeud de depart, de fin,
	 * et d'une Data weights qui associe a chaque 'edge' son poids.
	 */
	public ShortestPaths(Graph<N, E> g, N startNode, N endNode, Data<E,? extends Number> weights) {
		if (!g.containsNode(startNode) || !g.containsNode(endNode))
			throw new UnknownNodeException("Le graph ne contient pas les noeuds indiqués !");

		this.graph = g;
		this.startNode = startNode;
		this.endNode = endNode;
		this.weights = weights;
		process();
	}
	
	/**
	 * Cree un shortest paths a partir d'un graph, d'un noeud de depart, et de
	 * fin (tout les 'edges' ont alors poids egal a 1).
	 */
	public ShortestPaths(Graph<N, E> g, N startNode, N endNode) {
		this(g, startNode, endNode, null);
	}

	/** Donne le 'path' de poids minimum */
	public List<E> getPath() {
		// Walks previousEdges back from endNode. When startNode equals endNode the path is empty.
		if (path == null) {
			path = new LinkedList<E>();
			getPath(startNode, endNode, path);
		}
		return path;
	}

	/** Renvoie le poids ainsi que la 'length' totale du 'path' de poids minimum */
	public double getLength() {
		return distances.get(endNode);
	}
	
	/** Renvoie le 'path'(single) sous forme d'un SubGraph */
	@Override
	public SubGraph<N, E> getSubGraph() {
		if (subGraph == null) {
			subGraph = new SubGraph<N, E>(graph);
			for (E e : getPath()) {
				subGraph.addNode(graph.getSource(e), false);
				subGraph.addNode(graph.getTarget(e), false);
				subGraph.addEdge(e);
			}
		}
		return subGraph;
	}

	/** Donne directement la liste des 'edges' pour le 'path' (single) de poids minimum */
	public static <T, E> List<E> compute(Graph<T, E> graph, T startNode,
			T endNode, Data<E,? extends Number> valuesEdges) {
		ShortestPaths<T, E> sp = new ShortestPaths<T, E>(graph, startNode,
				endNode, valuesEdges);
		return sp.getPath();
	}

	/**
	 * Cette methode donne directement la liste des 'edges' pour le 'path' 
	 * (single) de poids minimum
	 * (tout les 'edges' du graph ont alors poids egal a 1).
	 */
	public static <T, E> List<E> compute(Graph<T, E> graph, T startNode,
			T endNode) {
		ShortestPaths<T, E> sp = new ShortestPaths<T, E>(graph, startNode,
				endNode);
		return sp.getPath();
	}

	private void getPath(N start, N end, List<E> path) {
		if (!end.equals(start)) {
			// Recursing before adding puts the edges in order from start to end. Depth equals the
			// path's edge count.
			getPath(start, graph.getOpposite(previousEdges.get(end), end), path);
			path.add(previousEdges.get(end));
		}
	}

	private void process() {
		distances = new MapData<N, Double>(graph.nbNodes());
		previousEdges = new MapData<N, E>(graph.nbNodes());
		nonChoosen = new FibonacciHeap<N>();

		// initialiser toutes les distances (à l'infini)
		for (N n : graph) {
			distances.set(n, Double.POSITIVE_INFINITY);
			nonChoosen.add(n, Double.POSITIVE_INFINITY);
		}

		// initialiser le noeud de depart
		distances.set(startNode, 0d);
		nonChoosen.decrease(startNode, 0d);

		N n = null;
		// The loop stops as soon as endNode is popped, so nodes still in the heap may keep
		// distances above their final value.
		while (!nonChoosen.isEmpty()
				&& nonChoosen.getRootWeight() != Double.POSITIVE_INFINITY) {
			n = nonChoosen.popRoot();

			updateDistances(n);
			if (n.equals(endNode))
				return;
		}
		// Reached when only infinite keys remain before endNode is popped, meaning endNode is
		// unreachable.
		throw new StructuralException(
				"Impossible d'établir un chemin entre les 2 noeuds");
	}

	private void updateDistances(N n) {
		Iterator<E> it = graph.outEdgesIterator(n);
		E e;
		N opp;
		double d;
		
		while (it.hasNext()) {
			e = it.next();
			opp = graph.getOpposite(e, n);
			// Example: a distance of 3 plus an edge of 2 gives 5, which replaces a stored 7.
			d = getEdgeWeight(e) + distances.get(n);
			// The strict > keeps the first edge found when two paths tie.
			if (distances.get(opp) > d) {
				distances.set(opp, d);
				nonChoosen.decrease(opp, d);
				previousEdges.set(opp, e);
			}
		}
	}

	private double getEdgeWeight(E e) {
		if (weights != null){
			// Zero weights are accepted. Negative weights throw only when their edge is relaxed,
			// not up front.
			if(weights.get(e).doubleValue() >= 0)
				return weights.get(e).doubleValue();
			throw new NonPositiveEdgeException("Ce graphe comporte des arêtes de poids négatif !");
		}
			
		return 1d;
	}
}
