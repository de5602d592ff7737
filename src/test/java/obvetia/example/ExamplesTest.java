/*
 * Opens each demonstration tab through ExampleHelper and drives its graph component as a user
 * would, by clicking nodes, pressing the tab's buttons and adding nodes or edges. Helpers locate
 * the tab's scroll pane, a button by the start of its text, and a node by its label. await polls a
 * condition while flushing the Swing event queue, because layouts and walks settle later. Each
 * test then checks the tab's effect on positions, flows, edges or labels.
 */
package obvetia.example;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obvetia.algorithm.BFSIterator;
import obvetia.algorithm.DFSIterator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.StructuralException;
import obvetia.gui.PropertiesTest;
import obvetia.gui.ToolBar;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.renderer.DefaultNodeRenderer;

/** Chaque onglet de la fenêtre de démonstration, tel que WindowLauncher l'ajoute. */
class ExamplesTest {

	@SuppressWarnings("unchecked")
	private static GraphComponent<Node, Edge> open(Example example) {
		// The tab pane is discarded; only the example's initialisation is needed, after which
		// getComponent returns its content.
		ExampleHelper.addExample(new JTabbedPane(), example, true);
		assertTrue(example.isInitialized());
		Container c = example.getComponent();
		// The content is either the scroll pane itself or a container holding one, in which case
		// the first one found depth-first is used.
		GraphScrollPane pane = c instanceof GraphScrollPane ? (GraphScrollPane) c : PropertiesTest.find(c, GraphScrollPane.class).get(0);
		return (GraphComponent<Node, Edge>) pane.getGraphComponent();
	}

	private static JButton button(Example example, String text) {
		for (JButton b : PropertiesTest.find(example.getComponent(), JButton.class))
			if (b.getText().startsWith(text))
				return b;
		// fail throws, so this return only satisfies the method's return type.
		return fail("pas de bouton " + text);
	}

