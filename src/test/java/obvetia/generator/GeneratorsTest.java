/*
 * Checks that the generators build graphs of the requested size, each into a fresh undirected
 * SimpleGraph made by GRAPHS, and that impossible requests fail rather than run on.
 */
package obvetia.generator;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Random;

import org.junit.jupiter.api.Test;

import obvetia.algorithm.BFSIterator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.GraphException;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.util.Factory;

class GeneratorsTest {

	private static final Factory<Graph<Node, Edge>> GRAPHS = () -> new SimpleGraph<Node, Edge>(false);

	@Test
	void generatorsGiveTheAskedNumbers() {
		assertEquals(0, new DummyGenerator<>(GRAPHS).generate().nbNodes());

		ErdosRenyiGenerator<Node, Edge> er = new ErdosRenyiGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		er.setNbNodes(20);
		er.setNbEdges(60);
		Graph<Node, Edge> g = er.generate();
		assertEquals(20, g.nbNodes());
		assertEquals(60, g.nbEdges());
		// 20 nodes allow at most 20 * 19 / 2 = 190 undirected simple edges, so asking for 1000
		// must fail.
		er.setNbEdges(1000);
		assertThrows(RuntimeException.class, er::generate);
		er.setNbNodes(1);
		er.setNbEdges(1);
		// One node can carry no simple edge; the timeout guards against a generator that keeps
		// retrying forever.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(GraphException.class, er::generate));

		RandomGenerator<Node, Edge> rg = new RandomGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		rg.setNbNodes(10);
		// Probability 1 links every pair, giving 10 * 9 / 2 = 45 edges.
		rg.setEdgeProbability(1);
		assertEquals(45, rg.generate().nbEdges());
		rg.setEdgeProbability(0);
		assertEquals(0, rg.generate().nbEdges());
		rg.setNbNodes(40);
		rg.setEdgeProbability(0.25);
		// With a fixed seed, 40 nodes form 780 pairs and a quarter of them is 195, so the count
		// must fall between 160 and 230.
		rg.setRandom(new Random(1));
		int edges = rg.generate().nbEdges();
		assertTrue(edges > 160 && edges < 230, edges + " ar\u00eates au lieu d'environ 195");

		BarabasiAlbertGenerator<Node, Edge> ba = new BarabasiAlbertGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		ba.setNbNodes(50);
		ba.setRandom(new Random(1));
		g = ba.generate();
		assertEquals(50, g.nbNodes());
		assertTrue(g.nbEdges() > 0);
	}

	@Test
	void treeGeneratorGivesATree() {
		TreeGenerator<Node, Edge> tg = new TreeGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		tg.setNbNodes(40);
		tg.setMaxChildren(3);
		Graph<Node, Edge> g = tg.generate();
		assertEquals(40, g.nbNodes());
		// A tree of n nodes has n - 1 edges, and a breadth-first walk reaching all 40 nodes shows
		// it is connected.
		assertEquals(39, g.nbEdges());
		int reached = 0;
		for (BFSIterator<Node, Edge> it = new BFSIterator<>(g); it.hasNext(); it.next())
			reached++;
		assertEquals(40, reached);
		// The setter rejects a negative count.
		assertThrows(IllegalArgumentException.class, () -> tg.setNbNodes(-1));
	}
}
