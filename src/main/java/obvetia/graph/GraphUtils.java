/*
 * Static helpers for graphs: copying a graph into another graph or into lists, removing parallel
 * edges, self-loops or elements rejected by predicates, and wrapping a graph or tree in a
 * read-only or synchronized view. The filtering helpers change the given graph in place, either
 * through its iterators' remove or, for parallel edges, by collecting edges first and deleting
 * them after the scan. Each view keeps a reference to the wrapped graph and forwards queries to
 * it, so later changes made directly on that graph show through the view.
 */
package obvetia.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import obvetia.util.Predicate;
import obvetia.util.ReadOnlyIterator;

public final class GraphUtils {

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private GraphUtils() {}

    /**
     * Makes dup hold the same node and edge objects as g: dup's nodes are cleared, then every node
     * of g is added, then every edge with g's source and target. Nodes go in before edges so both
     * ends of each edge are already in dup when it is added. Nothing is cloned; both graphs share
     * the element instances.
     */
    public static <N, E> void duplicate(Graph<N, E> g, Graph<N, E> dup) {
        dup.clearNodes();

        for (N n : g)
            dup.addNode(n);

        for (Iterator<E> it = g.edgesIterator();it.hasNext();) {
            E e = it.next();
            dup.addEdge(e, g.getSource(e), g.getTarget(e));
        }
    }

    /**
     * Snapshot of g's nodes in iteration order, presized to nbNodes; later changes to g do not
     * alter the returned list.
     */
    public static <N> List<N> copyNodes(Graph<N, ?> g) {
        List<N> result = new ArrayList<N>(g.nbNodes());

        for (N n : g)
            result.add(n);

        return result;
    }

    /**
     * Same as copyNodes for edges, read through edgesIterator.
     */
    public static <E> List<E> copyEdges(Graph<?, E> g) {
        List<E> result = new ArrayList<E>(g.nbEdges());

        for (Iterator<E> it = g.edgesIterator();it.hasNext();)
            result.add(it.next());

        return result;
    }

    /**
     * Removes parallel edges, keeping for each pair of nodes the edge that edgesIterator reaches
     * first. For each unmarked edge e from n1 to n2, the edges at n1 are scanned (all incident
     * edges when both is true, only outgoing ones otherwise) and every other edge whose far end is
     * n2 is marked. Example: a, b and c all go from X to Y and a comes first; processing a marks b
     * and c, which are then skipped, so only a remains. With both true, an edge from Y to X is
     * also reached from X and removed.
     */
    public static <N, E> void filterMultiEdges(Graph<N, E> g, boolean both) {
        // Marked edges are deleted only after the scan, so the graph is not changed while its
        // iterators are open; the set also absorbs an edge marked twice. The size argument is only
        // an initial capacity.
        Set<E> toDel = new LinkedHashSet<E>(g.nbEdges() / 2);

        for (Iterator<E> it = g.edgesIterator();it.hasNext();) {
            E e = it.next();

            // Skipping marked edges keeps them from marking the edge that marked them, which is
            // what lets the first edge of each group survive.
            if (toDel.contains(e))
                continue;

            N n1 = g.getSource(e);
            N n2 = g.getTarget(e);

            for (Iterator<E> itOut = both ? g.edgesIterator(n1) : g.outEdgesIterator(n1);itOut.hasNext();) {
                E eTmp = itOut.next();

                // Without this check e would match its own far end n2 and mark itself.
                if (eTmp.equals(e))
                    continue;

                // getOpposite gives the end of eTmp other than n1, so the test works for incoming
                // as well as outgoing edges when both is true.
                if (g.getOpposite(eTmp, n1).equals(n2))
                    toDel.add(eTmp);
            }
        }

        for (E e : toDel)
            g.removeEdge(e);
    }

    /**
     * Removes every self-loop through the edge iterator's remove, so g's edge iterator must
     * support removal.
     */
    public static <N, E> void filterLoops(Graph<N, E> g) {
        for(Iterator<E> it = g.edgesIterator(); it.hasNext();)
            if(g.isLoop(it.next()))
                it.remove();
    }

    /**
     * Keeps only nodes accepted by filtreNoeud and edges accepted by filtreArrete; anything for
     * which evaluate returns false is removed through its iterator. A null predicate skips its
     * pass. Nodes are filtered first, so the edge pass only sees edges still in g after that.
     */
    public static <N, E> void filter(Graph<N, E> g, Predicate<N> filtreNoeud, Predicate<E> filtreArrete) {
        if (filtreNoeud != null)
            for (Iterator<N> it = g.nodesIterator();it.hasNext();) {
                N n = it.next();
                if (!filtreNoeud.evaluate(n))
                    it.remove();
            }

        if (filtreArrete != null)
            for (Iterator<E> it2 = g.edgesIterator();it2.hasNext();) {
                E e = it2.next();
                if (!filtreArrete.evaluate(e))
                    it2.remove();
            }
    }

    /**
     * Read-only view: queries pass through to g, each mutating method throws
     * UnsupportedOperationException, and iterators are handed out inside ReadOnlyIterator.
     */
    public static <N, E> Graph<N, E> unmodifiableGraph(Graph<N, E> g) {
        return new UnmodifiableGraph<N, E>(g);
    }

