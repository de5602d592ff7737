/*
 * Builds a graph with nbNodes nodes, then adds nbEdges edges between random pairs. Each edge gets
 * up to MAX_TRY random draws that reject existing edges and, unless loops are allowed, self-loops.
 * After that it scans pairs in order from the last draw, and throws a GraphException when no free
 * pair is left.
 */
package obvetia.generator;

import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphException;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Factory;

@UserPlugin("Modèle d'Erdos-Renyi")
public class ErdosRenyiGenerator<N, E> extends AbstractGenerator<N, E> {
	/**
	 * Number of random draws per edge before switching to the sequential scan.
	 */
	private static final int MAX_TRY = 5;
	
	/** Nombre de noeuds à générer */
	private int nbNodes;
	
	/** Nombre d'arêtes */
	private int nbEdges;
	
	/** Autorise les boucles locales ? */
	private boolean looped;

	public ErdosRenyiGenerator(Factory<? extends Graph<N, E>> graphFactory, 
			Factory<N> nodeFactory, Factory<E> edgeFactory) 
	{
		super(graphFactory, nodeFactory, edgeFactory);
		setNbNodes(100);
		setNbEdges(300);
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
	
	@UserProperty("Nombre d'arêtes")
	public void setNbEdges(int nbEdges) {
		if(nbEdges < 0)
			throw new IllegalArgumentException("Le nombre d'arêtes doit être positif !");
		this.nbEdges = nbEdges;
	}
	
	@UserProperty("Nombre d'arêtes")
	public int getNbEdges() {
		return nbEdges;
	}
	
	@UserProperty("Boucles acceptées")
	public void setLooped(boolean looped) {
		this.looped = looped;
	}
	
	@UserProperty("Boucles acceptées")
	public boolean isLooped() {
		return looped;
	}
	
	/* (non-Javadoc)
	 * @see obvetia.generator.GraphGenerator#generate()
	 */
	@Override
	public Graph<N, E> generate() {
		Graph<N, E> graph = createGraph();
		List<N> list = fillGraph(graph, nbNodes);
		
		for(int i = 0; i < nbEdges; i++) {
			addEdge(graph, list);
		}
		
		return graph;
	}
	
	private E addEdge(Graph<N, E> graph, List<N> nodes) {
		int i1, i2;
		int count = 0;
		do {
			count++;
			// With zero nodes, Random.nextInt(0) throws IllegalArgumentException as soon as one
			// edge is requested.
			i1 = rnd.nextInt(graph.nbNodes());
			i2 = rnd.nextInt(graph.nbNodes());
		} while(count < MAX_TRY && (graph.edgeExists(nodes.get(i1), nodes.get(i2)) 
				|| (i1 == i2 && !looped)));
		
		if(count >= MAX_TRY) {
			// Parcours systématique des couples à la recherche d'une arête libre
			int iter = 0;
			int max = graph.nbNodes() * graph.nbNodes();

			// i1 advances fastest and wraps to 0 while bumping i2, which also wraps; with 3 nodes,
			// (2,0) is followed by (0,1).
			do {
				i1++;
				if(i1 >= graph.nbNodes()) {
					i1 = 0;
					i2++;
				}
				if(i2 >= graph.nbNodes())
					i2 = 0;
				iter++;
			} while(iter <= max && (graph.edgeExists(nodes.get(i1), nodes.get(i2)) 
					|| (i1 == i2 && !looped)));
			
			// Passing n*n steps means every ordered pair has been tested without finding a free
			// one. Edges added earlier stay in the graph, but generate never returns it.
			if(iter > max) {
				throw new GraphException("Le nombre d'arêtes indiqué est trop grand.");
			}
		}
		
		N n1 = nodes.get(i1);
		N n2 = nodes.get(i2);
		E edge = createEdge();
		graph.addEdge(edge, n1, n2);
		return edge;
	}
}
