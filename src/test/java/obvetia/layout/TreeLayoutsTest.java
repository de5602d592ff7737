/*
 * Checks tree placements on a six-node tree: TreeLayout puts each level on its own row with
 * parents between their children, and BalloonLayout puts each node's children on a circle around
 * it. The same tree is built in a plain SimpleGraph for TreeLayout and in a TreeGraph for
 * BalloonLayout. A cyclic graph must be refused.
 */
package obvetia.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.graph.TreeGraph;

class TreeLayoutsTest {

	/** r a trois fils, le premier en a deux. Le graphe n'est pas un Tree : la copie sert. */
	private static Node[] tree(Graph<Node, Edge> g) {
		// Node 0 is the root with children 1, 2 and 3; node 1 has children 4 and 5.
		Node[] n = new Node[6];
		for (int i = 0; i < n.length; i++)
			g.addNode(n[i] = new Node());
		g.addEdge(new Edge(), n[0], n[1]);
		g.addEdge(new Edge(), n[0], n[2]);
		g.addEdge(new Edge(), n[0], n[3]);
		g.addEdge(new Edge(), n[1], n[4]);
		g.addEdge(new Edge(), n[1], n[5]);
		return n;
	}

	private static double x(Node n) {
		return n.getPosition().getX();
	}

	private static double y(Node n) {
		return n.getPosition().getY();
	}

	@Test
	void treeLayoutPlacesParentsAboveAndBetweenTheirChildren() {
		Graph<Node, Edge> g = new SimpleGraph<>(false);
		Node[] n = tree(g);
		TreeLayout<Node, Edge> layout = new TreeLayout<>(g, Node.POSITION_DATA, Node.SIZE_DATA);
		layout.start();
		assertEquals(100, layout.getAdvancement());
		// Depth grows with y, so a child always has a larger y than its parent.
		assertTrue(y(n[0]) < y(n[1]));
		assertEquals(y(n[1]), y(n[2]));
		assertEquals(y(n[1]), y(n[3]));
		assertEquals(y(n[4]), y(n[5]));
		assertTrue(y(n[1]) < y(n[4]));
		// Children are placed left to right in the order their edges were added, with the parent
		// within that span.
		assertTrue(x(n[1]) < x(n[2]) && x(n[2]) < x(n[3]));
		assertTrue(x(n[1]) <= x(n[0]) && x(n[0]) <= x(n[3]));
		assertTrue(x(n[4]) < x(n[1]) && x(n[1]) < x(n[5]));
		// n[5] is the right edge of n[1]'s subtree, so n[2] must start at least 25 units to its
		// right.
		assertTrue(x(n[5]) + 25 <= x(n[2]), "les sous-arbres se chevauchent");
		LayoutsTest.assertDistinct(g);
	}

	@Test
	void treeLayoutRefusesACycle() {
		Graph<Node, Edge> g = LayoutsTest.cycle(new SimpleGraph<>(false), 4);
		// A 4-cycle is not a tree; the layout throws IllegalArgumentException when start is
		// called, not when it is built.
		assertThrows(IllegalArgumentException.class, () -> new TreeLayout<>(g, Node.POSITION_DATA).start());
	}

	@Test
	void balloonPutsChildrenOnACircleAroundTheirParent() {
		TreeGraph<Node, Edge> t = new TreeGraph<>(false);
		Node[] n = tree(t);
		new BalloonLayout<>(t, Node.POSITION_DATA).start();
		Point2D root = n[0].getPosition();
		double r = n[1].getPosition().distance(root);
		assertTrue(r > 0);
		// The root's three children must lie at the same distance from it, and n[4] and n[5] at
		// the same distance from n[1].
		assertEquals(r, n[2].getPosition().distance(root), 1e-6);
		assertEquals(r, n[3].getPosition().distance(root), 1e-6);
		Point2D p1 = n[1].getPosition();
		assertEquals(n[4].getPosition().distance(p1), n[5].getPosition().distance(p1), 1e-6);
		for (Iterator<Node> it = t.iterator(); it.hasNext();)
			assertNotNull(it.next().getPosition());
		LayoutsTest.assertDistinct(t);
	}
}
