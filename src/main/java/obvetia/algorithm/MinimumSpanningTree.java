package obvetia.algorithm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.SubGraph;
import obvetia.util.Data;
import obvetia.util.FibonacciHeap;
import obvetia.util.Heap;
import obvetia.util.MapData;

/**
 * Cette classe permet d'obtenir, a partir d'un graph non oriente et a arete
 * evaluees, un arbre couvrant de poids minimum.
 * 
 */
public class MinimumSpanningTree<N, E> implements SubGraphable<N, E> {
	private Graph<N, E> graph;
	private SubGraph<N, E> subGraph;
	private List<E> edges;
	private double length;
	private N rootNode;
	private Data<E, ? extends Number> weights;

	/** Cree un arbre couvrant de poids minimum a partir d'un graph, d'un rootNode
	 * node de depart, et d'un Data weights qui associe a chaque 'edge', son
	 * poids. 
	 */
	public MinimumSpanningTree(Graph<N, E> graph, N rootNode,
			Data<E, ? extends Number> weights) {
		this.graph = graph;
		edges = new LinkedList<E>();
		length = 0;
		this.rootNode = rootNode;
		this.weights = weights;
		process();
	}

	/**
	 * Cree un arbre couvrant de poids minimum a partir d'un graph, d'un rootNode
	 * noeud de depart (tout les 'edges' ont alors poids egal a 1).
	 */
	public MinimumSpanningTree(Graph<N, E> graph, N rootNode) {
		this(graph, rootNode, null);
	}

	/** Renvoie la liste des 'edges' de l'arbre */
	public List<E> getEdges() {
		return edges;
	}

	/** Renvoie l'arbre sous forme d'un SubGraph */
	@Override
	public SubGraph<N, E> getSubGraph() {
		if (subGraph == null) {
			subGraph = new SubGraph<N, E>(graph);
			for (E e : getEdges()) {
				subGraph.addNode(graph.getSource(e), false);
				subGraph.addNode(graph.getTarget(e), false);
				subGraph.addEdge(e);
			}
		}
		return subGraph;
	}

	/** Renvoie la longueur totale de l'arbre */
	public double getLength() {
		return length;
	}

	/**
	 * Cette methode permet d'obtenir directement la liste des 'edges' d'un arbre
	 * couvrant de weight minimum
	 * 
	 * @param graph
	 *            le graph d'origine
	 * @param node
	 *            noeud de depart de l'algorithme
	 * @param valuesEdges
	 *            le poids de chaque 'edge'
	 * @return la liste des 'edges' indiquant l'arbre couvrant de weight minimum
	 */
	public static <T, E> List<E> compute(Graph<T, E> graph, T node,
			Data<E, ? extends Number> valuesEdges) {
		return new MinimumSpanningTree<T, E>(graph, node, valuesEdges)
				.getEdges();
	}

	/**
	 * Cette methode permet d'obtenir rapidement la liste des 'edges' d'un arbre
	 * couvrant de weight minimum (tout les 'edges' ont alors poids egal a 1).
	 * 
	 * @param graph
	 *            le graph d'origine
	 * @param node
	 *            noeud de depart de l'algorithme
	 * @return la liste des 'edges' indiquant l'arbre couvrant de weight minimum
	 */
	public static <T, E> List<E> compute(Graph<T, E> graph, T node) {
		return new MinimumSpanningTree<T, E>(graph, node).getEdges();
	}

	/**
	 * Prim's algorithm: the heap key of a node is the weight of its cheapest edge to the tree
	 * built so far.
	 */
	private void process() {
		Heap<N> heap = new FibonacciHeap<N>();
		Data<N, N> predecessors = new MapData<N, N>(graph.nbNodes());
		// on ajoute tous les noeuds dans le heap
		for (N n : graph) {
			heap.add(n, Double.POSITIVE_INFINITY);
		}

		// initialisation du premier heap
		heap.decrease(rootNode, 0d);
		// An infinite root weight means the remaining nodes are unreachable from rootNode, so the
		// tree covers only rootNode's component.
		while (!heap.isEmpty()
				&& heap.getRootWeight() != Double.POSITIVE_INFINITY) {
			N node = heap.popRoot();

			updateWeights(node, heap, predecessors);
			// rootNode has no predecessor and adds no edge. Every other popped node adds one, so a
			// component of n nodes gives n-1 edges.
			if (predecessors.get(node) != null) {
				E minEdge = getMinEdge(node, predecessors);
				edges.add(minEdge);
				length += getEdgeWeight(minEdge);
			}
		}
	}

	private void updateWeights(N n, Heap<N> heap, Data<N, N> predecessors) {
		Iterator<E> it = graph.edgesIterator(n);
		E e;
		N opp;
		double w;

		while (it.hasNext()) {
			e = it.next();
			opp = graph.getOpposite(e, n);
			w = getEdgeWeight(e);
			// heap.contains excludes nodes already in the tree. The strict < keeps the first edge
			// found when weights tie.
			if (heap.contains(opp) && w < heap.getWeight(opp)) {
				heap.decrease(opp, w);
				predecessors.set(opp, n);
			}
		}
	}

	/**
	 * Several edges may join n to its predecessor; the lightest is taken, which matches the weight
	 * that set its heap key.
	 */
	private E getMinEdge(N n, Data<N, N> predecessors) {
		Iterator<E> it = graph.edgesIterator(n);
		E e, min = null;
		double w = 0d;
		N pred = predecessors.get(n);

		while (it.hasNext()) {
			e = it.next();
			if (graph.getOpposite(e, n).equals(pred)
					&& (getEdgeWeight(e) < w || min == null)) {
				min = e;
				w = getEdgeWeight(e);
			}
		}

		return min;
	}

	/**
	 * Without weights every edge weighs 1, so getLength equals the number of edges.
	 */
	private double getEdgeWeight(E e) {
		if (weights != null)
			return weights.get(e).doubleValue();
		return 1d;
	}
}
