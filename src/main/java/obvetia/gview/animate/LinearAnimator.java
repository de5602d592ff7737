/*
 * Moves each node of a component from its current position to a target position in equal steps,
 * repainting only the damaged area around each node. Positions are changed in place in the
 * component's position data. Quality is lowered at the first step and restored at the end, when
 * every node is snapped exactly onto its target.
 */
package obvetia.gview.animate;

import java.awt.geom.Point2D;

import obvetia.gview.GraphComponent;
import obvetia.util.Data;

public class LinearAnimator <N, E> extends AbstractAnimator {

	private GraphComponent<N, E> component;
	private Data<N, Point2D> targetPoints;
	
	public LinearAnimator(GraphComponent<N, E> component,
			Data<N, Point2D> targetPoints, int nbSteps,
			int duration) {
		super(nbSteps, duration);
		this.component = component;
		this.targetPoints = targetPoints;
	}

	public LinearAnimator(GraphComponent<N, E> component,
			Data<N, Point2D> targetPoints) {
		this(component, targetPoints, 50, 500);
	}

	protected void calcPos(N node, Point2D current,
			Point2D target, int step) {
		double cx = target.getX() - current.getX();
		double cy = target.getY() - current.getY();
		// The remaining distance is divided by the remaining steps. With 50 steps, at step 48 i is
		// 2 and the node moves half the way, and at step 49 it lands on the target.
		int i = getNbSteps() - step;
		double x = current.getX() + cx / i;
		double y = current.getY() + cy / i;
		current.setLocation(x, y);
	}
	
	protected void processStep(int step) {
		for (N node: component.getGraph()) {
			// Damage is reported before and after the move so that both the old and the new areas
			// repaint.
			component.reportNodeDamage(node);
			Point2D p = component.getPositions().get(node);
			Point2D tp = targetPoints.get(node);
			calcPos(node, p, tp, step);
			component.reportNodeDamage(node);
		}
		component.repaintDamage();
	}
	
	protected void animationStarted(int step) {
		component.disableQuality();
	}
	
	protected void animationEnded(int step) {
		for (N node: component.getGraph()) {
			component.reportNodeDamage(node);
			Point2D p = component.getPositions().get(node);
			Point2D tp = targetPoints.get(node);
			p.setLocation(tp);
			component.reportNodeDamage(node);
		}
		component.restoreQuality();
		component.repaintDamage();
	}
	
}
