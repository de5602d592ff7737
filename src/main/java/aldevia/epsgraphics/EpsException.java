package aldevia.epsgraphics;

/**
 * Une runtime exception lanc√©e lors d'un probleme graphique
 */
public class EpsException extends RuntimeException {
    private static final long serialVersionUID = 66L;
    public EpsException(String erreur) {
        super(erreur);
    }
}