    /**
     * Read-only view of a tree; setRoot throws too and rootNodes comes back inside an unmodifiable
     * list.
     */
    public static <N, E> Tree<N, E> unmodifiableTree(Tree<N, E> t) {
        return new UnmodifiableTree<N,E>(t);
    }

    /**
     * View whose methods each hold the view's own lock; its iterators take that same lock per
     * step. A loop over such an iterator is not atomic because the lock is released between calls;
     * callers needing a consistent traversal can synchronize on the returned view. Calls made
     * directly on g bypass the lock.
     */
    public static <N, E> Graph<N, E> synchronizedGraph(Graph<N,E> g) {
        return new SyncGraph<N,E>(g);
    }

    /**
     * Synchronized view of a tree, with the tree methods also locked on the view.
     */
    public static <N, E> Tree<N,E> synchronizedTree(Tree<N,E> t) {
        return new SyncTree<N,E>(t);
    }


    /**
     * Runs each step while holding the lock of the given graph, which SyncGraph passes as itself,
     * so steps cannot interleave with the view's synchronized methods. Each step locks the
     * iterator first, then the graph.
     */
    private static class SyncIterator<E> implements Iterator<E> {

        private final Iterator<E> refIt;

        private final Graph<?,?> graph;

        public SyncIterator(Graph<?,?> g, Iterator<E> reference) {
            graph = g;
            refIt = reference;
        }

        @Override
        public synchronized boolean hasNext() {
            synchronized(graph) {
                return refIt.hasNext();
            }
        }

        @Override
        public synchronized E next() {
            synchronized(graph) {
                return refIt.next();
            }
        }

        @Override
        public synchronized void remove() {
            synchronized(graph) {
                refIt.remove();
            }
        }

    }

    private static class UnmodifiableGraph<N, E> implements Graph<N, E> {
        private final Graph<N, E> ref;

        public UnmodifiableGraph(Graph<N, E> reference) {
            ref = reference;
        }

        /**
         * Listeners are registered on the wrapped graph itself; this is the one change the view
         * lets through.
         */
        @Override
        public void addGraphListener(GraphListener<N, E> listener) {
            ref.addGraphListener(listener);
        }

        @Override
        public void removeGraphListener(GraphListener<N, E> listener) {
            ref.removeGraphListener(listener);
        }

        /**
         * Every structure-changing method throws UnsupportedOperationException without looking at
         * its arguments.
         */
        @Override
        public void addEdge(E e, N n1, N n2) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void addNode(N n) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clearEdges() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clearNodes() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeEdge(N n1, N n2) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeEdge(E e) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeNode(N n) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean containsEdge(Object e) {
            return ref.containsEdge(e);
        }

        @Override
        public boolean containsNode(Object n) {
            return ref.containsNode(n);
        }

        @Override
        public int degree(N n) {
            return ref.degree(n);
        }

        @Override
        public boolean edgeExists(N n1, N n2) {
            return ref.edgeExists(n1, n2);
        }

        @Override
        public E getEdge(N n1, N n2) {
            return ref.getEdge(n1, n2);
        }

        @Override
        public N getOpposite(E e, N n) {
            return ref.getOpposite(e, n);
        }

        @Override
        public N getSource(E e) {
            return ref.getSource(e);
        }

        @Override
        public N getTarget(E e) {
            return ref.getTarget(e);
        }

        @Override
        public int inDegree(N n) {
            return ref.inDegree(n);
        }

        @Override
        public int outDegree(N n) {
            return ref.outDegree(n);
        }

        @Override
        public boolean isDirected() {
            return ref.isDirected();
        }

        @Override
        public boolean isLoop(E e) {
            return ref.isLoop(e);
        }

        @Override
        public int nbEdges() {
            return ref.nbEdges();
        }

        @Override
        public int nbNodes() {
            return ref.nbNodes();
        }

        @Override
        public Iterator<E> edgesIterator(N n) {
            return new ReadOnlyIterator<E>(ref.edgesIterator(n));
        }

        @Override
        public Iterator<E> edgesIterator() {
            return new ReadOnlyIterator<E>(ref.edgesIterator());
        }

        @Override
        public Iterator<E> inEdgesIterator(N n) {
            return new ReadOnlyIterator<E>(ref.inEdgesIterator(n));
        }

        @Override
        public Iterator<N> iterator() {
            return new ReadOnlyIterator<N>(ref.iterator());
        }

        @Override
        public Iterator<N> nodesIterator() {
            return new ReadOnlyIterator<N>(ref.nodesIterator());
        }

        @Override
        public Iterator<E> outEdgesIterator(N n) {
            return new ReadOnlyIterator<E>(ref.outEdgesIterator(n));
        }
    }

    /**
     * The reference is kept again as a Tree because the parent stores it privately and only as a
     * Graph.
     */
    private static class UnmodifiableTree<N, E> extends UnmodifiableGraph<N, E> implements Tree<N, E> {
        private final Tree<N, E> tree;

