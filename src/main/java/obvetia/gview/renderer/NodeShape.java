package obvetia.gview.renderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import obvetia.util.Size2D;

/**
 * Node's Shape.
 */
public enum NodeShape {

	Rectangle, Folder, RoundRectangle, Diamond, Ellipse, DoubleEllipse, Triangle, InvertedTriangle, Parallelogram, Trapezium, InvertedTrapezium, Pentagon, Hexagon, Septagon, Octogon, Egg;

	/**
	 * Every constant has a case today; a new one without a case returns null, which the renderer
	 * treats as no shape: nothing drawn, no bounds, no hits.
	 */
	public Shape getShape(Point2D pos, Dimension2D size) {

		Shape shape = null;

		switch (this) {
		case Rectangle:
			shape = getRectangle(pos, size);
			break;
		case RoundRectangle:
			shape = getRoundRectangle(pos, size);
			break;
		case Ellipse:
			shape = getEllipse(pos, size);
			break;
		case DoubleEllipse:
			// Both ellipses wind the same way, so the fill covers the outer one and the inner one
			// only shows as a second outline.
			shape = getDoubleEllipse(pos, size, 0.85);
			break;
		case Triangle:
			shape = getTriangle(pos, size, false);
			break;
		case InvertedTriangle:
			shape = getTriangle(pos, size, true);
			break;
		case Diamond:
			shape = getDiamond(pos, size);
			break;
		case Egg:
			shape = getEgg(pos, size, 0.8, 1.8);
			break;
		case Folder:
			shape = getFolder(pos, size);
			break;
		case Parallelogram:
			shape = getParallelogram(pos, size);
			break;
		case Trapezium:
			shape = getTrapezium(pos, size, false);
			break;
		case InvertedTrapezium:
			shape = getTrapezium(pos, size, true);
			break;
		case Pentagon:
			// Angles set the first vertex: -PI/2 puts a vertex at the top, 0 puts one at the
			// right, giving the hexagon flat top and bottom.
			shape = getPolygon(pos, size, 5, -Math.PI / 2);
			break;
		case Hexagon:
			shape = getPolygon(pos, size, 6, 0);
			break;
		case Septagon:
			// 9PI/14 is PI/2 + PI/7, placing two vertices symmetric about straight down, so the
			// septagon has a flat bottom and a vertex at the top.
			shape = getPolygon(pos, size, 7, 9 * Math.PI / 14);
			break;
		case Octogon:
			// -PI/8 rotates by half a step, so the octagon's edges line up with the axes.
			shape = getPolygon(pos, size, 8, -0.125 * Math.PI);
			break;
		}

		return shape;
	}

	/**
	 * Returns a triangle shape centered on pos of size size
	 */
	public static Shape getTriangle(Point2D pos, Dimension2D size, boolean invert) {
		// Vertices lie on the ellipse inscribed in size, so the triangle does not fill the box: at
		// height 40 it spans from 20 above the centre to 10 below, and about 87% of the width.
		// Java2D y grows downward, so -PI/2 puts the apex up.
		return getPolygon(pos, size, 3, (invert) ? Math.PI / 2 : -Math.PI / 2);
	}

	/**
	 * Returns an ellipse shape centered on pos of dimension size
	 */
	public static Shape getEllipse(Point2D pos, Dimension2D size) {
		return new Ellipse2D.Double(pos.getX() - size.getWidth() / 2, pos.getY() - size.getHeight() / 2,
				size.getWidth(), size.getHeight());
	}

	/**
	 * Returns an double ellipse shape centered on pos of dimension size
	 * 
	 * @see {getEllipse}
	 */
	public static Shape getDoubleEllipse(Point2D pos, Dimension2D size, double size2) {
		GeneralPath path = new GeneralPath(getEllipse(pos, size));

		path.append(getEllipse(pos,
				new Size2D.Double(size.getWidth() * size2, size.getHeight() * size2)), false);

		return path;

	}

	/**
	 * Returns an rectangle shape centered on pos of dimension size
	 */
	public static Shape getRectangle(Point p, Dimension size) {
		// Integer division truncates: width 5 shifts x by 2, so the box sits half a unit off
		// centre.
		return new Rectangle(p.x - size.width / 2, p.y - size.height / 2, size.width, size.height);
	}

	/**
	 * Returns an rectangle shape centered on pos of dimension size
	 */
	public static Shape getRectangle(Point2D pos, Dimension2D size) {
		return new Rectangle2D.Double(pos.getX() - size.getWidth() / 2, pos.getY() - size.getHeight() / 2,
				size.getWidth(), size.getHeight());
	}

	/**
	 * Returns an egg shape centered on pos of dimension d, with topSize and bottomSize given relative to the
	 * dimension d.
	 */
	public static Shape getEgg(Point2D pos, Dimension2D d, double topSize, double bottomSize) {
		GeneralPath path = new GeneralPath();

		// These are half-widths of the curve control points: the bottom pulls outward more than
		// the top, which widens the lower half.
		double topSizeW = d.getWidth() * topSize / 2;
		double bottomSizeW = d.getWidth() * bottomSize / 2;

		double topSizeY = pos.getY() - d.getHeight() / 2;
		double bottomSizeY = pos.getY() + d.getHeight() / 2;

		path.moveTo(pos.getX(), topSizeY);
		path.curveTo(pos.getX() + topSizeW, topSizeY, pos.getX() + bottomSizeW, bottomSizeY, pos.getX(), bottomSizeY);
		path.curveTo(pos.getX() - bottomSizeW, bottomSizeY, pos.getX() - topSizeW, topSizeY, pos.getX(), topSizeY);

		GeneralPath path2 = new GeneralPath();
		// The curves are flattened into line segments that stray at most 0.5 units from them.
		path2.append(path.getPathIterator(null, 0.5), false);

		return path2;
	}

