/*
 * Graph that refuses parallel edges: after the inherited checks, adding an edge where edgeExists
 * already reports one between n1 and n2 throws StructuralException.
 */
package obvetia.graph;

import obvetia.plugin.UserPlugin;

@UserPlugin("Graphe simple")
public class SimpleGraph<N, E> extends AbstractGraph<N, E> {
    
    public SimpleGraph(int cap, boolean dir) {
        super(cap, dir);
    }
    
    public SimpleGraph(boolean directed) {
        this(100,directed);
    }

    
    @Override
    protected void assertAddEdge(E e, N n1, N n2) {
        super.assertAddEdge(e, n1, n2);
        
        if(edgeExists(n1, n2))
            throw new StructuralException("Cette arête existe déjà (et multigraphes non autorisés)");
    }
}
