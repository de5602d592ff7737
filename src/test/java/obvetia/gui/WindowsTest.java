/*
 * Tests the windowed parts around a GraphComponent: the tool bar, frame selection, window layout,
 * image export, the rotation dialog, and saving and opening files. triangle gives three placed
 * nodes a(0,0), b(100,0) and c(0,100) with edges a-b and b-c. Helpers find a tool button by its
 * exact text and collect the component's action classes. Components are sized by hand, so mouse
 * and metric conversions have an area to work with without being shown.
 */
package obvetia.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gview.GraphAction;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.action.AddNodeAction;
import obvetia.gview.action.EditAction;
import obvetia.gview.action.HighlightAction;
import obvetia.gview.action.MoveViewAction;
import obvetia.gview.action.SelectAction;
import obvetia.gview.renderer.DefaultNodeRenderer;
import obvetia.gview.renderer.NodeShape;
import obvetia.io.DotFormat;
import obvetia.io.GraphFormat;
import obvetia.util.MapData;

class WindowsTest {

	/** Un triangle de noeuds placés. */
	static Graph<Node, Edge> triangle() {
		Graph<Node, Edge> g = new SimpleGraph<>(false);
		Node a = new Node(0, 0), b = new Node(100, 0), c = new Node(0, 100);
		g.addNode(a);
		g.addNode(b);
		g.addNode(c);
		g.addEdge(new Edge(), a, b);
		g.addEdge(new Edge(), b, c);
		return g;
	}

	/**
	 * Matches the whole button text, not just its start.
	 */
	private static JToggleButton tool(ToolBar<?, ?> bar, String name) {
		for (JToggleButton b : PropertiesTest.find(bar, JToggleButton.class))
			if (name.equals(b.getText()))
				return b;
		return fail("pas d'outil " + name);
	}

	private static Set<Class<?>> actionClasses(GraphComponent<Node, Edge> comp) {
		Set<Class<?>> classes = new HashSet<>();
		for (GraphAction<Node, Edge> a : comp.getAllActions())
			classes.add(a.getClass());
		return classes;
	}

