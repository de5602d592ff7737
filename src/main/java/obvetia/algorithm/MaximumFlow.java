package obvetia.algorithm;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.StructuralException;
import obvetia.graph.UnknownNodeException;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Cet algorithme calcule donne l'écoulement maximum (flot Maximum). L'algorithme
 * choisi est celui de Ford-Fulkerson avec recherche de chemin selon la méthode
 * du parcours en profondeur.
 */
public class MaximumFlow<N, E> {
	/**
	 * flows holds each edge's flow in the edge's own direction. getFlow and getCapacity read it
	 * from either end to give the residual graph.
	 */
	private Data<E, Integer> flows;
	private Data<E, Integer> capacities;
	private N source;
	private N sink;
	private Graph<N, E> graph;

	/**
	 * Cree un MaximumFlow sur un graph oriente. Il faut lui indiquer le noeud source
	 * et le noeud puits (sink), 
	 * notre chemin maximum de flot sera donc pour les noeuds
	 * source vers sink. Il faut aussi lui donner une Data (capacities) 
	 * pour les capacites maximum,
	 * et une Data flows, initialisee a zero pour chaque arete. Lors du calcul,
	 * il remplira la Data flows, qui permet
	 * d'obtenir, pour chaque arete, le flot qui va de source vers target. 
	 */
	public MaximumFlow(Graph<N, E> g, N source, N sink,
			Data<E, Integer> capacities, Data<E, Integer> flows) {
		if (!g.isDirected()) {
			throw new StructuralException("Le graphe doit être orienté.");
		}
		if (!g.containsNode(source) || !g.containsNode(sink)) {
			throw new UnknownNodeException(
					"L'un des deux noeuds n'est pas dans le graphe.");
		}

		this.graph = g;
		this.source = source;
		this.sink = sink;
		this.capacities = capacities;
		this.flows = flows;
		process();
	}

	/**
	 * Une autre version du constructeur, qui n'a pas besoin de Data
	 * pour les flots (elle est creee en interne).
	 */
	public MaximumFlow(Graph<N, E> g, N source, N sink,
			Data<E, Integer> capacities) {
		this(g, source, sink, capacities, new MapData<E, Integer>(g.nbNodes()));
	}

	/**
	 * getFlows permet d'obtenir la Data finale, donnant pour chaque arete 
	 * le flot total maximal qui passe de source a target.
	 */
	public Data<E, Integer> getFlows() {
		return flows;
	}

	/**
	 * getMaxFlow calcule le flot maximal dans notre graph (donc le nombre 
	 * maximal d'unite qui peuvent etre envoyees du noeud source vers le noeud puits).
	 */
	public int getMaxFlow() {
		int max = 0;

		// Sums the flow of every edge at source. Edges entering source count negatively through
		// getFlow.
		Iterator<E> it = graph.edgesIterator(source);
		while (it.hasNext()) {
			max += getFlow(it.next(), source);
		}
		return max;
	}

	/**
	 * Calcule le flot maximum d'un graphe oriente, pour aller du noeud source, 
	 * vers le noeud puits.
	 * Les capacites maximum sont placees dans une Data (capacities). 
	 * A la fin l'ensemble des flots maximum seront dans la Data flow.
	 */
	public static <T, E> Data<E, Integer> compute(Graph<T, E> g, T source,
			T sink, Data<E, Integer> capacities, Data<E, Integer> flow) {
		new MaximumFlow<T, E>(g, source, sink,
				capacities, flow);
		return flow;
	}

	/**
	 *  Calcule le flot maximum d'un graphe oriente, pour aller du noeud source, 
	 *  vers le noeud puits.
	 *  Les capacites maximum sont placees dans une Data (capacities). 
	 *  A la fin l'ensemble des flots seront
	 *  retournes (une Data).
	 */
	public static <T, E> Data<E, Integer> compute(Graph<T, E> g, T source,
			T sink, Data<E, Integer> capacities) {
		MaximumFlow<T, E> mf = new MaximumFlow<T, E>(g, source, sink,
				capacities);
		return mf.getFlows();
	}

	private void process() {
		initFlow();
		List<E> path;
		// Each round finds one augmenting path by depth-first search and pushes its bottleneck
		// along it. With integer capacities each round adds at least 1, and the loop ends when no
		// path is left.
		while ((path = searchPath()) != null) {
			Number min = findMin(path);
			N node = source;

			for (E e : path) {
				addToFlow(e, node, min);
				node = graph.getOpposite(e, node);
			}
		}
	}

	private List<E> searchPath() {
		List<E> path = new LinkedList<E>();
		Deque<N> pathNodes = new LinkedList<N>();

		searchPath(source, path, pathNodes);
		// An empty path means none was found. When source equals sink, the search succeeds with no
		// edges, so no flow is added.
		return (path.isEmpty()) ? null : path;
	}

	private boolean searchPath(N n, List<E> path, Deque<N> pathNodes) {
		if (!n.equals(sink)) {
			Iterator<E> it = graph.edgesIterator(n);
			E e;
			N opp;

			while (it.hasNext()) {
				e = it.next();
				opp = graph.getOpposite(e, n);
				// Residual capacity: forward it is capacity minus flow; backward it is 0 - (-flow)
				// = flow, which lets flow be cancelled. Example: a->b with capacity 5 and flow 3
				// leaves 2 from a and 3 from b.
				if (getCapacity(e, n) - getFlow(e, n) > 0
						&& !pathNodes.contains(opp)) {
					path.add(e);
					pathNodes.offerLast(n);
					if (searchPath(opp, path, pathNodes)) {
						return true;
					} else {
						path.remove(path.size() - 1);
						pathNodes.pollLast();
					}
				}
			}
			return false;
		}

		return true;
	}

	/**
	 * Any values already in flows are overwritten with zero.
	 */
	private void initFlow() {
		Iterator<E> it = graph.edgesIterator();

		while (it.hasNext()) {
			flows.set(it.next(), 0);
		}
	}

	/**
	 * Bottleneck of the path: residuals 4, 2 and 7 give 2.
	 */
	private Number findMin(List<E> path) {
		Integer min = Integer.MAX_VALUE;
		N node = source;

		for (E e : path) {
			int r = getCapacity(e, node) - getFlow(e, node);
			if (min == null || r < min)
				min = r;
			node = graph.getOpposite(e, node);
		}

		return min;
	}

	private int getFlow(E e, N n) {
		if (graph.getSource(e).equals(n))
			return flows.get(e);
		return -flows.get(e);
	}

	private int getCapacity(E e, N n) {
		if (graph.getSource(e).equals(n))
			return capacities.get(e);
		return 0;
	}

	/**
	 * Crossing an edge against its direction lowers its stored flow.
	 */
	private void addToFlow(E e, N n, Number flow) {
		Number oldFlow = flows.get(e);

		if (graph.getSource(e).equals(n))
			flows.set(e, oldFlow.intValue() + flow.intValue());
		else
			flows.set(e, oldFlow.intValue() - flow.intValue());
	}
}
