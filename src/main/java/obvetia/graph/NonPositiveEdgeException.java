/*
 * A GraphException subtype, built with or without a detail message for its superclass.
 */
package obvetia.graph;

public class NonPositiveEdgeException extends GraphException {
    private static final long serialVersionUID = 66L;
    
    public NonPositiveEdgeException() {
    }
    
    public NonPositiveEdgeException(String msg) {
        super(msg);
    }
}