        public UnmodifiableTree(Tree<N,E> reference) {
            super(reference);
            tree = reference;
        }

        @Override
        public int getDepth(N n) {
            return tree.getDepth(n);
        }

        @Override
        public N getRoot(N n) {
            return tree.getRoot(n);
        }

        @Override
        public int height() {
            return tree.height();
        }

        @Override
        public List<N> rootNodes() {
            // unmodifiableList gives a view of the list the tree returned, not a copy.
            return Collections.unmodifiableList(tree.rootNodes());
        }

        @Override
        public void setRoot(N newRoot) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Each method locks the wrapper instance before forwarding, so only one thread at a time runs
     * any of them.
     */
    private static class SyncGraph<N, E> implements Graph<N, E> {

        private final Graph<N,E> ref;

        public SyncGraph(Graph<N,E> reference) {
            ref = reference;
        }

        @Override
        public synchronized void addEdge(E e, N n1, N n2) {
            ref.addEdge(e, n1, n2);
        }

        @Override
        public synchronized void addGraphListener(GraphListener<N, E> listener) {
            ref.addGraphListener(listener);
        }

        @Override
        public synchronized void addNode(N n) {
            ref.addNode(n);
        }

        @Override
        public synchronized boolean containsEdge(Object e) {
            return ref.containsEdge(e);
        }

        @Override
        public synchronized boolean containsNode(Object n) {
            return ref.containsNode(n);
        }

        @Override
        public synchronized int degree(N n) {
            return ref.degree(n);
        }

        @Override
        public synchronized boolean edgeExists(N n1, N n2) {
            return ref.edgeExists(n1, n2);
        }

        /**
         * Creating the iterator is synchronized, but iterating happens later; each of its steps
         * then re-takes this wrapper's lock.
         */
        @Override
        public synchronized Iterator<E> edgesIterator(N n) {
            return new SyncIterator<E>(this, ref.edgesIterator(n));
        }

        @Override
        public synchronized Iterator<E> edgesIterator() {
            return new SyncIterator<E>(this, ref.edgesIterator());
        }

        @Override
        public synchronized E getEdge(N n1, N n2) {
            return ref.getEdge(n1, n2);
        }

        @Override
        public synchronized N getOpposite(E e, N n) {
            return ref.getOpposite(e, n);
        }

        @Override
        public synchronized N getSource(E e) {
            return ref.getSource(e);
        }

        @Override
        public synchronized N getTarget(E e) {
            return ref.getTarget(e);
        }

        @Override
        public synchronized int inDegree(N n) {
            return ref.inDegree(n);
        }

        @Override
        public synchronized Iterator<E> inEdgesIterator(N n) {
            return new SyncIterator<E>(this, ref.inEdgesIterator(n));
        }

        @Override
        public synchronized boolean isDirected() {
            return ref.isDirected();
        }

        @Override
        public synchronized boolean isLoop(E e) {
            return ref.isLoop(e);
        }

        @Override
        public synchronized Iterator<N> iterator() {
            return new SyncIterator<N>(this, ref.iterator());
        }

        @Override
        public synchronized int nbEdges() {
            return ref.nbEdges();
        }

        @Override
        public synchronized int nbNodes() {
            return ref.nbNodes();
        }

        @Override
        public synchronized Iterator<N> nodesIterator() {
            return new SyncIterator<N>(this, ref.nodesIterator());
        }

        @Override
        public synchronized int outDegree(N n) {
            return ref.outDegree(n);
        }

        @Override
        public synchronized Iterator<E> outEdgesIterator(N n) {
            return new SyncIterator<E>(this, ref.outEdgesIterator(n));
        }

        @Override
        public synchronized void clearEdges() {
            ref.clearEdges();
        }

        @Override
        public synchronized void clearNodes() {
            ref.clearNodes();
        }

        @Override
        public synchronized boolean removeEdge(N n1, N n2) {
            return ref.removeEdge(n1, n2);
        }

        @Override
        public synchronized boolean removeEdge(E e) {
            return ref.removeEdge(e);
        }

        @Override
        public synchronized void removeGraphListener(GraphListener<N, E> listener) {
            ref.removeGraphListener(listener);
        }

        @Override
        public synchronized boolean removeNode(N n) {
            return ref.removeNode(n);
        }
    }

    /**
     * tree holds the Tree-typed reference that SyncGraph's private Graph field cannot offer.
     */
    private static class SyncTree<N, E> extends SyncGraph<N, E> implements Tree<N, E> {
        private final Tree<N, E> tree;

        public SyncTree(Tree<N,E> reference) {
            super(reference);
            tree = reference;
        }

        @Override
        public synchronized int getDepth(N n) {
            return tree.getDepth(n);
        }

        @Override
        public synchronized N getRoot(N n) {
            return tree.getRoot(n);
        }

        @Override
        public synchronized int height() {
            return tree.height();
        }

        @Override
        public synchronized List<N> rootNodes() {
            return tree.rootNodes();
        }

        @Override
        public synchronized void setRoot(N newRoot) {
            tree.setRoot(newRoot);
        }
    }
}
