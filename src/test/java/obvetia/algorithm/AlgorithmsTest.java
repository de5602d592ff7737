/*
 * These JUnit tests run traversals, convex hull, maximum flow, minimum spanning tree, strongly
 * connected components and shortest paths on the five-node graph built by diamond(). Each edge is
 * named by its two end letters. Capacities and weights are MapData values keyed by those edge
 * names.
 */
package obvetia.algorithm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import obvetia.graph.Graph;
import obvetia.graph.SimpleGraph;
import obvetia.util.Data;
import obvetia.util.MapData;

class AlgorithmsTest {

	/** a-b, a-c, b-d, c-d, d-e */
	private static Graph<String, String> diamond(boolean directed) {
		Graph<String, String> g = new SimpleGraph<>(directed);
		for (String n : new String[] { "a", "b", "c", "d", "e" })
			g.addNode(n);
		for (String e : new String[] { "ab", "ac", "bd", "cd", "de" })
			g.addEdge(e, e.substring(0, 1), e.substring(1));
		return g;
	}

	private static <T> List<T> list(java.util.Iterator<T> it) {
		List<T> l = new ArrayList<>();
		it.forEachRemaining(l::add);
		return l;
	}

	@Test
	void breadthAndDepthFirstOrders() {
		Graph<String, String> g = diamond(false);
		// The expected orders assume neighbours come in edge insertion order. Breadth-first from a
		// reaches b and c, then d, then e, while depth-first follows a, b, d, e before going back
		// to c.
		assertEquals(List.of("a", "b", "c", "d", "e"), list(new BFSIterator<>(g, "a")));
		assertEquals(List.of("a", "b", "d", "e", "c"), list(new DFSIterator<>(g, "a")));
		assertEquals(List.of("d", "e", "b", "c", "a"), list(new BFSIterator<>(g, "d")));
		// In the directed graph only "de" leaves d, so only d and e are reachable from it.
		assertEquals(List.of("d", "e"), list(new DFSIterator<>(diamond(true), "d")));
		// remove() retire le noeud du graphe, en profondeur comme en largeur
		DFSIterator<String, String> dfs = new DFSIterator<>(g, "a");
		dfs.next();
		// remove() after next() deletes the node just returned from the graph. A second remove()
		// with no next() in between must throw.
		dfs.remove();
		assertFalse(g.containsNode("a"));
		assertThrows(IllegalStateException.class, dfs::remove);
	}

	@Test
	void convexHullKeepsOuterPoints() {
		// The point "in" at (5, 4) lies inside the 10×10 square, so the hull is expected to keep
		// only the four corners, in the order a, b, c, d.
		Map<String, Point2D> pts = Map.of("a", new Point2D.Double(0, 0), "b", new Point2D.Double(10, 0),
				"c", new Point2D.Double(10, 10), "d", new Point2D.Double(0, 10), "in", new Point2D.Double(5, 4));
		Data<String, Point2D> pos = new MapData<>();
		pts.forEach(pos::set);
		List<String> hull = new ConvexHull<String, String>(pts.keySet(), pos).getHull();
		assertEquals(List.of("a", "b", "c", "d"), hull);
		assertEquals(4, hull.size());
	}

	@Test
	void maximumFlowValueAndFlows() {
		Graph<String, String> g = diamond(true);
		Data<String, Integer> cap = new MapData<>();
		cap.set("ab", 3); cap.set("ac", 2); cap.set("bd", 1); cap.set("cd", 5); cap.set("de", 4);
		MaximumFlow<String, String> mf = new MaximumFlow<>(g, "a", "d", cap);
		// Path a-b-d is limited by bd = 1 and path a-c-d by ac = 2, giving 3 in all. Edge "de"
		// lies past the sink d, so it carries 0.
		assertEquals(3, mf.getMaxFlow());
		assertEquals(1, mf.getFlows().get("ab"));
		assertEquals(2, mf.getFlows().get("ac"));
		assertEquals(0, mf.getFlows().get("de"));
	}

	@Test
	void minimumSpanningTreeTakesLightEdges() {
		Graph<String, String> g = diamond(false);
		Data<String, Double> w = new MapData<>();
		// The tree takes ab 1, cd 1, bd 2 and de 3, which sums to 7. Edge ac 5 is left out because
		// a and c are already joined through b and d.
		w.set("ab", 1d); w.set("ac", 5d); w.set("bd", 2d); w.set("cd", 1d); w.set("de", 3d);
		MinimumSpanningTree<String, String> mst = new MinimumSpanningTree<>(g, "a", w);
		assertEquals(Set.of("ab", "bd", "cd", "de"), new HashSet<>(mst.getEdges()));
		assertEquals(7, mst.getLength(), 1e-9);
		assertEquals(5, mst.getSubGraph().nbNodes());
	}

	@Test
	void stronglyConnectedComponents() {
		Graph<String, String> g = diamond(true);
		// Edge d→a closes the cycles a-b-d-a and a-c-d-a, which merges a, b, c and d into one
		// component and leaves e alone. The expected 5 edges are ab, ac, bd, cd and da, the ones
		// whose two ends share a component.
		g.addEdge("da", "d", "a");
		Set<Set<String>> comps = new HashSet<>();
		for (List<String> c : SCComponents.compute(g))
			comps.add(new HashSet<>(c));
		assertEquals(Set.of(Set.of("a", "b", "c", "d"), Set.of("e")), comps);
		assertEquals(5, new SCComponents<>(g).getSubGraph().nbEdges());
	}

	@Test
	void shortestPathsByWeight() {
		Graph<String, String> g = diamond(false);
		Data<String, Double> w = new MapData<>();
		// Going through c costs ac 1 + cd 1 + de 1 = 3, while going through b costs 1 + 5 + 1 = 7
		// because bd weighs 5.
		w.set("ab", 1d); w.set("ac", 1d); w.set("bd", 5d); w.set("cd", 1d); w.set("de", 1d);
		ShortestPaths<String, String> sp = new ShortestPaths<>(g, "a", "e", w);
		assertEquals(List.of("ac", "cd", "de"), sp.getPath());
		assertEquals(3, sp.getLength(), 1e-9);
	}
}
