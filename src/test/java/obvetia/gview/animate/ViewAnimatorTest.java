/*
 * Checks that a view animation ends on its last centre and zoom, and that LinearConverter maps
 * values both ways. The animator is started on the Swing event thread and polled from the test
 * thread until it reports it has finished.
 */
package obvetia.gview.animate;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obvetia.converter.LinearConverter;
import obvetia.graph.Edge;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gview.GraphComponent;

class ViewAnimatorTest {

	@Test
	void viewAnimatorEndsOnTheLastCentreAndZoom() throws Exception {
		SimpleGraph<Node, Edge> g = new SimpleGraph<>(false);
		g.addNode(new Node(0, 0));
		GraphComponent<Node, Edge> comp = new GraphComponent<>(g, Node.POSITION_DATA);
		comp.setSize(400, 200);
		// The centre and zoom arrays are paired by index, so the animation should end on centre
		// (20, 20) with zoom 0.5.
		ViewAnimator<Node, Edge> va = new ViewAnimator<>(comp,
				new Point2D[] { new Point2D.Double(100, 100), new Point2D.Double(20, 20) }, new double[] { 4, 0.5 }, 20, 200);
		SwingUtilities.invokeAndWait(va::start);
		// Polls at most 100 times at 50 ms, so the test waits about 5 seconds before it gives up.
		for (int i = 0; i < 100 && !va.isFinished(); i++)
			Thread.sleep(50);
		// Running an empty task with invokeAndWait lets any events already queued on the Swing
		// thread run first, so the metric is read after the final frame.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(va.isFinished());
		assertEquals(0.5, comp.getMetric().getZoom(), 1e-9);
		// centre (20, 20) : coin = centre - demi-vue / zoom
		assertEquals(20 - 400, comp.getMetric().getCornerX(), 1e-9);
		assertEquals(20 - 200, comp.getMetric().getCornerY(), 1e-9);
	}

	@Test
	void linearConverterBothWays() {
		LinearConverter<Double> lc = new LinearConverter<>(3, 10);
		// With factor 3 and offset 10: 3*5+10 = 25 one way and (25-10)/3 = 5 back; for Integer 2
		// the result is 3*2+10 = 16.
		assertEquals(25, lc.convert(5d), 1e-9);
		assertEquals(5, lc.convertBack(25d), 1e-9);
		assertEquals(16, new LinearConverter<Integer>(3, 10).convert(2), 1e-9);
		assertNull(lc.convert(null));
	}
}
