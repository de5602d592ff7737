/*
 * Grows a graph by preferential attachment: two nodes joined by one edge, then nodes added one at
 * a time. Each new node links to each older node with probability equal to that node's degree
 * divided by the edge count taken before the new node's first edge.
 */
package obvetia.generator;

import java.util.List;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Factory;

@UserPlugin("Modèle de Barabási")
public class BarabasiAlbertGenerator<N, E> extends AbstractGenerator<N, E> {
	private int nbNodes;
	
	public BarabasiAlbertGenerator(Factory<? extends Graph<N, E>> graphFactory, 
			Factory<N> nodeFactory, Factory<E> edgeFactory) 
	{
		super(graphFactory, nodeFactory, edgeFactory);
		setNbNodes(100);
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
	
	@Override
	public Graph<N, E> generate() {
		Graph<N, E> graph = createGraph();
		
		// Création du graphe initial
		initGraph(graph);
		
		// Two nodes already come from initGraph, so this adds the rest; for nbNodes of 0 or 1 the
		// loop never runs.
		for(int i = 0; i < nbNodes - 2; i++) {
			N node = createNode();
			graph.addNode(node);
			
			// Probabilité de connexion : degré du noeud / nombre d'arêtes
			int nbEdges = graph.nbEdges();
			// Worked case: the third node sees A and B with degree 1 and 1 edge, so prob is 1.0
			// and it links to both.
			for(N suc : graph) {
				if(suc.equals(node))
					continue;
				double prob = (double) graph.degree(suc) / nbEdges;
				if(rnd.nextDouble() < prob) {
					graph.addEdge(createEdge(), node, suc);
				}
			}
		}
		
		return graph;
	}

	private void initGraph(Graph<N, E> graph) {
		// Math.min keeps the node count at nbNodes when fewer than two are requested, and the edge
		// is added only when both exist.
		List<N> nodes = fillGraph(graph, Math.min(2, nbNodes));
		
		if(nbNodes >= 2) {
			E edge = createEdge();
			graph.addEdge(edge, nodes.get(0), nodes.get(1));
		}
	}
}
