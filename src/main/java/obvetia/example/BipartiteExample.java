/*
 * Shows a small bipartite graph that can be edited through a toolbar, and paints each node
 * according to the part the graph assigns it. The panel exists from construction but stays empty
 * until initialize fills it. The init flag makes later calls do nothing, whether they come from
 * ExampleHelper directly or from its tab listener.
 */
package obvetia.example;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

import obvetia.graph.BipartiteGraph;
import obvetia.graph.Edge;
import obvetia.graph.Node;
import obvetia.gui.ToolBar;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.renderer.DefaultNodeRenderer;
import obvetia.util.Data;

/**
 * Affiche un graphe biparti. Les noeuds du graphe ont une couleur dépendant de leur partie.
 */
public class BipartiteExample implements Example {
	private JPanel panel = new JPanel(new BorderLayout());
	private boolean init;

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getDescription() {
		return "Exemple affichant un graphe biparti. Chaque partie du graphe a une couleur particulière (Bleu ou Rouge). \r\n"+
			"Utilisez la barre d'outils pour interagir avec le graphe et ajouter des noeuds et des arêtes.";
	}

	@Override
	public String getTitle() {
		return "Graphe biparti";
	}

	@Override
	public boolean isInitialized() {
		return init;
	}

	@Override
	public void initialize() {
		if (!init) {
			BipartiteGraph<Node, Edge> graph = new BipartiteGraph<Node, Edge>(true);
			Node n1 = new Node(100, 100);
			Node n2 = new Node(400, 100);
			graph.addNode(n1);
			graph.addNode(n2);
			graph.addEdge(new Edge(), n1, n2);

			GraphComponent<Node, Edge> graphComp = new GraphComponent<Node, Edge>(graph, Node.POSITION_DATA,
					Node.SIZE_DATA);
			DefaultNodeRenderer<Node, Edge> r = new DefaultNodeRenderer<Node, Edge>(graphComp);
			// Painting goes through PartColorData, which asks the graph for the node's part on
			// every call, so colours follow nodes and edges added later through the toolbar.
			r.setPaintData(new PartColorData<Node>(graph));
			graphComp.setNodeRenderer(r);

			panel.add(new GraphScrollPane(graphComp), BorderLayout.CENTER);
			panel.add(new ToolBar<Node, Edge>(graphComp, Node.FACTORY, Edge.FACTORY), BorderLayout.EAST);

			init = true;
		}
	}

	/**
	 * Couleur du noeud selon sa partie dans le graphe biparti.
	 */
	private static class PartColorData<N> implements Data<N, Color> {
		private BipartiteGraph<N, ?> graph;

		public PartColorData(BipartiteGraph<N, ?> g) {
			this.graph = g;
		}

		@Override
		public Color get(N node) {
			// Part number 1 gives cyan; any other part number gives red.
			return graph.getNumPart(node) == 1 ? Color.CYAN : Color.RED;
		}

		@Override
		public void set(N node, Color val) {
		}
	}

}
