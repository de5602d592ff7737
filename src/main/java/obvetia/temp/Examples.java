package obvetia.temp;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JFrame;

import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.graph.SubGraph;
import obvetia.graph.TreeGraph;
import obvetia.gui.SimpleWindow;
import obvetia.gview.GraphComponent;
import obvetia.layout.FrLayout;
import obvetia.layout.GraphLayout;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Exemples d'utilisation des différents concepts du projet.
 */
public class Examples {
	
	public static void main(String[] args) {
		
		Graph<Integer, String> monGraphe = new SimpleGraph<Integer, String>(true);
	
		// On ajoute donc des noeuds (des entiers)
		monGraphe.addNode(1);
		monGraphe.addNode(2);
		monGraphe.addNode(3);
		monGraphe.addNode(4);
		monGraphe.addNode(42);

		// On ajoute des arêtes reliants les noeuds
		// Pas besoin d'utiliser un Edge comme arête, puisqu'on n'a pas
		// besoin d'y attacher des informations spéciales.
		monGraphe.addEdge("1-2", 1, 2);
		monGraphe.addEdge("2-3", 2, 3);
		monGraphe.addEdge("3-4", 3, 4);
		monGraphe.addEdge("3-42", 3, 42);
		monGraphe.addEdge("1-4", 1, 4);
		monGraphe.addEdge("1-42", 1, 42);
		monGraphe.addEdge("4-42", 4, 42);
		// Loop-42 is the only loop, so it is the one edge the iterator loop below removes.
		monGraphe.addEdge("Loop-42", 42, 42); // Une boucle sur 42 !
		
		// L'identifiant des arêtes, ici des chaînes de caractères, doivent
		// être uniques dans le graphe

		System.out.println("Mon graphe : " + monGraphe);
		
		// L'itérateur du graphe étant convenablement implémenté, on peut le 
		// parcourir via une boucle for-each
		
		for (Integer noeud : monGraphe) {
			System.out.println("Un noeud : " + noeud);
			System.out.println("Son degré : " + monGraphe.degree(noeud));
		}
		
		// Finalement, on n'aime pas les boucles, on va donc tenter de les 
		// supprimer du graphe. Afin d'éviter les ConcurrentModificationException
		// il faudra utiliser l'itérateur de type Iterator et non Iterable.
		
		Iterator<String> itrAretes = monGraphe.edgesIterator();
		while (itrAretes.hasNext()) {
			String arete = itrAretes.next();
			if (monGraphe.isLoop(arete)) {
				System.out.println("Suppression de la boucle : " + arete);
				itrAretes.remove();
			}
		}
		
		// On peut également gérer des sous-graphes d'un graphe donné, utiliser
		// pour celà la classe SubGraph.
		
		SubGraph<Integer, String> monSousGraphe = new SubGraph<Integer, String>(monGraphe);
		// Nodes 1 and 42 are joined by edge 1-42 in the parent graph, which the edgeExists check
		// below looks for.
		monSousGraphe.addNode(1);
		monSousGraphe.addNode(42, true);
		monSousGraphe.addNode(2);
		
		// On testera maintenant l'existence d'une arête reliant les noeuds
		// 1 et 42, existant dans le graphe parent.
		System.out.println("Présence arête entre 1 et 42 : " + 
			monSousGraphe.edgeExists( 1, 42 ));
		
		// Les opérations de suppression de noeud simple sont également 
		// similaires à la classe SimpleGraph
		monSousGraphe.removeNode(2);
		
		// Node 2 was removed above, so the printed subgraph holds only nodes 1 and 42.
		System.out.println("Mon sous-graphe : " + monSousGraphe);
		
		// Rien ne nous empèche de mettre des propriétés sur les noeuds et
		// sur les arêtes. On utilisera donc une Data, qui nous permettra de
		// choisir les implémentations les plus adaptées à nos besoins.
		// On prend ici des String => Double.
		
		Data<String, Double> poids = new MapData<String, Double>();
		
		poids.set("1-2", 0.40);
		poids.set("2-3", 3.00);
		poids.set("3-4", 0.45);
		poids.set("3-5", 40.0); // <- vous aurez remarquez le 5 qui n'existe pas
		poids.set("1-4", 2.00);
		poids.set("1-42", 42.0);
		poids.set("4-42", 20.0);
		// Loop-42 was removed from the graph above, yet it still gets a weight, as 3-5 does: keys
		// need not be edges of the graph.
		poids.set("Loop-42", 30.0);
		
		// On construit maintenant un arbre dont les arêtes portent un poids.
		Graph<Node, Edge> arbreBinaire = new TreeGraph<Node, Edge>(false);
		
		// Five nodes and four edges: node 0 has children 1 and 2, node 1 has children 3 and 4.
		Node noeuds[] = new Node[5];
		for (int i = 0; i < noeuds.length; i++) {
			noeuds[i] = new Node();
			arbreBinaire.addNode(noeuds[i]);
		}
		
		arbreBinaire.addEdge(new Edge(3.4), noeuds[0], noeuds[1]);
		arbreBinaire.addEdge(new Edge(2.0), noeuds[0], noeuds[2]);
		arbreBinaire.addEdge(new Edge(0.0), noeuds[1], noeuds[3]);
		arbreBinaire.addEdge(new Edge(8.0), noeuds[1], noeuds[4]);
		
		// Finalement, on s'amuse à parcourir les arêtes du graphe
		Iterator<Edge> itrEdges = arbreBinaire.edgesIterator();
		while (itrEdges.hasNext()) {
			Edge arete = itrEdges.next();
			// Each weight is read twice, once from the edge and once through WEIGHT_DATA.
			System.out.println("Poids de " + arete + " : " + arete.getWeight());
			System.out.println("Poids datas : " + Edge.WEIGHT_DATA.get(arete));
		}
		
		// Puis finalement l'affichage de ce que l'on a fait :
		GraphLayout<Node, Edge> fril = new FrLayout<Node, Edge>(arbreBinaire, Node.POSITION_DATA);
		fril.start();
		GraphComponent<Node, Edge> comp = new GraphComponent<Node, Edge>(arbreBinaire, Node.POSITION_DATA);
		JFrame frame = new JFrame("Test d'affichage");
		// DISPOSE_ON_CLOSE closes only this frame without ending the program.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setMinimumSize(new Dimension(600, 400));
		frame.add(comp);
		frame.setVisible(true);
		
		// A second window is built on the same layout as the frame above.
		new SimpleWindow<Node, Edge>(fril).setVisible(true);
	}
	
}
