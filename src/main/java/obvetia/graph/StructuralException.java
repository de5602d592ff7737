/*
 * A GraphException subtype, built with or without a detail message for its superclass.
 */
package obvetia.graph;

public class StructuralException extends GraphException {
    private static final long serialVersionUID = 66L;
    
    public StructuralException() {
    }
    
    public StructuralException(String msg) {
        super(msg);
    }
}
