/*
 * Reads a point from a DOT number list via DoubleListConverter, taking the first two values as x
 * and y, and writes a point back as that two-value list; null maps to null in both directions.
 */
package obvetia.io.dot;

import java.awt.geom.Point2D;

import obvetia.util.Converter;
import obvetia.util.ConverterUtils;

public class Point2DConverter implements Converter<String, Point2D> {

	public static final Point2DConverter INSTANCE = new Point2DConverter();

	public static final Converter<Point2D, String> INV_INSTANCE = ConverterUtils.invert(INSTANCE);

	private Converter<String, double[]> listConverter = DoubleListConverter.INSTANCE;

	@Override
	public Point2D convert(String source) {

		double[] coords = this.listConverter.convert(source);

		if (coords == null) {
			return null;
		} else {
			// Values past the second are ignored.
			return new Point2D.Double(coords[0], coords[1]);
		}
	}

	@Override
	public String convertBack(Point2D point) {

		if (point != null) {
			return this.listConverter.convertBack(new double[] { point.getX(), point.getY() });
		} else {
			return null;
		}
	}
}
