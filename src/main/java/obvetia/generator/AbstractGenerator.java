package obvetia.generator;

import java.util.Random;

import obvetia.graph.Graph;
import obvetia.graph.GraphContext;
import obvetia.plugin.UserProperty;
import obvetia.util.Factory;

public abstract class AbstractGenerator<N, E> extends GraphContext<N, E> implements GraphGenerator<N, E> {
	protected Random rnd;
	
	/**
	 * Initialise le générateur de graphes. Il est conseillé de ne pas passer de fabrique 
	 * de noeuds ou d'arêtes écrasant d'autres données si cela pose problème. Vous pouvez
	 * passer null pour les fabriques si vous ne voulez pas créer d'arêtes ou de noeuds.
	 * 
	 * @param graphFactory
	 * @param nodeFactory
	 * @param edgeFactory
	 */
	public AbstractGenerator(Factory<? extends Graph<N, E>> graphFactory, 
			Factory<N> nodeFactory, Factory<E> edgeFactory) 
	{
		super(graphFactory, nodeFactory, edgeFactory);
		// By default the source is unseeded, so each generate() call gives a different graph.
		rnd = new Random();
	}
	
	@UserProperty("Source aléatoire")
	public void setRandom(Random rnd) {
		// The given instance is stored as is; a seeded Random makes generation repeatable.
		this.rnd = rnd;
	}
	
	@UserProperty("Source aléatoire")
	public Random getRandom() {
		return rnd;
	}
}
