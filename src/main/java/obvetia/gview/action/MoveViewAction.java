/*
 * Pans the graph view with right-button drags and zooms it around the cursor with the mouse wheel,
 * lowering rendering quality while the view moves. The first right-button drag event only records
 * the view corner and the mouse point. Later drag events offset the corner from those saved
 * values, and a release clears them. Node and edge drag and release events go to the same mouse
 * handlers, so panning also works when the drag starts on a graph element.
 */
package obvetia.gview.action;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import obvetia.gview.GraphComponent;
import obvetia.gview.event.GraphComponentEvent;

public class MoveViewAction <N, E> extends
        AbstractGraphAction<N, E> {

	private Point2D lastCorner;
	private Point lastPoint;

	private Runnable postponeQuality = new Runnable() {

		public void run() {
			getComponent().restoreQuality();
		}
		
	};

	public MoveViewAction(GraphComponent<N, E> component) {
		super(component);
	}
	
	public void mouseReleased(MouseEvent e) {
		if (lastPoint != null) {
			lastPoint = null;
			lastCorner = null;
			getComponent().restoreQuality();
			getComponent().setCursor(Cursor.getDefaultCursor());
		}
	}
	
	public void mouseDragged(MouseEvent e) {
		// The pixel offset is divided by the zoom to turn it into graph units. For example,
		// dragging 20 px to the left at zoom 2 adds 10 to the corner x.
		if (button3Down(e) && lastCorner != null) {
			double x1 = lastCorner.getX()
			        + (lastPoint.getX() - e.getX()) /
					getMetric().getZoom();
			double y1 = lastCorner.getY()
			        + (lastPoint.getY() - e.getY()) /
					getMetric().getZoom();
			getMetric().setCorner(x1, y1);
			getComponent().setCursor(
					Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			
		} else if (button3Down(e)) {
			// A copy is kept so that the offset is always measured from the corner at drag start,
			// even if the metric changes the returned point in place.
			lastCorner = (Point2D) getMetric().getCorner().clone();
			lastPoint = e.getPoint();
			getComponent().disableQuality();
		}
	}
	
	public void nodeDragged(GraphComponentEvent<N, ?> e) {
		mouseDragged(e);
	}
	
	public void edgeDragged(GraphComponentEvent<?, E> e) {
		mouseDragged(e);
	}
	
	public void nodeReleased(GraphComponentEvent<N, ?> e) {
		mouseReleased(e);
	}
	
	public void edgeReleased(GraphComponentEvent<?, E> e) {
		mouseReleased(e);
	}
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		getComponent().disableQuality();

		// The graph point under the cursor is taken before and after the zoom change. Shifting the
		// corner by their difference keeps that point under the cursor.
		Point2D p1 = getMetric().componentToGraph(e.getPoint());
		if (e.getWheelRotation() > 0)
			getMetric().decZoom();
		else
			getMetric().incZoom();
		
		// Reorient the view
		Point2D p2 = getMetric().componentToGraph(e.getPoint());

		double x = getMetric().getCornerX() + p1.getX() - p2.getX();
		double y = getMetric().getCornerY() + p1.getY() - p2.getY();
		getMetric().setCorner(x, y);
		
		// invokeLater runs after the events already queued, so quality comes back once the burst
		// of wheel events has been handled.
		SwingUtilities.invokeLater(postponeQuality);
	}

}
