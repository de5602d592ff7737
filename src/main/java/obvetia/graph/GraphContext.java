package obvetia.graph;

import java.util.ArrayList;
import java.util.List;

import obvetia.util.Factory;

/**
 * Encapsule des fabriques permettant d'instancier un graphe neuf, un nœud neuf
 * et une arête neuve. Les algorithmes peuvent ainsi créer des graphes, des
 * nœuds et des arêtes du type adapté aux données manipulées. Le Context sert à
 * assurer la compatibilité entre le type des noeuds et arêtes du graphe
 * utilisé.
 * 
 */
public class GraphContext<N, E> {

	/** Factory capable de construire des graphes. */
	private Factory<? extends Graph<N, E>> graphFactory;

	/** Factory capable de construire des noeuds. */
	private Factory<N> nodeFactory;

	/** Factory capable de construire des arêtes. */
	private Factory<E> edgeFactory;

	/**
	 * Construit un nouveau context pour graphe.
	 * 
	 * @param graphFactory
	 *            Fabrique de la structure de graphe souhaitée.
	 * @param nodeFactory
	 *            Si l'algorithme a besoin de construire des noeuds.
	 * @param edgeFactory
	 *            Si l'algorithme a besoin de construire des arêtes.
	 */
	protected GraphContext(Factory<? extends Graph<N, E>> graphFactory,
			Factory<N> nodeFactory, Factory<E> edgeFactory) {
		// The factories are stored without checks. A null factory fails only when its create
		// method is called.
		this.graphFactory = graphFactory;
		this.edgeFactory = edgeFactory;
		this.nodeFactory = nodeFactory;
	}

	/* === Accesseurs === */
	/**
	 * Accesseur en lecture à la fabrique de graphes.
	 * @return La fabrique de graphes utilisée pour construire le context.
	 */
	protected Factory<? extends Graph<N, E>> getGraphFactory() {
		return graphFactory;
	}

	/**
	 * Accesseur en lecture à la fabrique de nœuds.
	 * @return La fabrique de nœuds utilisée pour construire le context.
	 */
	protected Factory<N> getNodeFactory() {
		return nodeFactory;
	}

	/**
	 * Accesseur en lecture à la fabrique d'arêtes.
	 * @return La fabrique d'arêtes utilisée pour construire le context.
	 */
	protected Factory<E> getEdgeFactory() {
		return edgeFactory;
	}

	/* === Créations === */
	/**
	 * Permet d'instancier un nouveau graphe. Utiliser cette fonction au lieu de 
	 * une opérateur <code>new AnyGraph()</code> permettra à l'algorithme d'utiliser 
	 * n'importe quel implémentation de graphe.
	 * Le type du graphe créé dépend de la fabrique utilisée pour la construction du context.
	 * @return Un nouveau graphe créé par la fabrique de graphes.
	 */
	protected Graph<N, E> createGraph() {
		// Each call returns whatever the factory builds, typically a new graph.
		return graphFactory.create();
	}

	/**
	 * Permet d'instancier un nouveau nœud. Utiliser cette fonction au lieu de 
	 * une opérateur <code>new Node()</code> permettra à l'algorithme de travailler n'importe
	 * quel type de nœuds.
	 * Le type du nœud créé dépend de la fabrique utilisée pour la construction du context.
	 * @return Un nouveau nœud, appartenant à la classe de nœud désirée.
	 */
	protected N createNode() {
		return nodeFactory.create();
	}

	/**
	 * Permet d'instancier une nouvelle arête /un nouvel arc. Utiliser cette 
	 * fonction au lieu de une opérateur <code>new Edge()</code> permettra à 
	 * l'algorithme d'utiliser n'importe quel type d'arête/d'arc.
	 * Le type d'arête créé dépend de la fabrique utilisée pour la construction du context.
	 * @return Une nouvelle arête, appartenant à la classe d'arête désirée.
	 */
	protected E createEdge() {
		return edgeFactory.create();
	}
	
	/**
	 * Ajoute au graphe donné <code>nbNodes</code> nœuds neufs.
	 * @return La liste des nœuds créés, dans l'ordre d'ajout.
	 */
	protected List<N> fillGraph(Graph<N, ?> graph, int nbNodes) {
		// A negative nbNodes makes ArrayList throw before anything is added; zero gives an empty
		// list.
		List<N> nodes = new ArrayList<N>(nbNodes);
		
		for (int i = 0; i < nbNodes; i++) {
			N node = nodeFactory.create();
			// If addNode throws, for example on a duplicate node, the nodes already added stay in
			// the graph and the list is not returned.
			graph.addNode(node);
			nodes.add(node);
		}

		return nodes;
	}
}
