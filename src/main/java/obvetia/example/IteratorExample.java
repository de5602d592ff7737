/*
 * Builds a demo panel that draws a small random graph in a circle and animates a breadth-first or
 * depth-first walk over it. initialize() builds the graph, the view and two buttons once, and each
 * button creates an iterator from start() and hands it to walk(). walk() drains the iterator into
 * a list, wipes old labels and highlights, then a Swing timer reveals one node per tick. The ranks
 * data is shared between walk() and the node renderer, which uses it as each node's label.
 */
package obvetia.example;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import obvetia.algorithm.BFSIterator;
import obvetia.algorithm.DFSIterator;
import obvetia.generator.ErdosRenyiGenerator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.action.MoveViewAction;
import obvetia.gview.action.SelectAction;
import obvetia.gview.renderer.DefaultNodeRenderer;
import obvetia.layout.CircularLayout;
import obvetia.util.Data;
import obvetia.util.FactoryUtils;
import obvetia.util.MapData;

/**
 * Parcourt un graphe en largeur (BFSIterator) ou en profondeur (DFSIterator) et
 * montre les noeuds visités un à un, avec leur rang dans le parcours.
 */
public class IteratorExample implements Example {
	private JPanel panel = new JPanel(new BorderLayout());
	private boolean init;
	private GraphComponent<Node, Edge> graphComp;
	/**
	 * Rank label per node, set by walk() and read by the renderer; reset to null for every node
	 * before each walk.
	 */
	private Data<Node, String> ranks;
	/**
	 * Timer of the walk in progress, kept so that a new walk can stop it first.
	 */
	private Timer timer;

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getDescription() {
		return "Parcours d'un graphe en largeur (BFS) et en profondeur (DFS). \r\n"+
			"Sélectionnez le noeud de départ d'un clic (le premier noeud sinon), puis cliquez sur un des boutons : "+
			"les noeuds visités s'allument un à un et affichent leur rang dans le parcours.";
	}

	@Override
	public String getTitle() {
		return "Parcours";
	}

	@Override
	public boolean isInitialized() {
		return init;
	}

	@Override
	public void initialize() {
		// Guarded so that repeated calls do not add the buttons and the view a second time.
		if (!init) {
			ErdosRenyiGenerator<Node, Edge> gen = new ErdosRenyiGenerator<Node, Edge>(FactoryUtils.listFactory(new SimpleGraph<Node, Edge>(
					false)), Node.FACTORY, Edge.FACTORY);
			// A fixed seed, so every run generates the same graph.
			gen.setRandom(new Random(4342338));
			gen.setNbNodes(12);
			gen.setNbEdges(18);
			final Graph<Node, Edge> g = gen.generate();
			CircularLayout<Node, Edge> layout = new CircularLayout<Node, Edge>(g, Node.POSITION_DATA, Node.SIZE_DATA);
			layout.setGap(50);
			layout.start();

			graphComp = new GraphComponent<Node, Edge>(g, Node.POSITION_DATA, Node.SIZE_DATA);
			graphComp.getMetric().setCorner(-50, -50);
			ranks = new MapData<Node, String>();
			DefaultNodeRenderer<Node, Edge> r = new DefaultNodeRenderer<Node, Edge>(graphComp);
			r.setLabelData(ranks);
			graphComp.setNodeRenderer(r);
			graphComp.addAction(new SelectAction<Node, Edge>(graphComp));
			graphComp.addAction(new MoveViewAction<Node, Edge>(graphComp));

			JButton bfs = new JButton("Parcours en largeur (BFS)");
			bfs.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					walk(new BFSIterator<Node, Edge>(g, start()));
				}
			});
			JButton dfs = new JButton("Parcours en profondeur (DFS)");
			dfs.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					walk(new DFSIterator<Node, Edge>(g, start()));
				}
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttons.add(bfs);
			buttons.add(dfs);

			panel.add(buttons, BorderLayout.NORTH);
			panel.add(new GraphScrollPane(graphComp), BorderLayout.CENTER);

			init = true;
		}
	}

	/** Le noeud sélectionné, ou le premier noeud du graphe. */
	private Node start() {
		Node first = graphComp.getSelection().getFirstNode();
		// Falls back to the graph's first node in iteration order when nothing is selected.
		return first != null ? first : graphComp.getGraph().iterator().next();
	}

	/** Montre les noeuds dans l'ordre du parcours, un à un. */
	private void walk(Iterator<Node> it) {
		// Stops the previous animation; otherwise two timers would write ranks into the same
		// labels.
		if (timer != null) {
			timer.stop();
		}
		// The whole walk is computed up front, so the timer only replays a fixed list.
		final List<Node> order = new ArrayList<Node>();
		while (it.hasNext()) {
			order.add(it.next());
		}
		// Clears the labels left by an earlier walk before the new one starts.
		for (Node n : graphComp.getGraph()) {
			ranks.set(n, null);
		}
		graphComp.getHighlighter().clear();
		graphComp.repaint();

		timer = new Timer(300, new ActionListener() {
			private int rank = 0;

			@Override
			public void actionPerformed(ActionEvent e) {
				// rank is incremented before it is shown, so labels start at 1: for order [A, B,
				// C], ticks one to three label A 1, B 2 and C 3, and the fourth tick stops the
				// timer.
				if (rank < order.size()) {
					Node n = order.get(rank++);
					ranks.set(n, String.valueOf(rank));
					graphComp.getHighlighter().addNode(n);
					graphComp.repaint();
				} else {
					timer.stop();
				}
			}
		});
		timer.start();
	}
}
