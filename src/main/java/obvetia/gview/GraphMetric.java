package obvetia.gview;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import obvetia.util.Size2D;

/**
 * Gère les interactions et dpéendences entre les coordonnées graphiques et de
 * l'affichage. Le zoom minimal, maximal et le pas d'increment du zoom peuvent
 * être modifiés via les méthodes adéquates.
 * La méthode {@code centerView()} déplace le coin du GraphComponent de sorte 
 * que tous les noeuds et arêtes soient visibles, en une seule vue.
 * 
 *
 */
public class GraphMetric<N, E> {

	private static final long serialVersionUID = 66L;
	/**
	 * Valeur de référence de l'incrementation du zoom
	 */
	private final static int SMALLER_STEP = 4;
	/**
	 * Valeur par défaut du zoom minimal
	 */
	private final static double DEFAULT_MIN_ZOOM = 0.05;
	/**
	 * Valeur par défaut du zoom maximal
	 */
	private final static double DEFAULT_MAX_ZOOM = 12.0;
	/**
	 * Valeur par défaut du pas du zoom
	 */
	private final static double DEFAULT_STEP = 0.25;
	/**
	 * Facteur de zoom courant
	 */
	private double zoomFactor;
	/**
	 * Facteurs de zoom minimal et maximal
	 */
	private double minZoom, maxZoom;
	/**
	 * Facteur du pas du zoom
	 */
	private double stepZoom;
	/**
	 * Coordonnée (X) du coin supérieur gauche de la fenêtre affichée
	 */
	private double cornerX;
	/**
	 * Coordonnée (Y) du coin supérieur gauche de la fenêtre affichée
	 */
	private double cornerY;
	/**
	 * Composant chargé du rendu du graphe
	 */
	private GraphComponent<N, E> component;
	
	/**
	 * Crée une métrique pour un composant de rendu spécifié. Les limites et les
	 * valeurs du zoom seront celles définies
	 * 
	 * @param component
	 *            Composant de rendu
	 * @param min
	 *            Zoom minimal
	 * @param max
	 *            Zoom maximal
	 * @param step
	 *            Pas du zoom
	 * @see #DEFAULT_MIN_ZOOM
	 * @see #DEFAULT_MAX_ZOOM
	 * @see #DEFAULT_STEP
	 */
	public GraphMetric(GraphComponent<N, E> component, double min, double max, double step) {
		// The component is set first because every setter below calls its repaint, so it must be
		// non-null here.
		this.component = component;
		// The minimum is set before the maximum. While maxZoom is still 0, setMinZoom skips the
		// comparison with it, and setMaxZoom then checks against the new minimum.
		setMinZoom(min);
		setMaxZoom(max);
		setStepZoom(step);
		// A starting zoom of 1.0 is clamped into [min, max] if that range excludes it.
		setZoom(1.0);
		setCorner(0,0);
	}
	
	/**
	 * Crée une métrique par défaut
	 * 
	 * @param component
	 *            Composant de rendu
	 * @see #DEFAULT_MIN_ZOOM
	 * @see #DEFAULT_MAX_ZOOM
	 * @see #DEFAULT_STEP
	 */
	public GraphMetric(GraphComponent<N, E> component) {
		this(component, DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM, DEFAULT_STEP);
	}
	
	/**
	 * Accesseur - le zoom courant
	 * 
	 * @return Le facteur de zoom courant
	 */
	public double getZoom() {
		return zoomFactor;
	}
	
	/**
	 * Accesseur - le zoom maximal
	 * 
	 * @return le facteur du zoom maximal
	 */
	public double getMaxZoom() {
		return maxZoom;
	}

	/**
	 * Accesseur - le zoom minimal
	 * 
	 * @return le facteur du zoom minimal
	 */
	public double getMinZoom() {
		return minZoom;
	}

	/**
	 * Accesseur - le pas du zoom
	 * 
	 * @return le facteur du pas du zoom
	 */
	public double getStepZoom() {
		return stepZoom;
	}