	/**
	 * Returns a folder shape centered on pos with a size d
	 */
	public static Shape getFolder(Point2D pos, Dimension2D d) {

		GeneralPath path = new GeneralPath();

		double w = d.getWidth() / 2;
		double h = d.getHeight() / 2;
		double cX = pos.getX();
		double cY = pos.getY();

		double topY = pos.getY() - h;

		// The left part starts 10% of the full height below the top; the tab runs from the centre
		// up to the top edge, which spans from w/7 past the centre to w/7 short of the right side.
		path.moveTo(cX - w, topY + h * 0.2);
		path.lineTo(cX, topY + h * 0.2);
		path.lineTo(cX + w / 7, topY);
		path.lineTo(cX + w - w / 7, topY);
		path.lineTo(cX + w, topY + h * 0.2);
		path.lineTo(cX + w, cY + h);
		path.lineTo(cX - w, cY + h);
		path.closePath();

		return path;
	}

	/**
	 * Returns a diamond shape centered on pos with a size d
	 */
	public static Shape getDiamond(Point2D pos, Dimension2D d) {
		GeneralPath p = new GeneralPath();

		p.moveTo(pos.getX(), pos.getY() - d.getHeight() / 2);
		p.lineTo(pos.getX() - d.getWidth() / 2, pos.getY());
		p.lineTo(pos.getX(), pos.getY() + d.getHeight() / 2);
		p.lineTo(pos.getX() + d.getWidth() / 2, pos.getY());
		p.lineTo(pos.getX(), pos.getY() - d.getHeight() / 2);

		return p;
	}

	/**
	 * Returns a parallelogramm shape centered on pos with a size d
	 */
	public static Shape getParallelogram(Point2D pos, Dimension2D d) {
		GeneralPath p = new GeneralPath();
		// The top edge runs from -3w/8 to +w/2 and the bottom from -w/2 to +3w/8, so at width 80
		// each edge is offset by 10.
		p.moveTo(pos.getX() - 3d * d.getWidth() / 8, pos.getY() - d.getHeight() / 2);
		p.lineTo(pos.getX() - d.getWidth() / 2, pos.getY() + d.getHeight() / 2);
		p.lineTo(pos.getX() + 3d * d.getWidth() / 8, pos.getY() + d.getHeight() / 2);
		p.lineTo(pos.getX() + d.getWidth() / 2, pos.getY() - d.getHeight() / 2);
		p.lineTo(pos.getX() - 3d * d.getWidth() / 8, pos.getY() - d.getHeight() / 2);

		return p;

	}

	/**
	 * Returns a trapezium shape centered on pos with a size d
	 */
	public static Shape getTrapezium(Point2D pos, Dimension2D d, boolean invert) {
		GeneralPath p = new GeneralPath();

		int factor = (invert) ? -1 : 1;
		// The narrow edge is half the full width; factor -1 swaps it to the bottom.
		p.moveTo(pos.getX() - d.getWidth() / 4, pos.getY() - factor * d.getHeight() / 2);
		p.lineTo(pos.getX() - d.getWidth() / 2, pos.getY() + factor * d.getHeight() / 2);
		p.lineTo(pos.getX() + d.getWidth() / 2, pos.getY() + factor * d.getHeight() / 2);
		p.lineTo(pos.getX() + d.getWidth() / 4, pos.getY() - factor * d.getHeight() / 2);
		p.lineTo(pos.getX() - d.getWidth() / 4, pos.getY() - factor * d.getHeight() / 2);

		return p;

	}

	/**
	 * Returns a polygon shape centered on pos with d width and height. The polygon has nbPeaks peak and the first one
	 * is defined by the angle
	 */
	public static Shape getPolygon(Point2D pos, Dimension2D d, int nbPeaks, double angle) {
		GeneralPath p = new GeneralPath();

		double step = 2 * Math.PI / nbPeaks;

		for (int i = 0; i < nbPeaks; i++) {
			double x = pos.getX() + Math.cos(i * step + angle) * d.getWidth() / 2;
			double y = pos.getY() + Math.sin(i * step + angle) * d.getHeight() / 2;
			if (i == 0)
				p.moveTo(x, y);
			else
				p.lineTo(x, y);
		}

		p.closePath();

		return p;
	}

	public static Shape getRoundRectangle(Point2D pos, Dimension2D size) {
		// The arc sizes are half the width and height, so corner radii are a quarter of each:
		// 80x40 gives radii 20 by 10.
		return new RoundRectangle2D.Double(pos.getX() - size.getWidth() / 2, pos.getY() - size.getHeight() / 2,
				size.getWidth(), size.getHeight(), size.getWidth() / 2, size.getHeight() / 2);
	}

}
