package obvetia.gview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Cette classe est une surcouche d'une forme géométrique mettant en place les
 * informations liées à son dessin dans un certain contexte {@code Graphics}.
 * Cet objet est utilisé, entre autres, pour les noeuds, mais tout objet
 * implémentant l'interface {@code java.awt.Shape} sera capable d'utiliser
 * cet objet pour extérioraliser son dessin.
 * 
 *
 * @param <T>
 *            Type de la forme géométrique
 */
public class ShapeDrawable<T extends Shape> implements Drawable {

	/**
	 * Forme géométrique
	 */
	private T shape;
	
	/**
	 * Largeur de la bordure de la forme
	 */
	private int tickBorder;
	
	/**
	 * Couleur de la forme géométrique
	 */
	private Color color;
	
	/**
	 * Position verticale de plan du dessin : arrière-plan, plan frontal, etc.
	 */
	private Position zPos;
	
	/**
	 * Métrique utilisée pour adapter l'épaisseur du trait au zoom
	 */
	private GraphMetric<?, ?> metric;

	/**
	 * Crée un nouvel objet de dessin au premier plan, avec une couleur donnée
	 * et une bordure de largeur 1.
	 * 
	 * @param shape
	 *            Forme géométrique
	 * @param color
	 *            Couleur du dessin
	 * @param metric
	 *            Métrique de dessin de la forme dans le graphe
	 */
	public ShapeDrawable(T shape, Color color, GraphMetric<?, ?> metric) {
		this(shape, color, 1, Position.FOREGROUND, metric);
	}

	/**
	 * Crée un nouvel objet de dessin, avec une couleur et une position
	 * données et une bordure de largeur 1.
	 * 
	 * @param shape
	 *            Forme géométrique
	 * @param color
	 *            Couleur du dessin
	 * @param zPos
	 *            Position sur l'axe vertical (carte de profondeur)
	 * @param metric
	 *            Métrique de dessin de la forme dans le graphe
	 */
	public ShapeDrawable(T shape, Color color, Position zPos, GraphMetric<?, ?> metric) {
		this(shape, color, 1, zPos, metric);
	}
	
	public ShapeDrawable(T shape, Color color, int tick, GraphMetric<?, ?> metric) {
		this(shape, color, tick, Position.FOREGROUND, metric);
	}
	
	public ShapeDrawable(T shape, Color color, int tick, Position zPos, GraphMetric<?, ?> metric) {
		this.shape = shape;
		this.color = color;
		this.tickBorder = tick;
		this.zPos = zPos;
		this.metric = metric;
	}

	@Override
	public void draw(Graphics g) {
		// The context must be a Graphics2D.
		Graphics2D g2 = (Graphics2D)g;
		Color saveColor = g2.getColor();
		Stroke s = g2.getStroke();
		if (color != null) {
			g2.setColor(color);
		}
		// The metric's transform scales by the zoom, so dividing keeps the border about tick
		// pixels wide. For example, tick 1 at zoom 4 gives a 0.25 stroke. At exactly 1 the
		// caller's stroke is kept as is.
		double epaisseur = tickBorder / this.metric.getZoom(); 
		if (epaisseur != 1) {
			g2.setStroke(new BasicStroke((float)epaisseur));
		}
		g2.draw(shape);
		// Colour and stroke are restored so later drawings on the same context are unaffected.
		g2.setColor(saveColor);
		g2.setStroke(s);
	}

	@Override
	public Rectangle2D getBounds() {
		Rectangle2D rec = shape.getBounds2D();
		// Each side is padded by the border width in graph units plus 1. A 10x10 shape at (0, 0)
		// with tick 2 at zoom 1 gets dx = 3 and bounds (-3, -3, 16, 16).
		double dx = tickBorder / this.metric.getZoom() + 1;
		rec.setFrame(rec.getX() - dx, rec.getY() - dx, rec.getWidth() + 2*dx, rec.getHeight() + 2*dx);
		return rec;
	}

	@Override
	public Position zPosition() {
		return zPos;
	}

	/**
	 * Accesseur - la forme correspondant au dessin de l'objet.
	 * 
	 * @return la forme géométrique associée à l'objet
	 */
	public T getShape() {
		return shape;
	}

	/**
	 * Accesseur - la largeur du bord de la forme géométrique
	 * 
	 * @return largeur du bord de la forme
	 */
	public int getTick() {
		return tickBorder;
	}

	/**
	 * Accesseur - la couleur de la forme
	 * 
	 * @return La couleur de dessin de l'objet
	 */
	public Color getColor() {
		return this.color;
	}
}