	/**
	 * Définit le zoom maximal
	 * 
	 * @param max
	 *            Nouveau zoom maximal
	 * @throws IllegalArgumentException
	 *             Si le zoom maximal indiqué est inférieur au zoom minimal
	 */
	public void setMaxZoom(double max) {
		// The negated test also rejects NaN. minZoom is 0 only before the first setMinZoom, since
		// that setter accepts only positive values, so the ordering check is skipped during
		// construction.
		if (!(max > 0) || (max < minZoom && minZoom != 0)) {
			throw new IllegalArgumentException("La valeur spécifiée est incorrecte");
		}
		this.maxZoom = max;
		this.component.repaint();
	}
	
	/**
	 * Définit le zoom minimal
	 * 
	 * @param min
	 *            Nouveau zoom minimal
	 * @throws IllegalArgumentException
	 *             Si le zoom minimal indiqué est supérieur au zoom maximal
	 */
	public void setMinZoom(double min) {
		// This uses the same scheme as setMaxZoom. maxZoom is 0 only before the first setMaxZoom,
		// so during construction any positive minimum is accepted.
		if (!(min > 0) || (min > maxZoom && maxZoom != 0)) {
			throw new IllegalArgumentException("La valeur spécifiée est incorrecte");
		}
		this.minZoom = min;
		this.component.repaint();
	}

	/**
	 * Définit le pas du zoom
	 * 
	 * @param step
	 *            Nouveau pas du zoom
	 * @throws IllegalArgumentException
	 *             Si le pas du zoom n'est pas strictement positif
	 */
	public void setStepZoom(double step) {
		// The negated test rejects zero, negatives and NaN.
		if (!(step > 0)) {
			throw new IllegalArgumentException("La valeur spécifiée est incorrecte");
		}
		this.stepZoom = step;
		this.component.repaint();
	}
	/**
	 * Augmente le facteur de zoom d'un cran
	 */
	public void incZoom() {
		// Below 1 the step is stepZoom / SMALLER_STEP, finer than above 1. With the default step
		// 0.25, 0.5 goes to 0.5625 and 1.0 goes to 1.25. A step is taken only if the result stays
		// strictly below maxZoom; otherwise the zoom is unchanged.
		if (zoomFactor < 1 && zoomFactor + stepZoom / SMALLER_STEP < maxZoom) {
			setZoom(zoomFactor + stepZoom / SMALLER_STEP);
		} else if (zoomFactor + stepZoom < maxZoom) {
			setZoom(zoomFactor + stepZoom);
		}
	}

	/**
	 * Diminue le facteur de zoom d'un cran
	 */
	public void decZoom() {
		// The fine step is used whenever the result lands below 1, so going down from 1.0 gives
		// 0.9375 while going down from 1.25 gives 1.0. The result must stay strictly above minZoom
		// or nothing changes.
		if (zoomFactor - stepZoom / SMALLER_STEP < 1 && zoomFactor - stepZoom / SMALLER_STEP > minZoom) {
			setZoom(zoomFactor - stepZoom / SMALLER_STEP);
		} else if (zoomFactor - stepZoom > minZoom) {
			setZoom(zoomFactor - stepZoom);
		}
	}
	
	/**
	 * Redéfinit le facteur de zoom à 1
	 */
	public void defaultZoom() {
		setZoom(1);
	}
	
	/**
	 * Définit la nouvelle valeur du facteur du zoom
	 * 
	 * @param factor
	 *            Le nouveau facteur de zoom
	 */
	public void setZoom(double factor) {
		// Factors above maxZoom or below minZoom are clamped rather than rejected.
		if (factor > maxZoom) {
			zoomFactor = maxZoom;
		} else if (factor < minZoom) {
			zoomFactor = minZoom;
		} else {
			zoomFactor = factor;
		}
		this.component.repaint();
	}
	
	public Point2D getCorner() {
		return new Point2D.Double(cornerX, cornerY);
	}
	
