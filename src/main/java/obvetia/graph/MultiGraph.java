/*
 * Graph that allows several edges between the same nodes, with helpers that find them by scanning
 * the first node's outgoing edges for those whose far end is the second node. Counting, indexing
 * and bulk removal all build on that list.
 */
package obvetia.graph;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import obvetia.plugin.UserPlugin;

@UserPlugin("Multigraphe")
public class MultiGraph<N, E> extends AbstractGraph<N, E> {

    public MultiGraph(int cap, boolean dir) {
        super(cap, dir);
    }

    public MultiGraph(boolean directed) {
        this(100, directed);
    }


    /**
     * Both nodes go through assertNode first; the result keeps outgoing-edge order.
     */
    public final List<E> getAllEdges(N n1, N n2) {
        assertNode(n1);
        assertNode(n2);

        Iterator<E> it = outEdgesIterator(n1);

        List<E> edges = new LinkedList<E>();

        while (it.hasNext()) {
            E edge = it.next();

            N n = getOpposite(edge, n1);

            if (n.equals(n2))
                edges.add(edge);
        }

        return edges;
    }



    public final int nbEdges(N n1, N n2) {
        return getAllEdges(n1, n2).size();
    }

    /**
     * Position of e among the edges from its source to its target, e.g. 1 when one parallel edge
     * comes before it.
     */
    public final int edgeIndex(E e) {
        assertEdge(e);

        N n1 = getSource(e);
        N n2 = getTarget(e);

        List<E> edges = getAllEdges(n1, n2);

        return edges.indexOf(e);
    }

    public final boolean removeAllEdges(N n1, N n2) {
        List<E> edges = getAllEdges(n1, n2);

        for (E e : edges)
            removeEdge(e);

        // True when at least one edge was found and removed.
        return !edges.isEmpty();
    }
}
