package obvetia.gview.renderer;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Représentation graphique pour la terminaison d'une flèche.
 */
public enum ArrowShape {
	Arrow, Triangle, Circle, Diamond, Box;

	/**
	 * Retourne la forme associée à la flèche.
	 * 
	 * @param position le point sur lequel est positionnée la flèche
	 * @param direction la direction de la flèche
	 * @param size la grandeur associée à la flèche
	 */
	public Shape getShape(Point2D position, Point2D direction, int size) {
		switch (this) {
		case Arrow:
			return getArrow(position, direction, size);
		case Triangle:
			// Triangle is turned by PI from the direction angle.
			return NodeShape.getPolygon(position, new Dimension(2 * size, 2 * size), 3,
					Math.atan2(direction.getY(), direction.getX()) + Math.PI);
		case Circle:
			return NodeShape.getEllipse(position, new Dimension(2 * size, 2 * size));
		case Diamond:
			return NodeShape.getPolygon(position, new Dimension(2 * size, 2 * size), 4,
					Math.atan2(direction.getY(), direction.getX()));
		case Box:
			// Box uses the same four-sided polygon as Diamond; the extra PI/4 turn is the only
			// difference between them.
			return NodeShape.getPolygon(position, new Dimension(2 * size, 2 * size), 4,
					Math.atan2(direction.getY(), direction.getX()) + Math.PI / 4);
		// Not reached with the current constants.
		default:
			return null;
		}
	}

	/**
	 * Retourne une forme pour la représentation d'une flèche.
	 * 
	 * @param position le point sur lequel est positionnée la flèche
	 * @param direction la direction de la flèche
	 * @param size la grandeur associée à la flèche
	 * @return Shape
	 */
	public static Shape getArrow(Point2D position, Point2D direction, int size) {
		// The atan2 arguments are swapped on purpose, matching xCor using sin and yCor using cos;
		// direction (0, 1) gives an angle of 0 and a tip along +y.
		final double ANGLE = Math.atan2(direction.getX(), direction.getY());
		final double BASE = 0.35;
		Path2D shape = new GeneralPath();
		int longLength = 3 * size;
		int shortLength = (int) (2.5 * size);
		// The start is pulled back by size along the direction; this assumes a unit direction,
		// otherwise the offset scales with its length.
		double startX = position.getX() - size * direction.getX();
		double startY = position.getY() - size * direction.getY();
		shape.moveTo(startX, startY);
		// Two long sides at plus and minus 0.35 rad around a shorter middle point form the notched
		// head; with size 4, the sides are 12 and the middle is 10.
		shape.lineTo(startX + xCor(longLength, ANGLE + BASE), startY + yCor(longLength, ANGLE + BASE));
		shape.lineTo(startX + xCor(shortLength, ANGLE), startY + yCor(shortLength, ANGLE));
		shape.lineTo(startX + xCor(longLength, ANGLE - BASE), startY + yCor(longLength, ANGLE - BASE));
		shape.closePath();
		return shape;
	}

	private static double yCor(int len, double val) {
		return len * Math.cos(val);
	}

	private static double xCor(int len, double val) {
		return len * Math.sin(val);
	}

}