	public double getCornerX() {
		return cornerX;
	}

	public double getCornerY() {
		return cornerY;
	}
	
	public void setCorner(Point2D corner) {
		setCorner(corner.getX(), corner.getY());
	}
	
	public void setCorner(double x, double y) {
		cornerX = x;
		cornerY = y;
		this.component.repaint();
	}
	
	/**
	 * Calcule la transformation associée au composant graphique. Le dessin des
	 * éléments graphiques sera alors effectué à l'aide de la valeur retournée.
	 * Par exemple, l'appel à la méthode {@code draw} de la classe
	 * {@code Graphics2D} sur un noeud dont les coordonnées sont exprimées par
	 * rapport au graphe affichera ce noeud au bon endroit, en utilisant la
	 * valeur retournée par la méthode {@code getTransform}
	 * 
	 * @return La matrice de transformation affinée d'un graphe
	 */
	public AffineTransform getTransform() {
		// AffineTransform applies the last concatenated call first, so a graph point is shifted by
		// the corner and then scaled, matching graphToComponent. With zoom 2 and corner (10, 5),
		// graph (13, 7) maps to (6, 4).
		AffineTransform res = new AffineTransform();
		res.scale(zoomFactor, zoomFactor);
		res.translate(-cornerX, -cornerY);
		return res;
	}

	/**
	 * Passe des coordonnées du graphe aux coordonnées relatives à la vue.
	 * 
	 * @param x
	 *            abscisse dans le modèle
	 * @param y
	 *            ordonnée dans le modèle
	 * @return les coordonnées relatives à la vue de la position initialement
	 *         exprimée par rapport au graphe
	 * @see #componentToGraph(int x, int y)
	 */
	public Point graphToComponent(double x, double y) {
		// The int cast truncates toward zero, so the round trip loses precision. With zoom 2 and
		// corner (10, 5), graph (13.3, 5) gives (6, 0), and componentToGraph(6, 0) returns (13,
		// 5).
		int cx = (int)((x - cornerX) * zoomFactor);
		int cy = (int)((y - cornerY) * zoomFactor);
		return new Point(cx, cy);
	}

	/**
	 * Passe des coordonnées de la vue aux coordonnées relatives au graphe.
	 * 
	 * @param x
	 *            abscisse dans la vue
	 * @param y
	 *            ordonnée dans la vue
	 * @return les coordonnées relatives au graphe de la position initialement
	 *         exprimée par rapport à la vue
	 * @see #graphToComponent(double x, double y)
	 */
	public Point2D componentToGraph(int x, int y) {
		double rx = (x / zoomFactor) + cornerX;
		double ry = (y / zoomFactor) + cornerY;
		return new Point2D.Double(rx, ry);
	}

	/**
	 * Passe des coordonnées du graphe aux coordonnées relatives à la vue.
	 * 
	 * @param p
	 *            Position dans le graphe
	 * @return Les coordonnées de la position initialement exprimées par rapport
	 *         au graphe, mais maintenant relatives à la vue
	 * @see #componentToGraph(Point p)
	 */
	public Point graphToComponent(Point2D p) {
		return graphToComponent(p.getX(), p.getY());
	}
	

	public Point2D componentToGraph(Point p) {
		return componentToGraph(p.x, p.y);
	}

	/**
	 * Passe des dimensions du graphe aux dimensions relatives à la vue.
	 * 
	 * @param dim
	 *            Dimensions du modèle
	 * @return Les dimensions relatives à la vue
	 * @see #componentToGraph(Dimension dim)
	 */
	public Dimension graphToComponent(Dimension2D dim) {
		return new Dimension((int)(dim.getWidth() * zoomFactor), (int)(dim.getHeight() * zoomFactor));
	}
	
