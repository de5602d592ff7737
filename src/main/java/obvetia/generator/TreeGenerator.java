/*
 * Builds a tree by creating all nodes first and then handing out children in index order. parent
 * walks forward one node per outer iteration, while i marks the next node still without a parent.
 * Each node after index 0 therefore gets exactly one edge, coming from a node with a lower index.
 */
package obvetia.generator;

import java.util.List;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Factory;

@UserPlugin("Générateur d'arbres")
public class TreeGenerator<N, E> extends AbstractGenerator<N, E> {
	private int nbNodes;
	private int maxChildren;

	public TreeGenerator(Factory<? extends Graph<N, E>> graphFactory, 
			Factory<N> nodeFactory, Factory<E> edgeFactory) 
	{
		super(graphFactory, nodeFactory, edgeFactory);
		setNbNodes(200);
		setMaxChildren(4);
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
	
	@UserProperty("Nb max de fils par noeud")
	public void setMaxChildren(int maxChildren) {
		if(maxChildren < 0)
			throw new IllegalArgumentException("Le nombre de fils doit être positif !");
		this.maxChildren = maxChildren;
	}
	
	@UserProperty("Nb max de fils par noeud")
	public int getMaxChildren() {
		return maxChildren;
	}

	/* (non-Javadoc)
	 * @see obvetia.generator.GraphGenerator#generate()
	 */
	@Override
	public Graph<N, E> generate() {
		Graph<N, E> graph = createGraph();
		List<N> nodes = fillGraph(graph, nbNodes);
		
		int parent = 0;
		for(int i = 1; i < nbNodes; parent++) {
			// Draws a child count from 1 to maxChildren; a maxChildren of 0 gives 0.
			int qty = maxChildren > 0 ? rnd.nextInt(maxChildren) + 1 : 0;
			// Clamps the last parent to the nodes left; with nbNodes 5, i at 3 and a draw of 3,
			// qty becomes 2.
			if(qty + i >= nbNodes) {
				qty = nbNodes - i;
			} else if(qty == 0 && parent == i - 1) {
				qty = 1;
			}
			
			for(int j = 0; j < qty; j++, i++) {
				N n1 = nodes.get(parent);
				N n2 = nodes.get(i);
				graph.addEdge(createEdge(), n1, n2);
			}
		}
		
		return graph;
	}
}
