/*
 * Graph whose nodes and edges must already exist in a parent graph, with edge ends matching the
 * parent's. A listener registered on the parent at construction removes or clears the matching
 * elements here when the parent removes or clears them, which keeps this graph a subset of the
 * parent.
 */
package obvetia.graph;

import java.util.Iterator;

public final class SubGraph<N, E> extends AbstractGraph<N, E> {

    private final Graph<N, E> graphParent;


    public SubGraph(Graph<N, E> parent) {
        super(100, parent.isDirected());

        graphParent = parent;
        graphParent.addGraphListener(new IListener());
    }


    public Graph<N, E> getParentGraph() {
        return graphParent;
    }

    /**
     * Returns whether n was already present, not whether it was added. With withEdges, parent
     * edges joining n to nodes already here are added even when n was present.
     */
    public boolean addNode(N n, boolean withEdges) {
        boolean etaitLa = containsNode(n);

        if (!etaitLa)
            super.addNode(n);

        if (withEdges)
            addEdges(n);

        return etaitLa;
    }

    /**
     * Example: the parent has edges X-Y and X-Z and this graph holds Y; adding X with edges brings
     * in X-Y only.
     */
    private void addEdges(N n) {
        for (Iterator<E> it = graphParent.edgesIterator(n);it.hasNext();) {
            E edge = it.next();
            if (containsNode(graphParent.getOpposite(edge, n)))
                addEdge(edge);
        }
    }

    /**
     * Replaces the inherited checks: the edge only has to exist in the parent and join n1 to n2
     * there.
     */
    @Override
    protected void assertAddEdge(E e, N n1, N n2) {
        if (!graphParent.containsEdge(e) || !graphParent.getOpposite(e, n1).equals(n2))
            throw new UnsupportedOperationException("Vous ne pouvez ajouter cette arête.");
    }

    /**
     * Endpoints come from the parent and must already be here; returns false when the edge is
     * already present.
     */
    public boolean addEdge(E e) {
        if (!graphParent.containsEdge(e))
            throw new UnknownEdgeException("L'arête indiquée n'existe pas dans le graphe parent");

        N n1 = graphParent.getSource(e);
        N n2 = graphParent.getTarget(e);

        assertNode(n1);
        assertNode(n2);

        if (!containsEdge(e)) {
            super.addEdge(e, n1, n2);
            return true;
        }

        return false;
    }

    public boolean isEmpty() {
        return nbNodes() == 0 && nbEdges() == 0;
    }

    @Override
    protected void assertAddNode(N n) {
        if (!graphParent.containsNode(n))
            throw new UnknownNodeException("Le noeud indiqué n'existe pas dans le graphe parent");
    }


    private class IListener extends GraphAdapter<N, E> {

        /**
         * Parent events cover nodes and edges this graph may not hold, hence the containment
         * checks.
         */
        @Override
        public void nodeIsRemoving(Graph<N, E> g, N n) {
            if (containsNode(n))
                removeNode(n);
        }

        @Override
        public void edgeIsRemoving(Graph<N, E> g, E e) {
            if (containsEdge(e))
                removeEdge(e);
        }

        @Override
        public void edgesCleared(Graph<N, E> g) {
            clearEdges();
        }

        @Override
        public void nodesCleared(Graph<N, E> g) {
            clearNodes();
        }
    }
}
