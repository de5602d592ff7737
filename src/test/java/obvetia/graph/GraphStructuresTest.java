/*
 * Exercises the graph containers: simple and multi graphs, listener order on removal, tree graphs,
 * BoundCollection cells, subgraphs, bipartite graphs, and GraphUtils' filters, views and compact
 * form. Strings serve as both nodes and edges, so an edge is identified by its string alone.
 */
package obvetia.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvetia.util.BoundCollection;

class GraphStructuresTest {

	@Test
	void simpleGraphRefusesSecondEdgeAndMultiGraphTakesIt() {
		SimpleGraph<String, String> simple = new SimpleGraph<>(false);
		simple.addNode("a");
		simple.addNode("b");
		simple.addEdge("e1", "a", "b");
		// In an undirected simple graph b-a is the same pair as a-b, so the second edge is refused
		// and the count stays at 1.
		assertThrows(StructuralException.class, () -> simple.addEdge("e2", "b", "a"));
		assertEquals(1, simple.nbEdges());

		MultiGraph<String, String> multi = new MultiGraph<>(false);
		multi.addNode("a");
		multi.addNode("b");
		multi.addEdge("e1", "a", "b");
		multi.addEdge("e2", "a", "b");
		assertEquals(2, multi.nbEdges("a", "b"));
		// The second parallel edge between a and b gets index 1.
		assertEquals(1, multi.edgeIndex("e2"));
	}

	@Test
	void removingNodeRemovesItsEdgesAndNotifiesInOrder() {
		SimpleGraph<String, String> g = new SimpleGraph<>(true);
		List<String> events = new ArrayList<>();
		g.addGraphListener(new GraphAdapter<String, String>() {
			public void nodeAdded(Graph<String, String> gr, String n) { events.add("+" + n); }
			public void nodeIsRemoving(Graph<String, String> gr, String n) { events.add("?" + n); }
			public void nodeRemoved(Graph<String, String> gr, String n) { events.add("-" + n); }
			public void edgeAdded(Graph<String, String> gr, String e) { events.add("+" + e); }
			public void edgeIsRemoving(Graph<String, String> gr, String e) { events.add("?" + e); }
			public void edgeRemoved(Graph<String, String> gr, String e) { events.add("-" + e); }
		});
		g.addNode("a");
		g.addNode("b");
		g.addEdge("ab", "a", "b");
		assertTrue(g.removeNode("a"));
		assertEquals(0, g.nbEdges());
		assertEquals(1, g.nbNodes());
		// Removing a node first announces it, then removes each of its edges with their own
		// announce and removed events, and only then reports the node removed.
		assertEquals(List.of("+a", "+b", "+ab", "?a", "?ab", "-ab", "-a"), events);
		// The removed node and edge are unknown afterwards, and a null node is refused with
		// NullPointerException.
		assertThrows(UnknownNodeException.class, () -> g.degree("a"));
		assertThrows(UnknownEdgeException.class, () -> g.getSource("ab"));
		assertThrows(NullPointerException.class, () -> g.addNode(null));
	}

	@Test
	void graphForManyNodesAndCellsRemovedOnlyOnce() {
		TreeGraph<String, String> big = new TreeGraph<>(50000, false);
		big.addNode("a");
		assertEquals(1, big.nbNodes());

		BoundCollection<String> cells = new BoundCollection<>();
		// add returns a cell handle, and removing through it a second time returns false instead
		// of failing.
		BoundCollection<String>.Cell only = cells.add("a", null);
		assertTrue(cells.remove(only));
		assertFalse(cells.remove(only));
		assertEquals(0, cells.size());
		cells.add("b");
		Iterator<String> it = cells.iterator();
		it.next();
		it.remove();
		// As with java.util iterators, a second remove after one next throws.
		assertThrows(IllegalStateException.class, it::remove);
		assertEquals(0, cells.size());
		BoundCollection<String>.Cell old = cells.add("c", null);
		cells.add("d");
		cells.clear();
		// clear leaves earlier cells detached, so removing one afterwards returns false.
		assertFalse(cells.remove(old));
		assertEquals(0, cells.size());
		assertFalse(cells.iterator().hasNext());
	}

