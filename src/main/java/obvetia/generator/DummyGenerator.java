/*
 * Returns whatever the graph factory creates, adding no nodes or edges, which is why the
 * one-argument constructor can pass null node and edge factories.
 */
package obvetia.generator;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.util.Factory;

/**
 * Un générateur totalement inutile, basiquement pour le drop-down.
 *
 * @see GraphGenerator
 */
@UserPlugin("Graphe vide")
public class DummyGenerator<N, E> extends AbstractGenerator<N, E> {
	public DummyGenerator(Factory<? extends Graph<N, E>> graphFactory) {
		super(graphFactory, null, null);
	}
	
	public DummyGenerator(Factory<? extends Graph<N, E>> graphFactory, Factory<N> nodeFactory, Factory<E> edgeFactory) {
		super(graphFactory, nodeFactory, edgeFactory);
	}
	
	/* (non-Javadoc)
	 * @see obvetia.generator.GraphGenerator#generate()
	 */
	@Override
	public Graph<N, E> generate() {
		return createGraph();
	}
}
