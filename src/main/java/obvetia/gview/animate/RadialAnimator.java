/*
 * Moves nodes along a spiral around a center point instead of a straight line. Each step rotates a
 * node by an equal share of the remaining angle and scales its distance to the center by an equal
 * share of the remaining distance change, so the node arrives at its target on the last step.
 */
package obvetia.gview.animate;

import java.awt.geom.Point2D;

import obvetia.gview.GraphComponent;
import obvetia.util.Data;

public class RadialAnimator <N, E> extends LinearAnimator<N, E> {

	private Point2D center;
	
	public RadialAnimator(GraphComponent<N, E> component,
			Data<N, Point2D> targetPoints, int nbSteps,
			int duration, Point2D center) {
		super(component, targetPoints, nbSteps, duration);
		this.center = center;
	}

	public RadialAnimator(GraphComponent<N, E> component,
			Data<N, Point2D> targetPoints, Point2D center) {
		super(component, targetPoints);
		this.center = center;
	}

	public void setCenter(Point2D center) {
		this.center = center;
	}
	
	public Point2D getCenter() {
		return center;
	}
	
	protected void calcPos(N node, Point2D current,
			Point2D target, int step) {
		double currDist = center.distance(current);
		double targetDist = center.distance(target);
		
		// A point lying on the center has no angle, so the step falls back to straight-line
		// motion.
		if (currDist == 0 || targetDist == 0) {
			super.calcPos(node, current, target, step);
			return;
		}
		
		double totalAngle = Math.atan2(
				target.getY() - center.getY(),
				target.getX() - center.getX()) 
				- Math.atan2(current.getY() - center.getY(),
						current.getX() - center.getX());
		// Le plus court chemin : écart ramené entre -pi et pi
		totalAngle = Math.IEEEremainder(totalAngle, 2 * Math.PI);

		// For example, a remaining angle of pi/2 with 5 steps left gives a rotation of pi/10 this
		// step.
		double angle = totalAngle / (getNbSteps() - step);
		
		// For example, with a current distance of 10, a target of 20 and 5 steps left, the ratio
		// is 1 + 10/(5*10) = 1.2. The new distance is 12, one fifth of the remaining change.
		double ratio =  1 + ((targetDist - currDist)
				/ ((getNbSteps() - step) * currDist));

		angle = Math.atan2(
				current.getY() - center.getY(),
				current.getX() - center.getX()) 
				+ angle;

		double x = center.getX() + currDist * ratio * Math.cos(angle);
		double y = center.getY() + currDist * ratio * Math.sin(angle);
		current.setLocation(x, y);
	}
	
}
