/*
 * Graph with tree queries: node depth, root of a node, height, the list of roots and a settable
 * root.
 */
package obvetia.graph;

import java.util.List;

public interface Tree<N,E> extends Graph<N,E> {
    
    public int getDepth(N n);
    
    public N getRoot(N n);
    
    public void setRoot(N newRoot);
    
    public int height();
    
    
    public List<N> rootNodes();
}