	@Test
	void subGraphFollowsItsParent() {
		SimpleGraph<String, String> g = new SimpleGraph<>(false);
		for (String n : new String[] { "a", "b", "c" })
			g.addNode(n);
		g.addEdge("ab", "a", "b");
		g.addEdge("bc", "b", "c");
		SubGraph<String, String> sub = new SubGraph<>(g);
		sub.addNode("a", false);
		sub.addNode("b", true);
		sub.addNode("c", true);
		// Because b and c were added with true, both ab and bc appear in the subgraph.
		assertEquals(2, sub.nbEdges());
		// Removals in the parent graph are mirrored in the subgraph.
		g.removeEdge("ab");
		assertFalse(sub.containsEdge("ab"));
		g.removeNode("c");
		assertFalse(sub.containsNode("c"));
		assertEquals(0, sub.nbEdges());
		// Only nodes of the parent graph can be added.
		assertThrows(UnknownNodeException.class, () -> sub.addNode("z"));
	}

	@Test
	void bipartiteGraphRefusesEdgeInsideOnePart() {
		BipartiteGraph<String, String> g = new BipartiteGraph<>(false);
		for (String n : new String[] { "a", "b", "c" })
			g.addNode(n);
		g.addEdge("ab", "a", "b");
		g.addEdge("bc", "b", "c");
		// The edges put a and b in different parts and c back in a's part, so an edge ac would lie
		// inside one part.
		assertNotEquals(g.getNumPart("a"), g.getNumPart("b"));
		assertEquals(g.getNumPart("a"), g.getNumPart("c"));
		assertThrows(StructuralException.class, () -> g.addEdge("ac", "a", "c"));
		assertEquals(2, g.nbEdges());
	}

	@Test
	void graphUtilsFiltersAndViews() throws InterruptedException {
		MultiGraph<String, String> g = new MultiGraph<>(true);
		for (String n : new String[] { "a", "b", "c" })
			g.addNode(n);
		g.addEdge("ab", "a", "b");
		g.addEdge("ab2", "a", "b");
		g.addEdge("ba", "b", "a");
		g.addEdge("cc", "c", "c");
		g.addEdge("bc", "b", "c");
		// With false, ab2 is dropped as a repeat of a->b, but b->a stays because its direction
		// differs. With true, direction is ignored, so ba goes as well.
		GraphUtils.filterMultiEdges(g, false);
		assertEquals(List.of("ab", "ba", "cc", "bc"), GraphUtils.copyEdges(g));
		GraphUtils.filterMultiEdges(g, true);
		// filterLoops drops cc, and the node filter then keeps everything except c, which removes
		// c together with bc.
		GraphUtils.filterLoops(g);
		assertEquals(List.of("ab", "bc"), GraphUtils.copyEdges(g));
		GraphUtils.filter(g, n -> !n.equals("c"), null);
		assertEquals(List.of("a", "b"), GraphUtils.copyNodes(g));

		// The unmodifiable view refuses both node and edge changes.
		Graph<String, String> view = GraphUtils.unmodifiableGraph(g);
		assertThrows(UnsupportedOperationException.class, () -> view.addNode("d"));
		assertThrows(UnsupportedOperationException.class, () -> view.removeEdge("ab"));
		Graph<String, String> sync = GraphUtils.synchronizedGraph(g);
		assertEquals(1, sync.nbEdges());
		// le parcours des arêtes attend le verrou du graphe, comme les autres
		Iterator<String> edges = sync.edgesIterator();
		// The reader calls hasNext while this thread holds the graph's lock, so it must still be
		// blocked after 300 ms. Leaving the synchronized block lets it finish.
		Thread reader = new Thread(edges::hasNext);
		synchronized (sync) {
			reader.start();
			reader.join(300);
			assertTrue(reader.isAlive());
		}
		reader.join();

		GraphStruct<String, String> struct = new GraphStruct<>(g);
		// a and b get indices 0 and 1. The directed edge a->b sets [0][1] but not [1][0], and the
		// list and index arrays hold that single edge in compact form.
		assertEquals(1, struct.getAdjencyMatrix()[0][1]);
		assertEquals(0, struct.getAdjencyMatrix()[1][0]);
		assertArrayEquals(new int[] { 1 }, struct.getAdjencyList());
		assertArrayEquals(new int[] { 1, 1 }, struct.getAdjencyIndices());
	}
}
