package obvetia.util;

import java.awt.geom.Dimension2D;

/**
 * Dimension en coordonnées réelles, comme {@link java.awt.geom.Point2D} pour
 * les points.
 */
public abstract class Size2D extends Dimension2D
{
	/**
	 * Dimension dont la largeur et la hauteur sont des doubles.
	 */
	public static class Double extends Size2D
	{
		private double width;
		private double height;
		
		public Double(double width, double height)
		{
			setSize(width, height);
		}
		
		@Override
		public double getWidth()
		{
			return width;
		}
		
		@Override
		public double getHeight()
		{
			return height;
		}
		
		@Override
		public void setSize(double width, double height)
		{
			this.width = width;
			this.height = height;
		}
		
		@Override
		public String toString()
		{
			return "Size2D[" + width + ", " + height + "]";
		}
	}
}
