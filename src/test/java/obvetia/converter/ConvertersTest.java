/*
 * Checks value converters and the graph data derived from a graph. A gradient converter must clamp
 * inputs outside its range to its end colours, and node degree and edge length data are read from
 * a small placed triangle. Chained and inverted converters are run in both directions. An integer
 * map is also wrapped as double data, and writes through that wrapper must land in the map.
 */
package obvetia.converter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

import obvetia.graph.Edge;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.graph.data.EdgeLengthData;
import obvetia.graph.data.NodeDegreeData;
import obvetia.util.Converter;
import obvetia.util.ConverterUtils;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.MapData;
import obvetia.util.Size2D;

class ConvertersTest {

	@Test
	void gradientAtItsEndsAndMiddle() {
		GradientColorConverter<Double> gc = new GradientColorConverter<>(0, 10, 3, Color.RED, Color.BLUE);
		// -5 lies below the lower bound 0, so the start colour is expected rather than an
		// extrapolated one.
		assertEquals(Color.RED, gc.convert(-5d));
		assertEquals(Color.BLUE, gc.convert(10d));
		Color middle = gc.convert(5d);
		// Index 0 of RGBtoHSB is the hue in [0, 1]. Red is 0 and blue about 0.67, so a midpoint
		// strictly between 0.1 and 0.6 shows the colour was blended and not snapped to an end.
		float hue = Color.RGBtoHSB(middle.getRed(), middle.getGreen(), middle.getBlue(), null)[0];
		assertTrue(hue > 0.1 && hue < 0.6, middle.toString());
		// A lower bound above the upper bound is rejected at construction.
		assertThrows(IllegalArgumentException.class, () -> new GradientColorConverter<Double>(5, 1, Color.RED));
	}

	@Test
	void degreesAndEdgeLengths() {
		SimpleGraph<Node, Edge> g = new SimpleGraph<>(true);
		Node a = new Node(0, 0), b = new Node(3, 4), c = new Node(3, 0);
		g.addNode(a);
		g.addNode(b);
		g.addNode(c);
		g.addEdge(new Edge(), a, b);
		g.addEdge(new Edge(), a, c);
		g.addEdge(new Edge(), b, c);
		// The directed edges are a->b, a->c and b->c, so a and c each touch two edges in total.
		assertEquals(2, new NodeDegreeData<>(g).get(a));
		assertEquals(2, new NodeDegreeData<>(g).get(c));
		// The two flags count directions separately: a has no incoming and two outgoing edges, so
		// (true, false) gives 0 and (false, true) gives 2.
		assertEquals(0, new NodeDegreeData<>(g, true, false).get(a));
		assertEquals(2, new NodeDegreeData<>(g, false, true).get(a));
		// Lengths come from node positions: a-b is the 3-4-5 hypotenuse, a-c is 3 and b-c is 4, so
		// the maximum is 5 and the minimum is 3.
		assertEquals(5, EdgeLengthData.calcMaxEdgeLength(g, Node.POSITION_DATA), 1e-9);
		assertEquals(3, EdgeLengthData.calcMinEdgeLength(g, Node.POSITION_DATA), 1e-9);
		assertEquals(new Point2D.Double(3, 4), b.getPosition());
	}

	@Test
	void chainedConvertersAndConvertedData() {
		// 2 becomes 2.0, the linear step maps it to 16 (3 * 2 + 10), and 16 becomes a square
		// dimension; convertBack runs the same chain in reverse from 16 to 2.
		Converter<Integer, Dimension2D> size = ConverterUtils.chain(
				IntToDoubleConverter.INSTANCE,
				ConverterUtils.chain(new LinearConverter<Double>(3, 10), DoubleToDimConverter.INSTANCE));
		assertEquals(16, size.convert(2).getWidth(), 1e-9);
		assertEquals(2, size.convertBack(new Size2D.Double(16, 16)));
		// Inverting the int-to-double converter turns 7.9 into 7, so the way back truncates rather
		// than rounds.
		assertEquals(7, ConverterUtils.invert(IntToDoubleConverter.INSTANCE).convert(7.9));

		MapData<String, Integer> degrees = new MapData<>(4, 1);
		Data<String, Double> asDouble = DataUtils.convert(degrees, IntToDoubleConverter.INSTANCE);
		// A key that was never set reads as 1.0.
		assertEquals(1.0, asDouble.get("jamais fixé"));
		asDouble.set("a", 5.0);
		// Setting through the converted view turns 5.0 back into the integer 5 and stores it in
		// the underlying map.
		assertEquals(5, degrees.get("a"));
		assertNull(new MapData<String, Integer>().get("a"));
	}
}
