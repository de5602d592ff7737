package obvetia.gview.action;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obvetia.gview.GraphComponent;
import obvetia.gview.ShapeDrawable;
import obvetia.gview.event.GraphComponentEvent;

public class SelectAction <N, E> extends 
		AbstractGraphAction<N, E> {

	/** A graphic representation of the
	 * current selection frame */
	private ShapeDrawable<Rectangle2D> selectionRec;
	
	/**
	 * Graph-coordinate point where the current drag began; it stays the fixed corner of the frame.
	 */
	private Point2D firstPoint;
	
	public SelectAction(GraphComponent<N, E> component) {
		super(component);
	}
	
	public void connected(GraphComponent<N, E> component,
			boolean connected) {
		stopAction();
	}

	public void nodeClicked(GraphComponentEvent<N, ?> e) {
		if (button1Down(e)) {
			// A plain click replaces the selection, Shift adds to it, and Control toggles the
			// clicked node.
			if (!shiftDown(e) && !controlDown(e)
					&& !getSelection().isEmpty())
				getSelection().clear();

			if (controlDown(e))
				getSelection().toggleNode(e.getNode());
			else
				getSelection().addNode(e.getNode());
		}
	}
	
	public void edgeClicked(GraphComponentEvent<?, E> e) {
		if (button1Down(e)) {
			if (!shiftDown(e) && !controlDown(e))
				getSelection().clear();
			if (controlDown(e))
				getSelection().toggleEdge(e.getEdge());
			else
				getSelection().addEdge(e.getEdge());
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (button1Down(e) )
			getSelection().clear();
	}
	
	public void mouseDragged(MouseEvent e) {
		if (button1Down(e)) {
			Point2D p = getMetric().componentToGraph(e.getPoint());
			if (selectionRec != null) {
				// The bounds are reported before and after the resize so that both the old and the
				// new frame areas get repainted.
				moveViewNearBounds(e);
				getComponent().reportDamage(selectionRec.getBounds());
				selectionRec.getShape().setFrameFromDiagonal(firstPoint, p);
				getComponent().reportDamage(selectionRec.getBounds());
				getComponent().repaintDamage();
			} else {
				// The first drag event only creates a zero-size frame at the start point.
				firstPoint = p;
				getComponent().disableQuality();
				Rectangle2D.Double rect = new Rectangle2D.Double(
						p.getX(),
						p.getY(), 0, 0);
				selectionRec = new ShapeDrawable<Rectangle2D>(
						rect,
						Color.GRAY, getMetric());
				getComponent().setCursor(Cursor.getPredefinedCursor(
						Cursor.CROSSHAIR_CURSOR));
				getComponent().addDrawable(selectionRec);
			}
		}
	}
	
	public void mouseReleased(MouseEvent e) {
		if (selectionRec != null) {
			// Without Shift, the framed elements replace the selection; with Shift, they are added
			// to it.
			if (!shiftDown(e))
				getSelection().clear();
			getSelection().addFromFrame(selectionRec.getShape());
		}
		// Also called on a release that had no drag, where it does nothing.
		stopAction();
	}
	
	private void stopAction() {
		if (selectionRec != null) {
			getComponent().setCursor(Cursor.getDefaultCursor());
			getComponent().removeDrawable(selectionRec);
			getComponent().restoreQuality();
			selectionRec = null;
		}
	}

	public void keyPressed(KeyEvent e) {
		if (controlDown(e) && e.getKeyCode() == KeyEvent.VK_A) {
			getSelection().addAll();
		} else if (controlDown(e) && e.getKeyCode() == KeyEvent.VK_I) {
			getSelection().invert();
		}
	}
	
}
