/*
 * Tests DOT input and output: the importer parses a wide sample of the DOT language, an exported
 * graph reads back with the same shape and attributes, malformed text fails, and the string
 * converters for points, rectangles, colours and shapes work in both directions. Each import goes
 * through a fresh DotImporter that builds its graph from the supplied factory. Imported nodes are
 * found again through their "label" attribute, which holds the DOT node id. A last test checks
 * that DotLayout gives distinct positions with the "dot" and "sfdp" algorithms.
 */
package obvetia.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.MultiGraph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gview.renderer.NodeShape;
import obvetia.io.dot.ColorConverter;
import obvetia.io.dot.NodeShapeConverter;
import obvetia.io.dot.Point2DConverter;
import obvetia.io.dot.Rectangle2DConverter;
import obvetia.layout.DotLayout;
import obvetia.util.Attribute;
import obvetia.util.DataUtils;
import obvetia.util.MapData;

class DotTest {

	private static DotImporter<Node, Edge> importer(boolean directed) {
		// The importer gets a graph factory instead of a graph, so it can create the graph itself;
		// the flag sets whether that graph is directed.
		return new DotImporter<>(() -> new MultiGraph<Node, Edge>(directed), Node.FACTORY, Edge.FACTORY);
	}

	private static Graph<Node, Edge> load(DotImporter<Node, Edge> imp, String text) throws IOException {
		return imp.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static Node node(DotImporter<Node, Edge> imp, Graph<Node, Edge> g, String label) {
		// Linear scan over the nodes; the label attribute holds the node id as written in the DOT
		// text, quotes and HTML brackets removed.
		for (Node n : g)
			if (label.equals(imp.getNodeAttribute("label").get(n)))
				return n;
		// fail always throws, so this return only satisfies the compiler's Node return type.
		return fail("pas de noeud " + label);
	}

	@Test
	void parsesTheDotLanguage() throws IOException {
		DotImporter<Node, Edge> imp = importer(true);
		// The sample covers //, # and block comments, a keyword in mixed case, default node
		// attributes, a graph attribute, a quoted id with escaped quotes, an edge chain, ports, a
		// subgraph and an HTML id.
		Graph<Node, Edge> g = load(imp, "// en-tête\n# ligne du préprocesseur\nSTRICT DiGraph G {\n"
				+ "  /* commentaire\n sur deux lignes */\n"
				+ "  node [shape=box, color=\"red\"];\n"
				+ "  rankdir = LR;\n"
				+ "  \"un noeud\" [label2=\"dit \\\"bonjour\\\"\" width=2.5];\n"
				+ "  a -> b -> c [weight=3];\n"
				+ "  a:n -> d:p1:sw;\n"
				+ "  subgraph cluster { e; f -> <<b>g</b>> }\n"
				+ "}\n");
		assertEquals("G", imp.getGraphName());
		// The nodes are "un noeud", a, b, c, d, e, f and <b>g</b>. The edges are a->b, b->c, a->d
		// and f->g. Ports such as a:n and d:p1:sw resolve to plain a and d.
		assertEquals(8, g.nbNodes());
		assertEquals(4, g.nbEdges());
		Node quoted = node(imp, g, "un noeud");
		assertEquals("dit \"bonjour\"", imp.getNodeAttribute("label2").get(quoted));
		assertEquals("2.5", imp.getNodeAttribute("width").get(quoted));
		// shape and color come from the earlier node [...] statement, which also reaches e inside
		// the subgraph.
		assertEquals("box", imp.getNodeAttribute("shape").get(quoted));
		assertEquals("red", imp.getNodeAttribute("color").get(node(imp, g, "e")));
		Node a = node(imp, g, "a"), b = node(imp, g, "b"), c = node(imp, g, "c");
		Edge bc = g.getEdge(b, c);
		assertNotNull(bc);
		assertNull(g.getEdge(c, b));
		// The weight in brackets after a chain applies to every edge of that chain.
		assertEquals("3", imp.getEdgeAttribute("weight").get(g.getEdge(a, b)));
		assertEquals("3", imp.getEdgeAttribute("weight").get(bc));
		assertNotNull(g.getEdge(a, node(imp, g, "d")));
		assertNotNull(g.getEdge(node(imp, g, "f"), node(imp, g, "<b>g</b>")));
	}

	@Test
	void exportThenImportKeepsTheGraph() throws IOException {
		Graph<Node, Edge> g = new SimpleGraph<>(true);
		Node[] n = new Node[4];
		for (int i = 0; i < n.length; i++)
			g.addNode(n[i] = new Node());
		g.addEdge(new Edge(), n[0], n[1]);
		g.addEdge(new Edge(), n[1], n[2]);
		g.addEdge(new Edge(), n[2], n[0]);
		MapData<Node, String> color = new MapData<>();
		color.set(n[3], "blue");
		color.set(n[0], "#00ff00");
		// A value that is not a colour must still come back as the same string, since the
		// attribute is typed String.
		color.set(n[1], "1.2.3");
		DotExporter<Node, Edge> exp = new DotExporter<>();
		// Wraps the map as an attribute named "color", which the exporter writes for each node
		// that has a value.
		Attribute<Node, String> colorAttr = DataUtils.toAttribute(color, "color", String.class);
		exp.setNodeAttributes(List.of(colorAttr));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exp.save(out, g);

		DotImporter<Node, Edge> imp = importer(true);
		Graph<Node, Edge> back = imp.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(4, back.nbNodes());
		assertEquals(3, back.nbEdges());
		assertTrue(back.isDirected());
		Set<String> colors = new HashSet<>();
		for (Node m : back)
			colors.add(imp.getNodeAttribute("color").get(m));
		// n[2] never got a colour, so its imported value is null.
		assertEquals(new HashSet<>(java.util.Arrays.asList("blue", "#00ff00", "1.2.3", null)), colors);
	}

	@Test
	void malformedDotGivesAnException() {
		DotImporter<Node, Edge> imp = importer(false);
		// Missing edge target, missing closing brace, illegal character, and no graph keyword; the
		// test only requires some RuntimeException.
		assertThrows(RuntimeException.class, () -> load(imp, "graph { a -- b; c -- ; }"));
		assertThrows(RuntimeException.class, () -> load(imp, "graph { a -- b"));
		assertThrows(RuntimeException.class, () -> load(imp, "graph { a -- b $ }"));
		assertThrows(RuntimeException.class, () -> load(imp, "{ a -- b }"));
	}

	@Test
	void dotConverters() {
		assertEquals(new Point2D.Double(12.5, 40), Point2DConverter.INSTANCE.convert("12.5,40"));
		assertEquals(new Point2D.Double(-1, 3), Point2DConverter.INSTANCE.convert(Point2DConverter.INV_INSTANCE.convert(new Point2D.Double(-1, 3))));
		assertNull(Point2DConverter.INSTANCE.convert(null));
		Rectangle2D r = Rectangle2DConverter.INSTANCE.convert("0,10,30,40");
		// The four numbers are two corners: 0,10 to 30,40 gives x 0, y 10, width 30, height 30.
		assertEquals(new Rectangle2D.Double(0, 10, 30, 30), r);
		assertEquals(r, Rectangle2DConverter.INSTANCE.convert(Rectangle2DConverter.INSTANCE.convertBack(r)));
		// Two numbers are not enough for a rectangle and are rejected.
		assertThrows(IllegalArgumentException.class, () -> Rectangle2DConverter.INSTANCE.convert("1,2"));
		// Colour names are matched regardless of case, and surrounding spaces are ignored, as the
		// " #12ab34 " case shows.
		assertEquals(Color.BLUE, ColorConverter.INSTANCE.convert("Blue"));
		assertEquals(new Color(0x12ab34), ColorConverter.INSTANCE.convert("#12ab34"));
		assertEquals("#12ab34", ColorConverter.INSTANCE.convertBack(new Color(0x12ab34)));
		assertEquals(new Color(0x12ab34), ColorConverter.INSTANCE.convert(" #12ab34 "));
		Color alpha = new Color(0x12, 0xab, 0x34, 0xcc);
		// An eighth hex pair carries alpha, here 0xcc. convertBack writes it again for this
		// non-opaque colour but writes only six digits for an opaque one.
		assertEquals(alpha, ColorConverter.INSTANCE.convert("#12ab34cc"));
		assertEquals("#12ab34cc", ColorConverter.INSTANCE.convertBack(alpha));
		assertEquals(NodeShape.Diamond, NodeShapeConverter.INSTANCE.convert(" DIAMOND"));
		// Enum and DOT names can differ: DoubleEllipse maps to "doublecircle" and Octogon to
		// "octagon".
		assertEquals("doublecircle", NodeShapeConverter.INSTANCE.convertBack(NodeShape.DoubleEllipse));
		Color hsv = new Color(Color.HSBtoRGB(0.65f, 0.7f, 0.7f));
		// Three numbers, split by spaces or commas, are read as hue, saturation and brightness for
		// Color.HSBtoRGB.
		assertEquals(hsv, ColorConverter.INSTANCE.convert("0.650 0.700 0.700"));
		assertEquals(hsv, ColorConverter.INSTANCE.convert("0.65,0.7,0.7"));
		assertEquals(0, ColorConverter.INSTANCE.convert("transparent").getAlpha());
		assertEquals("octagon", NodeShapeConverter.INSTANCE.convertBack(NodeShape.Octogon));
		assertEquals(NodeShape.Octogon, NodeShapeConverter.INSTANCE.convert("octagon"));
	}

	@Test
	void dotLayoutRunsGraphviz() {
		for (String algo : new String[] { "dot", "sfdp" }) {
			Graph<Node, Edge> g = new SimpleGraph<>(false);
			Node[] n = new Node[6];
			for (int i = 0; i < n.length; i++)
				g.addNode(n[i] = new Node());
			for (int i = 1; i < n.length; i++)
				g.addEdge(new Edge(), n[i / 2], n[i]);
			DotLayout<Node, Edge> layout = new DotLayout<>(g, Node.POSITION_DATA, Node.SIZE_DATA);
			layout.setLayout(algo);
			layout.start();
			Set<Point2D> seen = new HashSet<>();
			for (Node m : g)
				assertTrue(seen.add(new Point2D.Double(Math.round(m.getPosition().getX()), Math.round(m.getPosition().getY()))), algo);
		}
	}
}
