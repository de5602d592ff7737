package obvetia.algorithm;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.MultiGraph;
import obvetia.graph.SubGraph;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Cette classe donne les composantes fortement connexes d'un graph oriente
 * (algorithme de Tarjan).
 */
public class SCComponents<T, E> implements SubGraphable<T, E> {
	private Graph<T, E> graph;
	private SubGraph<T, E> subGraph;
	private Graph<SubGraph<T, E>, E> clusteredGraph;
	private List<List<T>> strongComponents;

	/**
	 * rank is the discovery index and attachRank the lowest rank reachable. A null rank marks an
	 * unvisited node.
	 */
	private Data<T, Integer> rank;
	private Data<T, Integer> attachRank;
	private Data<T, List<T>> nodeComponents;
	private Deque<T> stack;
	private int idxRank;

	/**
	 * Calcul l'ensemble des composantes fortement connexes a partir d'un graph
	 */
	public SCComponents(Graph<T, E> graph) {
		this.graph = graph;
		process();
	}

	/** Renvoie un SubGraph avec toutes les composantes fortements connexes */
	@Override
	public SubGraph<T, E> getSubGraph() {
		if (subGraph == null) {
			subGraph = new SubGraph<T, E>(graph);
			for (SubGraph<T, E> sg : getClusteredGraph()) {
				Iterator<T> it = sg.nodesIterator();
				while (it.hasNext()) {
					subGraph.addNode(it.next(), false);
				}
				Iterator<E> itE = sg.edgesIterator();
				while (itE.hasNext()) {
					subGraph.addEdge(itE.next());
				}
			}
		}
		return subGraph;
	}

	/** Renvoie un ensemble(liste) avec toutes les composantes fortements connexes */
	public List<List<T>> getAllComponents() {
		return strongComponents;
	}

	/**
	 * Renvoie l'ensemble des composantes a partir d'un graph. Chaque composantes
	 * est retourne sous la forme d'une liste de ses noeuds. Une composantes avec
	 * un noeud peut etre une composantes.
	 */
	public static <T, E> List<List<T>> compute(Graph<T, E> graph) {
		SCComponents<T, E> scc = new SCComponents<T, E>(graph);
		return scc.getAllComponents();
	}

	/**
	 * Renvoie un graph compose des differentes composantes (toutes les
	 * composantes fortements connexes contracte en un noeud du nouveau graph
	 * obtenu, où les noeuds sont des SubGraphs)
	 */
	public Graph<SubGraph<T, E>, E> getClusteredGraph() {
		if (clusteredGraph == null) {
			clusteredGraph = new MultiGraph<SubGraph<T, E>, E>(graph.isDirected());
			Data<List<T>, SubGraph<T, E>> data = new MapData<List<T>, SubGraph<T, E>>(
					strongComponents.size());

			// construction des noeuds dans le clusteredGraph
			for (List<T> c : strongComponents) {
				SubGraph<T, E> sg = new SubGraph<T, E>(graph);
				for (T n : c)
					sg.addNode(n, true);
				data.set(c, sg);
				clusteredGraph.addNode(sg);
			}

			T sourceNode, targetNode;
			List<T> listSource, listTarget;
			Iterator<E> it = graph.edgesIterator();
			E e;
			while (it.hasNext()) {
				e = it.next();
				sourceNode = graph.getSource(e);
				targetNode = graph.getTarget(e);
				listSource = nodeComponents.get(sourceNode);
				listTarget = nodeComponents.get(targetNode);
				// Edges inside a component are dropped. An edge between components joins their
				// SubGraph nodes, and several such edges may join the same pair.
				if (!listSource.equals(listTarget))
					clusteredGraph.addEdge(e, data.get(listSource), data.get(listTarget));
			}
		}
		return clusteredGraph;
	}

	private void process() {
		strongComponents = new LinkedList<List<T>>();
		nodeComponents = new MapData<T, List<T>>(graph.nbNodes());
		stack = new LinkedList<T>();
		rank = new MapData<T, Integer>(graph.nbNodes());
		attachRank = new MapData<T, Integer>(graph.nbNodes());
		idxRank = 0;
		// A search starts from every node not yet visited, so every node ends up in exactly one
		// component.
		for (T n : graph) {
			if (rank.get(n) == null)
				tarjan(n);
		}
	}

	/**
	 * Recursion depth equals the longest chain of the search, so very deep graphs can overflow the
	 * stack.
	 */
	private void tarjan(T n) {
		rank.set(n, idxRank);
		attachRank.set(n, idxRank);
		idxRank++;
		stack.push(n);
		
		Iterator<E> it = graph.outEdgesIterator(n);
		E e;
		T opp;
		
		while (it.hasNext()) {
			e = it.next();
			opp = graph.getOpposite(e, n);
			if (rank.get(opp) == null) {
				tarjan(opp);
				attachRank.set(n, Math.min(attachRank.get(n), attachRank.get(opp)));
			} else if(stack.contains(opp)){
				attachRank.set(n, Math.min(attachRank.get(n), rank.get(opp)));
			}
		}
		
		// n is the root of a component when nothing reachable has a lower rank. The stack is
		// popped down to n.
		if(attachRank.get(n).equals(rank.get(n))){
			List<T> scc = new LinkedList<T>();
			T last;
			do{
				last = stack.pop();
				// Every node of a component maps to the same list, which getClusteredGraph uses to
				// tell components apart.
				nodeComponents.set(last, scc);
				scc.add(last);
			}while(!last.equals(n));
			strongComponents.add(scc);
		}
	}

}
