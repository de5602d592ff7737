/*
 * Lets the user drag a freehand lasso over the graph view. On release, the selection is replaced
 * with every node and edge whose rendered bounds lie wholly inside the lasso. A press starts a
 * path in graph coordinates, and each drag extends it and redraws a closed blue outline. The
 * release does the selection, removes the outline and resets it for the next press.
 */
package obvetia.temp;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Iterator;

import obvetia.gview.GraphComponent;
import obvetia.gview.GraphRenderer;
import obvetia.gview.ShapeDrawable;
import obvetia.gview.action.AbstractGraphAction;

public class SelectAreaAction<N, E> extends AbstractGraphAction<N, E> {

	/**
	 * Non-null only while a drag is in progress. It holds the drawn, closed copy, while realPath
	 * keeps the open path of points.
	 */
	private ShapeDrawable<Path2D> pathArea;
	private Path2D realPath;
	
	public SelectAreaAction(GraphComponent<N, E> comp) {
		super(comp);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (pathArea == null) {
			realPath = new Path2D.Double();
			
			Point2D p = toGraphPoint(e);
			realPath.moveTo(p.getX(), p.getY());
			
			Path2D.Double draw = new Path2D.Double(realPath);
			
			pathArea = new ShapeDrawable<Path2D>(draw, Color.BLUE, 3, getMetric());
			getComponent().addDrawable(pathArea);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (pathArea == null) return;
		
		Point2D p = toGraphPoint(e);
		
		realPath.lineTo(p.getX(), p.getY());
		
		getComponent().reportDamage(pathArea.getBounds());

		// The outline is rebuilt from realPath each time, so the closing segment back to the start
		// follows the cursor instead of accumulating.
		pathArea.getShape().reset();
		pathArea.getShape().append(realPath, false);
		pathArea.getShape().closePath();
		
		getComponent().reportDamage(pathArea.getBounds());
		
		getComponent().repaintDamage();
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if (pathArea != null) {
			addToSelection();
			
			getComponent().reportDamage(pathArea.getBounds());
			getComponent().removeDrawable(pathArea);
			pathArea = null;
			getComponent().repaintDamage();
		}
	}
	
	private void addToSelection() {
		getSelection().clear();
		
		Path2D areaPath = pathArea.getShape();
		
		GraphRenderer<N> nr = getComponent().getNodeRenderer();
		
		Iterator<N> itN = getGraph().nodesIterator();
		while (itN.hasNext()) {
			N n = itN.next();
			
			if (areaPath.contains(nr.getBounds(n))) {
				getSelection().addNode(n);
			}
		}
		
		GraphRenderer<E> er = getComponent().getEdgeRenderer();
		
		Iterator<E> itE = getGraph().edgesIterator();
		while (itE.hasNext()) {
			E e = itE.next();
			
			if (areaPath.contains(er.getBounds(e))) {
				getSelection().addEdge(e);
			}
		}
	}

}
