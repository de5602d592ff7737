package obvetia.generator;

import java.util.List;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Factory;

/**
 * Un générateur de graphes aléatoires. Les arêtes et les noeuds sont créés avec des 
 * fabriques, ou avec null si vous souhaitez ne pas les créer.
 */
@UserPlugin("Génération aléatoire")
public class RandomGenerator<N, E> extends AbstractGenerator<N, E> {
	/** Nombre de noeuds à générer */
	private int nbNodes;
	
	/** Probabilité de créer une arête entre deux noeuds */
	private double prob;
	
	/** Autorise les boucles locales ? */
	private boolean looped;

	public RandomGenerator(Factory<? extends Graph<N, E>> graphFactory, 
			Factory<N> nodeFactory, Factory<E> edgeFactory) 
	{
		super(graphFactory, nodeFactory, edgeFactory);
		setNbNodes(100);
		setEdgeProbability(0.05);
		setLooped(false);
	}
	
	@UserProperty("Nombre de noeuds")
	public void setNbNodes(int nbNodes) {
		if(nbNodes < 0)
			throw new IllegalArgumentException("Le nombre de noeuds doit être positif !");
		this.nbNodes = nbNodes;
	}
	
	@UserProperty("Nombre de noeuds")
	public int getNbNodes() {
		return nbNodes;
	}
	
	@UserProperty("Probabilité arêtes")
	public void setEdgeProbability(double prob) {
		// nextDouble() is below 1, so a probability of 1 accepts every allowed pair.
		if(prob < 0.0 || prob > 1.0)
			throw new IllegalArgumentException("La probabilité doit être comprise entre 0 et 1");
		this.prob = prob;
	}
	
	@UserProperty("Probabilité arêtes")
	public double getEdgeProbability() {
		return prob;
	}
	
	@UserProperty("Boucles acceptées")
	public void setLooped(boolean looped) {
		this.looped = looped;
	}
	
	@UserProperty("Boucles acceptées")
	public boolean isLooped() {
		return looped;
	}
	
	
	@Override
	public Graph<N, E> generate() {
		Graph<N, E> graph = createGraph();
		List<N> nodes = fillGraph(graph, nbNodes);
		
		// Parcours de tous les couples de noeuds
		for(int i = 0; i < nodes.size(); i++) {
			N n1 = nodes.get(i);
			// In an undirected graph, subList(i, ...) visits each unordered pair once, plus the
			// pair (i, i). In a directed graph, both orders are tried.
			for(N n2 : graph.isDirected() ? nodes : nodes.subList(i, nodes.size())) {
				if(n1.equals(n2) && !looped) continue;
				
				// The draw happens before the existence test, so a pair is drawn even when the
				// edge already exists.
				if(rnd.nextDouble() <= prob && !graph.edgeExists(n1, n2)) {
					graph.addEdge(createEdge(), n1, n2);
				}
			}
		}
		
		return graph;
	}
}