	/**
	 * Passe des dimensions de la vue aux dimensions relatives au graphe.
	 * 
	 * @param dim
	 *            Dimension de la vue
	 * @return Les dimensions relatives au graphe
	 * @see #graphToComponent(Dimension2D dim)
	 */
	public Dimension2D componentToGraph(Dimension dim) {
		return new Size2D.Double(dim.width / zoomFactor, dim.height / zoomFactor);
	}

	/**
	 * Passe des coordonnées du graphe aux coordonnées relatives à la vue
	 * 
	 * @param r
	 *            Rectangle relatif aux graphe
	 * @return Les coordonnées relatives à la fenêtre de la position initialement
	 *         exprimée par rapport au graphe
	 * @see #componentToGraph(Rectangle r)
	 */
	public Rectangle graphToComponent(Rectangle2D r) {
		Point p = graphToComponent(r.getX(), r.getY());
		int w = (int)(r.getWidth() * zoomFactor);
		int h = (int)(r.getHeight() * zoomFactor);
		return new Rectangle(p.x, p.y, w, h);
	}

	/**
	 * 
	 * Passe des coordonnées de la vue aux coordonnées relatives au graphe
	 * 
	 * @param r
	 *            Rectangle relatif à la fenêtre
	 * @return Les coordonnées de la position initialement exprimées par rapport
	 *         à la vue, maintenant exprimées par rapport au graphe
	 * @see #graphToComponent(Rectangle2D r)
	 */
	public Rectangle2D componentToGraph(Rectangle r) {
		Point2D p = componentToGraph(new Point(r.x, r.y));
		double w = r.width / zoomFactor;
		double h = r.height / zoomFactor;
		return new Rectangle2D.Double(p.getX(), p.getY(), w, h);
	}
	
	/**
	 * Place le coin de la vue en haut à gauche de la zone englobant le graphe
	 * puis, si le graphe a plus d'un noeud, utilise le plus grand facteur
	 * de zoom possible tout en assurant que le graphe tienne entièrement dans
	 * la fenêtre.
	 * 
	 */
	public void centerView() {
		Rectangle2D bounds = this.getMaxBounds();
		if (bounds != null) {
			if (this.component.getGraph().nbNodes() > 1) {
				// The +1 keeps the divisor non-zero when all nodes share a coordinate. An 800x600
				// component and bounds of 399x199 give zx = 2 and zy = 3, so the zoom is 2, and
				// setZoom still clamps it. With a single node the current zoom is kept.
				double zx = this.component.getWidth() / (bounds.getWidth() + 1);
				double zy = this.component.getHeight() / (bounds.getHeight() + 1);
				setZoom(Math.min(zx, zy));
			}
			// The center minus half the size is the minimum X and Y of the bounds, so the graph's
			// top-left corner lands at the view's top-left.
			this.setCorner(
					bounds.getCenterX() - bounds.getWidth() / 2,
					bounds.getCenterY() - bounds.getHeight() / 2);
		}
	}

	/**
	 * Donne la plus petite zone rectangulaire (qui ne tient pas compte du zoom)
	 * contenant tous les noeuds et toutes les arêtes.
	 * 
	 * @return Le rectangle englobant l'entièreté du graphe, null si le graphe
	 *         n'a aucun noeud
	 */
	public Rectangle2D getMaxBounds() {
		// The first node's bounds seed the result, because adding to a fresh empty
		// Rectangle2D.Double would pull the origin (0, 0) into the union. The method returns null
		// when the graph has no nodes.
		Rectangle2D res = null;
		for (Iterator<N> it = this.component.getGraph().iterator(); it.hasNext();) {
			if (res == null) {
				res = new Rectangle2D.Double();
				res.setFrame(this.component.getNodeRenderer().getBounds(it.next()));
			} else {
				res.add(this.component.getNodeRenderer().getBounds(it.next()));
			}
		}
		// Edge bounds widen the rectangle built from the nodes.
		for (Iterator<E> it = this.component.getGraph().edgesIterator(); it.hasNext();) {
			res.add(this.component.getEdgeRenderer().getBounds(it.next()));
		}
		return res;
	}
}
