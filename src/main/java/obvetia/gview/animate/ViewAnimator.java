package obvetia.gview.animate;

import java.awt.geom.Point2D;

import obvetia.gview.GraphComponent;
import obvetia.gview.GraphMetric;

/**
 * Déplace la vue d'un composant de graphe en passant tour à tour par les
 * centres et les facteurs de zoom donnés.
 */
public class ViewAnimator<N, E> extends AbstractAnimator {

	private GraphComponent<N, E> component;
	private Point2D[] centers;
	private double[] zooms;
	private Point2D startCenter;
	private double startZoom;

	/**
	 * @param centers centres successifs de la vue (coordonnées du graphe).
	 * @param zooms facteurs de zoom successifs, un par centre.
	 */
	public ViewAnimator(GraphComponent<N, E> component, Point2D[] centers,
			double[] zooms, int nbSteps, int duration) {
		super(nbSteps, duration);
		this.component = component;
		this.centers = centers.clone();
		this.zooms = zooms.clone();
	}

	protected void processStep(int step) {
		GraphMetric<N, E> metric = component.getMetric();
		if (step == 0) {
			startZoom = metric.getZoom();
			// Centre = corner + half the component size divided by the zoom. Corner (100, 50),
			// size 800x600 and zoom 2 give (300, 200).
			startCenter = new Point2D.Double(
					metric.getCornerX() + component.getWidth() / (2 * startZoom),
					metric.getCornerY() + component.getHeight() / (2 * startZoom));
		}
		// Position dans la suite des étapes : l'étape k va du centre k-1 au centre k.
		double t = (step + 1) * (double) centers.length / getNbSteps();
		// Example with 3 centres and 6 steps: step 0 gives t = 0.5, k = 0, f = 0.5, halfway from
		// the start to centre 0. Step 5 gives t = 3, k clamped to 2, f = 1, exactly on the last
		// centre. The clamp keeps k inside the arrays on the last step.
		int k = Math.min((int) t, centers.length - 1);
		double f = t - k;
		Point2D from = k == 0 ? startCenter : centers[k - 1];
		double fromZoom = k == 0 ? startZoom : zooms[k - 1];
		setView(from.getX() + f * (centers[k].getX() - from.getX()),
				from.getY() + f * (centers[k].getY() - from.getY()),
				fromZoom + f * (zooms[k] - fromZoom));
	}

	private void setView(double x, double y, double zoom) {
		GraphMetric<N, E> metric = component.getMetric();
		metric.setZoom(zoom);
		// The corner uses the zoom the metric reports back, not the one asked for, so the point
		// stays centred even if the metric alters it.
		double z = metric.getZoom();
		metric.setCorner(x - component.getWidth() / (2 * z), y - component.getHeight() / (2 * z));
	}

	protected void animationStarted(int step) {
		component.disableQuality();
	}

	protected void animationEnded(int step) {
		int last = centers.length - 1;
		// The final view is set exactly, however many steps actually ran.
		setView(centers[last].getX(), centers[last].getY(), zooms[last]);
		component.restoreQuality();
	}

}
