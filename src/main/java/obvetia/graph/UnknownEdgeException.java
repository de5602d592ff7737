package obvetia.graph;

/**
 * Exception envoyée lorsqu'on cherche à utiliser une arête inexistente.<br>
 * Cette exception est envoyée par la plupart des méthodes qui manipulent des
 * arêtes.
 */
public class UnknownEdgeException extends GraphException {
	/**
	 * Fixed serial version; change it only when the serialized form of this exception changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Crée une exception.
	 */
	public UnknownEdgeException() {
	}

	/**
	 * Crée une exception avec le message spécifié.
	 * 
	 * @param s
	 *            message de l'exception.
	 */
	public UnknownEdgeException(String s) {
		super(s);
	}
}