	@Test
	void toolBarSwapsTheToolsActionsAndAddsNodes() {
		Graph<Node, Edge> g = triangle();
		GraphComponent<Node, Edge> comp = new GraphComponent<>(g, Node.POSITION_DATA);
		comp.setSize(400, 300);
		comp.addAction(new HighlightAction<>(comp));
		ToolBar<Node, Edge> bar = new ToolBar<>(comp, Node.FACTORY, Edge.FACTORY);
		// Before any tool is chosen, the default tools' actions must be present alongside the
		// highlight action.
		assertTrue(actionClasses(comp).containsAll(Set.of(HighlightAction.class, MoveViewAction.class,
				SelectAction.class, EditAction.class)));

		tool(bar, "Ajouter des noeuds").doClick();
		// Choosing a tool replaces the tool-specific actions, while highlighting and view moving
		// stay.
		assertEquals(Set.of(HighlightAction.class, MoveViewAction.class, AddNodeAction.class), actionClasses(comp));
		comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 250, 150,
				1, false, MouseEvent.BUTTON1));
		// A press on empty space adds a fourth node and selects it, and its position is the pixel
		// point mapped back to graph coordinates.
		assertEquals(4, g.nbNodes());
		Node added = comp.getSelection().getFirstNode();
		assertEquals(comp.getMetric().componentToGraph(250, 150), added.getPosition());

		// Without an edge factory, the edge tools are disabled while node adding stays enabled.
		ToolBar<Node, Edge> noEdges = new ToolBar<>(new GraphComponent<>(g, Node.POSITION_DATA), Node.FACTORY, null);
		assertFalse(tool(noEdges, "Ajouter des ar\u00eates").isEnabled());
		assertFalse(tool(noEdges, "Dessiner").isEnabled());
		assertTrue(tool(noEdges, "Ajouter des noeuds").isEnabled());
	}

	@Test
	void frameSelectionSkipsANodeWithoutShape() {
		Graph<Node, Edge> g = triangle();
		GraphComponent<Node, Edge> comp = new GraphComponent<>(g, Node.POSITION_DATA);
		comp.setSize(400, 300);
		// Every node is an ellipse by default except the first, whose shape is set to null.
		MapData<Node, NodeShape> shapes = new MapData<>(NodeShape.Ellipse);
		Node plain = g.iterator().next();
		shapes.set(plain, null);
		((DefaultNodeRenderer<Node, Edge>) comp.getNodeRenderer()).setShapeData(shapes);
		// The frame covers all three positions, yet the node without a shape must not be selected.
		comp.getSelection().addFromFrame(new Rectangle2D.Double(-50, -50, 300, 300));
		assertEquals(2, comp.getSelection().nbNodes());
		assertFalse(comp.getSelection().containsNode(plain));
	}

	@Test
	void graphWindowHoldsTheComponentAndTheToolBar() {
		GraphWindow<Node, Edge> win = new GraphWindow<>(triangle(), Node.POSITION_DATA, Node.FACTORY, Edge.FACTORY);
		try {
			// The window is shown for real so that isShowing holds, and it is disposed in finally
			// so it does not outlive the test.
			win.setVisible(true);
			assertNotNull(win.getToolBar());
			// The tool bar sits directly in the content pane.
			assertSame(win.getContentPane(), win.getToolBar().getParent());
			assertTrue(win.getGraphComponent().isShowing());
			assertTrue(win.getToolBar().isShowing());
			GraphScrollPane pane = PropertiesTest.find(win.getContentPane(), GraphScrollPane.class).get(0);
			GraphComponent<Node, Edge> other = new GraphComponent<>(triangle(), Node.POSITION_DATA);
			// Adding another component at CENTER replaces the one the pane reports.
			pane.add(other, BorderLayout.CENTER);
			assertSame(other, pane.getGraphComponent());
			assertSame(pane, other.getParent());
		} finally {
			win.dispose();
		}
	}

	@Test
	void imagesOfTheGraph(@TempDir Path dir) throws Exception {
		GraphComponent<Node, Edge> comp = new GraphComponent<>(triangle(), Node.POSITION_DATA);
		comp.setSize(400, 300);
		// les libellés sont mesurés au premier dessin, comme à l'écran
		comp.print(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics());
		// The graph's bounds in pixels give the expected width and height of both raster images.
		java.awt.Rectangle bounds = comp.getMetric().graphToComponent(comp.getMetric().getMaxBounds());
		// The exporter appends the extension, so g becomes g.png, g2 becomes g2.jpg and g3 becomes
		// g3.eps.
		ImageExporter.exportPng(comp, dir.resolve("g").toFile());
		ImageExporter.exportJpeg(comp, dir.resolve("g2").toFile());
		for (String name : new String[] { "g.png", "g2.jpg" }) {
			java.awt.image.BufferedImage img = ImageIO.read(dir.resolve(name).toFile());
			assertEquals(bounds.width, img.getWidth());
			assertEquals(bounds.height, img.getHeight());
		}
		ImageExporter.exportEps(comp, dir.resolve("g3").toFile());
		String eps = Files.readString(dir.resolve("g3.eps"));
		// EPS is plain text, so its header and bounding box comment can be checked directly.
		assertTrue(eps.startsWith("%!PS-Adobe"));
		assertTrue(eps.contains("%%BoundingBox:"));
	}

	@Test
	void toolRackTurnsAroundTheCentreAndCancelRestores() {
		Graph<Node, Edge> g = triangle();
		GraphComponent<Node, Edge> comp = new GraphComponent<>(g, Node.POSITION_DATA);
		ToolRackDialog<Node, Edge> rack = new ToolRackDialog<>(comp);
		try {
			// A quarter turn with both scales at 1 changes the node positions at once.
			rack.transform(Math.PI / 2, 1, 1, false);
			List<Node> nodes = new java.util.ArrayList<>();
			g.forEach(nodes::add);
			// centre (50, 50) : (0,0) -> (100,0), (100,0) -> (100,100), (0,100) -> (0,0)
			assertEquals(100, nodes.get(0).getPosition().getX(), 1e-9);
			assertEquals(0, nodes.get(0).getPosition().getY(), 1e-9);
			// Rounded because pi / 2 is not exact in doubles, which leaves tiny errors in the
			// coordinates.
			assertEquals(new Point2D.Double(100, 100), round(nodes.get(1).getPosition()));
			assertEquals(new Point2D.Double(0, 0), round(nodes.get(2).getPosition()));
			// cancelled restores the positions from before the transform exactly.
			rack.cancelled();
			assertEquals(new Point2D.Double(0, 0), nodes.get(0).getPosition());
			assertEquals(new Point2D.Double(0, 100), nodes.get(2).getPosition());
		} finally {
			rack.dispose();
		}
	}

	private static Point2D round(Point2D p) {
		return new Point2D.Double(Math.round(p.getX()), Math.round(p.getY()));
	}

	@Test
	void saveThenOpenWithDotFormat(@TempDir Path dir) throws Exception {
		List<GraphFormat<Node, Edge>> formats = List.of(new DotFormat<>(() -> new SimpleGraph<Node, Edge>(false),
				Node.FACTORY, Edge.FACTORY));
		// The file is chosen without the dialog being shown. saveGraph appends the format's
		// extension, so getSelectedFile afterwards names the .dot file.
		FileSaveDialog<Node, Edge> save = new FileSaveDialog<>(formats);
		save.setSelectedFile(new File(dir.toFile(), "graphe"));
		save.saveGraph(triangle());
		File saved = save.getSelectedFile();
		assertTrue(saved.getName().endsWith(".dot"));

		FileOpenDialog<Node, Edge> open = new FileOpenDialog<>(formats);
		open.setSelectedFile(saved);
		// The same format reads the file back with all 3 nodes and 2 edges.
		Graph<Node, Edge> back = open.openGraph();
		assertEquals(3, back.nbNodes());
		assertEquals(2, back.nbEdges());
	}
}
