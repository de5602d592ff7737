package obvetia.generator;

import obvetia.graph.Graph;

/**
 * Classe de base pour un générateur de graphes. En fonction de l'implémentation, le graphe
 * sera différent à chaque fois que generate() est appelé.
 *
 * @see TreeGenerator
 * @see RandomGenerator
 */
public interface GraphGenerator<N, E> {
	/**
	 * Génère un graphe.
	 * 
	 * @return Le graphe généré.
	 */
	Graph<N, E> generate();
}
