/*
 * Turns a named dash style into a BasicStroke of a given width, scaling the dash pattern by the
 * width; Solid has no pattern and yields a plain stroke.
 */
package obvetia.gview.renderer;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Line's stroke, different values for basics strokes are return by getStroke function
 * 
 * @see {@link Stroke}
 */
public enum LineStroke {

	Solid, Dash(new float[] { 3, 3 }), LargeDash(new float[] { 6, 3 }), Dot(new float[] { 1, 2 }), SpaceDot(new float[] {
			1, 4 }), DashDot(new float[] { 3, 2, 1, 2 });

	private float[] pattern;
	/**
	 * Cache rebuilt only when the requested width changes; as each constant is a single instance,
	 * it is shared by every caller.
	 */
	private BasicStroke lastStroke;

	LineStroke(float[] pattern) {
		this.pattern = new float[pattern.length];
		for (int i = 0; i < pattern.length; i++)
			this.pattern[i] = pattern[i];
	}

	LineStroke() {
	}

	public Stroke getStroke(float size) {

		if ((lastStroke == null) || (lastStroke.getLineWidth() != size)) {

			if (pattern != null) {
				// Dash at width 2 becomes dashes of 6 and gaps of 6.
				float[] sPat = mulPattern(pattern, size);
				lastStroke = new BasicStroke(size, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, sPat, 0f);
			} else {
				lastStroke = new BasicStroke(size);
			}
		}

		return lastStroke;
	}

	private float[] mulPattern(float[] pattern, float f) {
		float[] result = new float[pattern.length];
		for (int i = 0; i < pattern.length; i++)
			result[i] = pattern[i] * f;
		return result;
	}

}
