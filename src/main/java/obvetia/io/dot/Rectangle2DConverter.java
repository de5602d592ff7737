/*
 * Reads a rectangle from a four-number list taken as two opposite corners and writes it back as
 * minX, maxY, maxX, minY; null maps to null both ways.
 */
package obvetia.io.dot;

import java.awt.geom.Rectangle2D;

import obvetia.util.Converter;
import obvetia.util.ConverterUtils;

public class Rectangle2DConverter implements Converter<String, Rectangle2D> {

	public static final Rectangle2DConverter INSTANCE = new Rectangle2DConverter();

	public static final Converter<Rectangle2D, String> INV_INSTANCE = ConverterUtils.invert(INSTANCE);

	private Converter<String, double[]> listConverter = DoubleListConverter.INSTANCE;

	@Override
	public Rectangle2D convert(String source) {

		double[] coords = this.listConverter.convert(source);

		if (coords == null) {
			return null;
		} else if (coords.length != 4) {
			// Any other count is rejected, e.g. a three-value list.
			throw new IllegalArgumentException("Cette chaîne ne représente pas un rectangle");
		} else {
			Rectangle2D rect = new Rectangle2D.Double();
			// Corner order does not matter: "10,20,0,0" and "0,0,10,20" both give x=0, y=0, width
			// 10, height 20.
			rect.setFrameFromDiagonal(coords[0], coords[1], coords[2], coords[3]);
			return rect;
		}
	}

	@Override
	public String convertBack(Rectangle2D rect) {

		if (rect != null) {
			// For x=0, y=0, width 10, height 20 this writes the values 0, 20, 10, 0.
			return this.listConverter.convertBack(
					new double[] { rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMinY() });
		} else {
			return null;
		}
	}
}
