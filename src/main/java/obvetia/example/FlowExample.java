/*
 * Builds a six-node network with eight capacitated edges from parallel arrays and runs a maximum
 * flow from S to T. Each edge is drawn with a width from its flow, a "flow/capacity" label, and
 * red when it is saturated. A button placed on the graph component reruns MaximumFlow with the
 * capacity and flow data and then repaints. The toolbar lets the user change the network between
 * runs.
 */
package obvetia.example;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import obvetia.algorithm.MaximumFlow;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gui.ErrorDialog;
import obvetia.gui.ToolBar;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.renderer.DefaultEdgeRenderer;
import obvetia.util.Data;

/**
 * Crée un petit réseau et calcule le flot max entre la source S et le puit T.
 */
public class FlowExample implements Example {
	private JPanel panel = new JPanel(new BorderLayout());
	private boolean init;

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getDescription() {
		return "Permet de calculer rapidement le flot max d'un graphe. \r\n"+
		"Cliquez sur le bouton en haut à gauche pour recalculer le flot. \r\n"+
		"Vous pouvez modifier la capacité des arêtes en double cliquant dessus. \r\n"+
		"Vous pouvez également ajouter des noeuds et des arêtes avec l'outil correspondant. \r\n"+
		"Notez cependant que le calcul du flot sera toujours fait entre la source S et le puit T. Prenez garde à ne pas les supprimer !";
	}

	@Override
	public String getTitle() {
		return "Flot max";
	}

	@Override
	public boolean isInitialized() {
		return init;
	}

	@Override
	public void initialize() {
		if (!init) {
			Graph<Node, Edge> g = new SimpleGraph<Node, Edge>(true);
			final Node[] nodes = new Node[6];
			Edge[] edges = new Edge[8];

			// Node i is placed at (xs[i], ys[i]), so S sits on the left at (100, 300) and T on the
			// right at (650, 300).
			int[] xs = new int[] { 100, 250, 500, 250, 500, 650 };
			int[] ys = new int[] { 300, 100, 100, 500, 500, 300 };
			// Edge i runs from nodes[start[i]] to nodes[end[i]] with capacity cap[i]; for example,
			// i = 0 joins S to node 1 with capacity 3. The two edges into T, from node 2 (capacity
			// 2) and node 4 (capacity 3), cap the flow at 5. That value is reached by sending 2
			// along S-1-2-T, 2 along S-3-4-T and 1 along S-1-4-T.
			int[] start = new int[] { 0, 0, 1, 1, 1, 2, 3, 4 };
			int[] end = new int[] { 1, 3, 2, 3, 4, 5, 4, 5 };
			int[] cap = new int[] { 3, 4, 2, 2, 2, 2, 2, 3 };

			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = new Node(xs[i], ys[i]);
				// The first node is labelled S, the last T, and the middle nodes take their index
				// as text, "1" to "4".
				if (i == 0) {
					nodes[i].setLabel("S");
				} else if (i == nodes.length - 1) {
					nodes[i].setLabel("T");
				} else {
					nodes[i].setLabel(String.valueOf(i));
				}
				g.addNode(nodes[i]);
			}
			for (int i = 0; i < edges.length; i++) {
				edges[i] = new Edge();
				// Capacity is set before the edge joins the graph, so the first flow run already
				// sees it.
				edges[i].setCapacity(cap[i]);
				g.addEdge(edges[i], nodes[start[i]], nodes[end[i]]);
			}

			final GraphComponent<Node, Edge> graphComp = new GraphComponent<Node, Edge>(g, Node.POSITION_DATA);
			DefaultEdgeRenderer<Node, Edge> r = new DefaultEdgeRenderer<Node, Edge>(graphComp);
			// Line width, label and colour all read Edge.FLOW_DATA, so each run of the flow shows
			// up in all three after the repaint.
			r.setWidthData(Edge.FLOW_DATA);
			r.setLabelData(new SimpleLabel<Edge>(Edge.CAPACITY_DATA, Edge.FLOW_DATA));
			r.setPaintData(new ColorEdge<Edge>(Edge.CAPACITY_DATA, Edge.FLOW_DATA));
			graphComp.setEdgeRenderer(r);

			// Flot
			JButton buttonFlow = new JButton("Relancer le calcul du flot");
			buttonFlow.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The toolbar can delete S or T, so the flow runs only while both are still in
					// the graph. Otherwise an error dialog is shown instead.
					if (g.containsNode(nodes[0]) && g.containsNode(nodes[nodes.length - 1])) {
							// The MaximumFlow instance is not kept, so its outcome can only be
							// seen through Edge.FLOW_DATA, the data the renderer reads.
							new MaximumFlow<Node, Edge>(g, nodes[0], nodes[nodes.length - 1], Edge.CAPACITY_DATA, Edge.FLOW_DATA);
							graphComp.repaint();
					} else {
						ErrorDialog.showError("Gros rigolo : si vous supprimez la source ou le puit, ça va plus marcher !");
					}
				}
			});
			// doClick runs the listener once before the panel is built, so the first display
			// already shows a computed flow.
			buttonFlow.doClick();
			// Explicit bounds place the button in the top-left corner of the graph component, 300
			// by 20 pixels.
			buttonFlow.setBounds(0, 0, 300, 20);
			graphComp.add(buttonFlow);

			panel.add(new GraphScrollPane(graphComp), BorderLayout.CENTER);
			panel.add(new ToolBar<Node, Edge>(graphComp, Node.FACTORY, Edge.FACTORY), BorderLayout.EAST);

			init = true;
		}
	}

	/**
	 * Derives an edge label from two integer data sources; writes are ignored.
	 */
	private static class SimpleLabel<E> implements Data<E, String> {
		private Data<E, Integer> cap;
		private Data<E, Integer> flow;

		public SimpleLabel(Data<E, Integer> cap, Data<E, Integer> flow) {
			this.cap = cap;
			this.flow = flow;
		}

		@Override
		public String get(E edge) {
			// For example, an edge carrying 2 of capacity 3 reads "2/3".
			return flow.get(edge) + "/" + cap.get(edge);
		}

		@Override
		public void set(E edge, String val) {
		}
	}

	private static class ColorEdge<E> implements Data<E, Color> {
		private Data<E, Integer> cap;
		private Data<E, Integer> flow;

		public ColorEdge(Data<E, Integer> cap, Data<E, Integer> flow) {
			this.cap = cap;
			this.flow = flow;
		}

		@Override
		public Color get(E edge) {
			// Arête saturée : le flot atteint la capacité
			if (Objects.equals(cap.get(edge), flow.get(edge)) && flow.get(edge) > 0) {
				return Color.RED;
			} else {
				return Color.GRAY;
			}
		}

		@Override
		public void set(E edge, Color val) {
		}
	}

}
