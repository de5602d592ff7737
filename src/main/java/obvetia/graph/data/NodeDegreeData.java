package obvetia.graph.data;

import obvetia.graph.Graph;
import obvetia.util.Data;

/**
 * Data identifiant le degré (arêtes entrantes et sortantes) des sommets d'un
 * graphe. Elle est en lecture seulement.
 * 
 * @param <N>
 *            le type des sommets.
 */
public class NodeDegreeData<N> implements Data<N, Integer> {
	/**
	 * The graph is fixed at construction; every degree is read from it on each call.
	 */
	private Graph<N, ?> graph;
	private boolean inDegree;
	private boolean outDegree;

	/**
	 * Crée la Data avec les spécification suivantes : Si <code>inDegree</code>
	 * et <code>!outDegree</code> : donne le nombre d'arêtes entrantes du
	 * sommet. Si <code>outDegree</code> et <code>!inDegree</code> : donne le
	 * nombre d'arêtes sortantes du sommet. Si <code> inDegree</code> et
	 * <code>outDegree</code> : donne le nombre d'arêtes entrantes et sortantes.
	 * Si <code>!inDegree</code> et <code>!outDegree</code> : renvoie toujours
	 * 0.
	 * 
	 * @param graph
	 *            graphe de cette Data.
	 * @param inDegree
	 *            indique si l'on doit prendre les arêtes entrantes.
	 * @param outDegree
	 *            indique si l'on doit prendre les arêtes sortantes.
	 */
	public NodeDegreeData(Graph<N, ?> graph, boolean inDegree, boolean outDegree) {
		this.inDegree = inDegree;
		this.outDegree = outDegree;
		this.graph = graph;
	}

	/**
	 * Crée la Data. Donne le nombre total d'arêtes entrantes et sortantes du
	 * sommet.
	 * 
	 * @param graph
	 *            graphe de cette Data.
	 */
	public NodeDegreeData(Graph<N, ?> graph) {
		this(graph, true, true);
	}

	/**
	 * Renvoie le degré du sommet spécifié selon les spécifications données dans
	 * le constructeur.
	 * 
	 * @param key
	 *            clé pour adresser le sommet
	 * @return degré du noeud spécifié.
	 */
	@Override
	public Integer get(N key) {
		// With both flags false, 0 is returned without querying the graph, even for a node not in
		// it. With both true, graph.degree is used instead of adding in and out degrees.
		if (!inDegree && !outDegree)
			return 0;
		else if (inDegree && outDegree)
			return graph.degree(key);
		else
			return inDegree ? graph.inDegree(key) : graph.outDegree(key);
	}

	/**
	 * Impossible. La Data est en lecture seulement.
	 */
	@Override
	public void set(N key, Integer value) {
		throw new UnsupportedOperationException("La Data est en lecture "
				+ "seulement");
	}
}
