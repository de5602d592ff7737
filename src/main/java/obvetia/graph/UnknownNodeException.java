package obvetia.graph;

/**
 * Exception envoyée lorsque l'ont cherche à utiliser un sommet inexistent.<br>
 * Cette exception est envoyée par la plupart des méthodes qui manipulent des
 * sommets.
 */
public class UnknownNodeException extends GraphException {
	/**
	 * Fixed serial version; change it only when the serialized form of this exception changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Crée une exception.
	 */
	public UnknownNodeException() {
	}

	/**
	 * Crée une exception avec le message spécifié.
	 * 
	 * @param s
	 *            le message de l'exception.
	 */
	public UnknownNodeException(String s) {
		super(s);
	}

}