	/**
	 * Runs at most 200 rounds of a 50 ms sleep, about ten seconds. In each round the event thread
	 * also runs an empty task, so events queued before it are handled before the next check. The
	 * final assert reports a timeout.
	 */
	private static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {});
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Node labelled(Graph<Node, Edge> g, String label) {
		for (Node n : g)
			if (label.equals(n.getLabel()))
				return n;
		return fail("pas de noeud " + label);
	}

	@Test
	void treeExplorerClickReRootsTheTree() throws Exception {
		ExploreTreeExample example = new ExploreTreeExample();
		GraphComponent<Node, Edge> comp = open(example);
		// The component is never shown, so it is sized by hand before graph positions are mapped
		// to pixels.
		comp.setSize(800, 600);
		Iterator<Node> it = comp.getGraph().iterator();
		// The first node is skipped, and the second one is the one clicked.
		it.next();
		Node clicked = it.next();
		java.awt.Point p = comp.getMetric().graphToComponent(clicked.getPosition());
		comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1,
				false, MouseEvent.BUTTON1));
		// A single press is expected to select every node in the graph.
		assertEquals(comp.getGraph().nbNodes(), comp.getSelection().nbNodes());
		final Node root = clicked;
		// The clicked node must eventually settle at (200, 200), its place as the new root after
		// the layout reruns.
		await(() -> root.getPosition().distance(new Point2D.Double(200, 200)) < 1e-6);
	}

	@Test
	void treeLayoutTabPlacesItsTreeBesideItsToolBar() throws Exception {
		TreeLayoutExample example = new TreeLayoutExample();
		GraphComponent<Node, Edge> comp = open(example);
		// Exactly one tool bar sits in the tab beside the graph.
		assertEquals(1, PropertiesTest.find(example.getComponent(), ToolBar.class).size());
		assertEquals(150, comp.getGraph().nbNodes());
		Node first = comp.getGraph().iterator().next();
		// The layout has finished once the first node sits at y = 0 and the component's positions
		// data agrees with the node's own position.
		await(() -> first.getPosition().getY() == 0 && comp.getPositions().get(first).equals(first.getPosition()));
		// un noeud ajouté relance le placement : nouvelle racine, à droite de l'arbre
		Node added = new Node();
		// The position is set before the node exists in the graph, at y = 300. The relaunched
		// layout must move it to y = 0, to the right of the first tree.
		comp.getPositions().set(added, new Point2D.Double(0, 300));
		// Added on the event thread, where the tab's listeners react to it.
		SwingUtilities.invokeAndWait(() -> comp.getGraph().addNode(added));
		await(() -> added.getPosition().getY() == 0 && added.getPosition().getX() > first.getPosition().getX()
				&& comp.getPositions().get(added).equals(added.getPosition()));
	}

	@Test
	void flowTabGivesFiveFromSToT() throws Exception {
		FlowExample example = new FlowExample();
		GraphComponent<Node, Edge> comp = open(example);
		Graph<Node, Edge> g = comp.getGraph();
		Node s = labelled(g, "S"), t = labelled(g, "T");
		// Every flow is reset, so the button has to compute them again from zero.
		for (Iterator<Edge> it = g.edgesIterator(); it.hasNext();)
			it.next().setFlow(0);
		// doClick fires the listeners at once, and the flows are read right after without waiting.
		button(example, "Relancer").doClick();
		int out = 0, in = 0;
		for (Iterator<Edge> it = g.edgesIterator(s); it.hasNext();)
			out += it.next().getFlow();
		for (Iterator<Edge> it = g.edgesIterator(t); it.hasNext();)
			in += it.next().getFlow();
		// The flow leaving S and the flow entering T must both be 5.
		assertEquals(5, out);
		assertEquals(5, in);
	}

	@Test
	void bipartiteTabRefusesAnEdgeInsideAPart() {
		BipartiteExample example = new BipartiteExample();
		GraphComponent<Node, Edge> comp = open(example);
		Graph<Node, Edge> g = comp.getGraph();
		Iterator<Node> it = g.iterator();
		Node a = it.next(), b = it.next(), c = new Node();
		g.addNode(c);
		g.addEdge(new Edge(), c, b);
		// After c-b, c lies in the part opposite b, and a is expected in that same part, so c-a
		// would join two nodes of one part.
		assertThrows(StructuralException.class, () -> g.addEdge(new Edge(), c, a));
		// The refused edge leaves only the example's own edge plus c-b.
		assertEquals(2, g.nbEdges());
	}

	@Test
	@SuppressWarnings("unchecked")
	void iteratorTabShowsTheWalksInOrder() throws Exception {
		IteratorExample example = new IteratorExample();
		GraphComponent<Node, Edge> comp = open(example);
		Graph<Node, Edge> g = comp.getGraph();
		DefaultNodeRenderer<Node, Edge> r = (DefaultNodeRenderer<Node, Edge>) comp.getNodeRenderer();
		Node start = g.iterator().next();
		// Fresh walks from the same start give the order in which each button is expected to
		// number the nodes.
		Iterator<?>[] walks = { new BFSIterator<>(g, start), new DFSIterator<>(g, start) };
		String[] buttons = { "Parcours en largeur", "Parcours en profondeur" };
		for (int w = 0; w < 2; w++) {
			button(example, buttons[w]).doClick();
			// The walk is animated and is done once every node is highlighted.
			await(() -> comp.getHighlighter().nbNodes() == g.nbNodes());
			int rank = 1;
			// Labels must read 1, 2, 3 and so on in walk order.
			for (Iterator<Node> it = (Iterator<Node>) walks[w]; it.hasNext(); rank++)
				assertEquals(String.valueOf(rank), r.getLabelData().get(it.next()), buttons[w]);
			// rank ends one past the node count, so the walk yielded as many nodes as the graph
			// holds.
			assertEquals(g.nbNodes() + 1, rank);
		}
	}
}
