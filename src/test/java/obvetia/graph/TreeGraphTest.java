/*
 * Checks TreeGraph on the small tree r-a, r-b, a-c. Edges that close a cycle or form a loop are
 * refused, and setRoot re-hangs the tree while updating depths and height. Removals split off new
 * roots, and a directed spanning tree can be copied into one.
 */
package obvetia.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvetia.algorithm.MinimumSpanningTree;

class TreeGraphTest {

	/** r - a, r - b, a - c */
	private static TreeGraph<String, String> tree() {
		TreeGraph<String, String> t = new TreeGraph<>(false);
		for (String n : new String[] { "r", "a", "b", "c" })
			t.addNode(n);
		t.addEdge("ra", "r", "a");
		t.addEdge("rb", "r", "b");
		t.addEdge("ac", "a", "c");
		return t;
	}

	@Test
	void edgeClosingACycleIsRefused() {
		TreeGraph<String, String> t = tree();
		// c and b are already linked through a and r, and a loop is a cycle of one node.
		assertThrows(StructuralException.class, () -> t.addEdge("cb", "c", "b"));
		assertThrows(StructuralException.class, () -> t.addEdge("cc", "c", "c"));
		assertEquals(3, t.nbEdges());
		assertFalse(t.containsEdge("cb"));
		assertEquals(List.of("r"), t.rootNodes());
	}

	@Test
	void setRootMovesRootDepthsAndHeight() {
		TreeGraph<String, String> t = tree();
		assertEquals(2, t.height());
		assertEquals(2, t.getDepth("c"));
		// Re-rooting at c gives the path c-a-r-b, so b's depth and the tree's height both become
		// 3.
		t.setRoot("c");
		assertEquals("c", t.getRoot("b"));
		assertEquals(0, t.getDepth("c"));
		assertEquals(3, t.getDepth("b"));
		assertEquals(3, t.height());
		assertEquals(List.of("c"), t.rootNodes());
	}

	@Test
	void removingEdgeOrNodeGivesNewRoots() {
		TreeGraph<String, String> t = tree();
		t.removeEdge("ra");
		// Removing ra makes a the root of its own part {a, c}, so c's depth drops to 1.
		assertEquals(List.of("r", "a"), t.rootNodes());
		assertEquals("a", t.getRoot("c"));
		assertEquals(1, t.getDepth("c"));
		// ba joins the two parts again under r.
		t.addEdge("ba", "b", "a");
		assertEquals("r", t.getRoot("c"));
		// Removing b cuts a off again as a root.
		t.removeNode("b");
		assertEquals(List.of("r", "a"), t.rootNodes());
		t.clearEdges();
		// With no edges left, every node is its own root.
		assertEquals(List.of("r", "a", "c"), t.rootNodes());
	}

	@Test
	void duplicateOfDirectedSpanningTreeKeepsEverything() {
		SimpleGraph<String, String> g = new SimpleGraph<>(true);
		for (String n : new String[] { "a", "b", "c", "d" })
			g.addNode(n);
		g.addEdge("ab", "a", "b");
		g.addEdge("cb", "c", "b");
		g.addEdge("dc", "d", "c");
		g.addEdge("ad", "a", "d");
		SubGraph<String, String> mst = new MinimumSpanningTree<>(g, "b").getSubGraph();
		// The spanning tree's node count sizes the TreeGraph. The copy must keep all 4 nodes and 3
		// edges as one tree.
		TreeGraph<String, String> t = new TreeGraph<>(mst.nbNodes(), true);
		GraphUtils.duplicate(mst, t);
		assertEquals(4, t.nbNodes());
		assertEquals(3, t.nbEdges());
		assertEquals(1, t.rootNodes().size());
	}
}
