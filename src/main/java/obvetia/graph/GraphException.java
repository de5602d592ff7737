package obvetia.graph;

/**
 * Classe d'exception géneral pour le modèle de graphe.
 * 
 */
public class GraphException extends RuntimeException {

	/**
	 * This is a RuntimeException, so graph methods need not declare it. Throwable is Serializable,
	 * hence the version field.
	 */
	private static final long serialVersionUID = 1L;

	/** 
	 * Instancie une nouvelle exception de graphe.
	 */
	public GraphException() {
		super();
	}

	/** 
	 * Instancie une nouvelle exception de graphe.
	 * 
	 * @param message
	 *            Description de l'erreur ayant générée l'exception.
	 */
	public GraphException(String message) {
		super(message);
	}
}
