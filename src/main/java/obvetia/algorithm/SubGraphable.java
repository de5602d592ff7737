package obvetia.algorithm;

import obvetia.graph.SubGraph;

/**
 * Interface des algorithmes dont le resultat peut etre donne sous forme de SubGraph.
 */
public interface SubGraphable<N, E> {
	/** getSubGraph permet d'avoir une structure de données type SubGraph. */
	public SubGraph<N, E> getSubGraph();
}
