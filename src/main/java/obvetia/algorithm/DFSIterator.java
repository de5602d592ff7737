package obvetia.algorithm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * DFSIterator permet de parcourir un graph en Parcours en profondeur(Depth
 * First Search).
 */

public class DFSIterator<T, E> implements Iterator<T> {
	/**
	 * The whole traversal runs in the constructor. Iteration replays orderedNodes, so later graph
	 * changes do not alter the order.
	 */
	private List<T> orderedNodes = new LinkedList<T>();
	private Graph<T, E> graph;
	private Data<T, Boolean> marks;
	private Iterator<T> resultIterator;
	private T lastNode;

	/** Construit un Parcours en profondeur a partir du premier noeud du graph */
	public DFSIterator(Graph<T, E> g) {
		init(g);
		if (g.nbNodes() > 0)
			process(g.iterator().next());
		resultIterator = orderedNodes.iterator();
	}

	/** Construit un DFSIterator a partir d'un node pour demarrer (startNode) */
	public DFSIterator(Graph<T, E> g, T startNode) {
		init(g);
		process(startNode);
		resultIterator = orderedNodes.iterator();
	}

	private void init(Graph<T, E> g) {
		graph = g;
		marks = new MapData<T, Boolean>(g.nbNodes(), false);
	}

	/**
	 * Recursion depth equals the longest chain of the search, so very deep graphs can overflow the
	 * stack.
	 */
	private void process(T node) {
		marks.set(node, true);
		orderedNodes.add(node);
		T opp;
		Iterator<E> it = graph.outEdgesIterator(node);
		E e;
		while (it.hasNext()) {
			e = it.next();
			opp = graph.getOpposite(e, node);
			if (!marks.get(opp))
				process(opp);
		}
	}

	/** getMarks permet de recuperer la map des marques. */
	public Data<T, Boolean> getMarks() {
		return marks;
	}

	/** Indique s'il reste des noeuds a parcourir */
	@Override
	public boolean hasNext() {
		return resultIterator.hasNext();
	}

	/** Retourne le prochain noeud dans l'ordre du Parcours en profondeur */
	@Override
	public T next() {
		return lastNode = resultIterator.next();
	}

	/** Supprime le courant noeud couramment itere */
	@Override
	public void remove() {
		// The node is removed from the replay list before the graph. The list iterator makes
		// remove without a prior next fail.
		resultIterator.remove();
		graph.removeNode(lastNode);
	}
}
