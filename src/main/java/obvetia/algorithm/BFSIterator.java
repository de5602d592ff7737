package obvetia.algorithm;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

import obvetia.graph.Graph;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * BFSIterator est un itérateur de noeud en Parcours en largeur (Breadth First
 * Search).
 */
public class BFSIterator<T, E> implements Iterator<T> {
	private Queue<T> queue;
	private Graph<T, E> graph;
	private Data<T, Boolean> marks;
	private T lastNode;

	/**
	 * Cree un ParcoursLargeur a partir d'un Graph (demarre sur le premier
	 * noeud du graph)
	 * 
	 * @param g
	 *            Graph sur lequel on doit effectuer le parcours
	 */
	public BFSIterator(Graph<T, E> g) {
		// init must run before initFirst, which writes into the queue and marks that init creates.
		// On an empty graph the queue stays empty, so hasNext is false at once.
		init(g);		
		if (g.nbNodes() > 0)
			initFirst(g.iterator().next());
	}

	/**
	 * Cree un ParcoursLargeur a partir d'un Graph, en testant d'abord un noeud.
	 * 
	 * @param g
	 *            Graph sur lequel on doit effectuer le parcours
	 * @param startNode
	 *            un noeud du graph a tester
	 */
	public BFSIterator(Graph<T, E> g, T startNode) {
		init(g);
		initFirst(startNode);
	}

	private void init(Graph<T, E> g) {
		graph = g;
		marks = new MapData<T, Boolean>(g.nbNodes(), false);
		queue = new ArrayDeque<T>();
	}

	private void initFirst(T startNode) {
		queue.add(startNode);
		// Nodes are marked when they are queued, not when they are returned, so a node reached
		// from several visited nodes enters the queue only once.
		marks.set(startNode, true);
	}

	/**
	 * getMarks permet de recuperer la map des marques.
	 * @return Data<T, Boolean> : true si noeud visité
	 */
	public Data<T, Boolean> getMarks() {
		return marks;
	}

	/** Indique s'il reste des noeuds a parcourir */
	@Override
	public boolean hasNext() {
		return !queue.isEmpty();
	}

	/** Retourne le prochain noeud dans l'ordre du Parcours en largeur */
	@Override
	public T next() {
		if (queue.isEmpty())
			throw new NoSuchElementException();

		lastNode = queue.poll();
		T opp;
		Iterator<E> it = graph.outEdgesIterator(lastNode);
		E e;
		while (it.hasNext()) {
			e = it.next();
			opp = graph.getOpposite(e, lastNode);
			// Unvisited nodes read false here because init passes false as the default to MapData.
			if (!marks.get(opp)) {
				queue.offer(opp);
				marks.set(opp, true);
			}
		}

		return lastNode;
	}

	/** Supprime le courant noeud couramment itere */
	@Override
	public void remove() {
		if (lastNode == null)
			throw new IllegalStateException();
		graph.removeNode(lastNode);
		// Clearing lastNode makes a second remove without a call to next throw
		// IllegalStateException.
		lastNode = null;
	}
}
