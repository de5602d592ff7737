/*
 * Runs each placement algorithm on small generated graphs and checks the shapes they produce: a
 * circle, a 3 by 3 grid, separated force-directed layouts, random points inside their area, and
 * two lines for a bipartite graph. The composite layout is also checked for its split into
 * components and for leaving no pool thread running. The shared helpers cycle and assertDistinct
 * are also used by the tree layout tests.
 */
package obvetia.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import obvetia.graph.BipartiteGraph;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;

class LayoutsTest {

	/** Un cycle de n nœuds placés à l'origine. */
	static Graph<Node, Edge> cycle(Graph<Node, Edge> g, int n) {
		Node[] nodes = new Node[n];
		for (int i = 0; i < n; i++)
			g.addNode(nodes[i] = new Node());
		for (int i = 0; i < n; i++)
			g.addEdge(new Edge(), nodes[i], nodes[(i + 1) % n]);
		// Returns the same graph, so a second call adds a separate cycle beside the first.
		return g;
	}

	static void assertDistinct(Graph<Node, Edge> g) {
		// Coordinates are rounded before comparison, so nodes closer than rounding can tell apart
		// make the test fail.
		Set<Point2D> seen = new HashSet<>();
		for (Node n : g)
			assertTrue(seen.add(new Point2D.Double(Math.round(n.getPosition().getX()), Math.round(n.getPosition().getY()))),
					"deux noeuds au même point");
	}

	@Test
	void circularPlacesAllAtOneDistanceFromTheCentre() {
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(false), 8);
		new CircularLayout<>(g, Node.POSITION_DATA).start();
		// The centroid stands in for the circle's centre, which is true when the eight nodes are
		// spread evenly around it.
		Point2D centre = centre(g);
		double r = g.iterator().next().getPosition().distance(centre);
		for (Node n : g)
			assertEquals(r, n.getPosition().distance(centre), 1e-6);
		assertTrue(r > 0);
		assertDistinct(g);
	}

	private static Point2D centre(Graph<Node, Edge> g) {
		double x = 0, y = 0;
		for (Node n : g) {
			x += n.getPosition().getX();
			y += n.getPosition().getY();
		}
		// Divides by the node count, so an empty graph would give NaN.
		return new Point2D.Double(x / g.nbNodes(), y / g.nbNodes());
	}

	@Test
	void gridPlacesRowsAndColumns() {
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(false), 9);
		GridLayout<Node, Edge> layout = new GridLayout<>(g, Node.POSITION_DATA);
		layout.start();
		Set<Double> xs = new HashSet<>(), ys = new HashSet<>();
		for (Node n : g) {
			xs.add(n.getPosition().getX());
			ys.add(n.getPosition().getY());
		}
		// Nine nodes should fill a 3 by 3 grid: exactly three distinct x values and three distinct
		// y values.
		assertEquals(3, xs.size());
		assertEquals(3, ys.size());
		assertDistinct(g);
		// A finished layout reports 100 as its progress.
		assertEquals(100, layout.getAdvancement());
	}

	@Test
	void forceDirectedLayoutsSeparateTheNodes() {
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(false), 10);
		new FrLayout<>(g, Node.POSITION_DATA).start();
		assertDistinct(g);
		g = cycle(new SimpleGraph<>(false), 10);
		new FastFrLayout<>(g, Node.POSITION_DATA).start();
		assertDistinct(g);
	}

	@Test
	void randomStaysInsideItsBoundsAndStopRestores() {
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(false), 20);
		RandomLayout<Node, Edge> layout = new RandomLayout<>(g, Node.POSITION_DATA);
		layout.start();
		for (Node n : g) {
			assertTrue(n.getPosition().getX() >= 0 && n.getPosition().getX() <= layout.getSizeArea());
			assertTrue(n.getPosition().getY() >= 0 && n.getPosition().getY() <= layout.getSizeArea());
		}

		Graph<Node, Edge> h = cycle(new SimpleGraph<>(false), 5);
		RandomLayout<Node, Edge> stopped = new RandomLayout<>(h, Node.POSITION_DATA);
		// Each position is a point that calls stop on its first write. This only works if the
		// layout moves a node by calling setLocation on the stored point.
		for (Node n : h)
			n.setPosition(new Point2D.Double(7, 7) {
				public void setLocation(double x, double y) {
					stopped.stop();
					super.setLocation(x, y);
				}
			});
		stopped.start();
		// Every node must be back at (7, 7), so a stopped layout has to undo the writes it already
		// made.
		for (Node n : h)
			assertEquals(new Point2D.Double(7, 7), new Point2D.Double(n.getPosition().getX(), n.getPosition().getY()));
		assertTrue(stopped.isFinished());
	}

	@Test
	void bipartitePutsThePartsOnTwoLines() {
		BipartiteGraph<Node, Edge> g = new BipartiteGraph<>(false);
		cycle(g, 6);
		new BipartiteLayout<>(g, Node.POSITION_DATA).start();
		for (int part = 1; part <= 2; part++) {
			Set<Double> xs = new HashSet<>();
			// Each part must lie on one vertical line, and the two lines must have different x
			// values.
			for (Node n : g.getPart(part))
				xs.add(n.getPosition().getX());
			assertEquals(1, xs.size());
		}
		assertNotEquals(g.getPart(1).get(0).getPosition().getX(), g.getPart(2).get(0).getPosition().getX());
		assertDistinct(g);
	}

	@Test
	void compositeLayoutPlacesEachComponentApart() throws InterruptedException {
		// A snapshot of the threads taken before the layout runs, so that threads it starts can be
		// told apart afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(true), 4);
		Node first = g.iterator().next();
		Graph<Node, Edge> other = cycle(g, 3);
		Node last = null;
		for (Node n : other)
			last = n;
		// The two cycles are joined by this single edge, but the test still expects the split
		// graph to hold two nodes.
		g.addEdge(new Edge(), first, last);
		TestCompositeLayout<Node, Edge> layout = new TestCompositeLayout<>(g, Node.POSITION_DATA, Node.SIZE_DATA);
		layout.start();
		assertEquals(2, layout.getSplitGraph().nbNodes());
		assertDistinct(g);
		assertTrue(GraphLayoutUtils.synchronizedLayout(layout).isFinished());
		// Threads named "pool-" follow the default naming of java.util.concurrent executors. Each
		// new one must end within 5 seconds, or a pool was left running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("pool-")) {
				t.join(5000);
				assertFalse(t.isAlive(), t.getName() + " toujours actif");
			}
	}

	@Test
	void compositeLayoutWithoutSizesUsesTheDefaultSize() {
		Graph<Node, Edge> g = cycle(new SimpleGraph<>(true), 2);
		cycle(g, 3);
		// Without size data the layout falls back to a default node size and must still keep the
		// 2-cycle and the 3-cycle apart.
		new TestCompositeLayout<>(g, Node.POSITION_DATA).start();
		assertDistinct(g);
	}
}
