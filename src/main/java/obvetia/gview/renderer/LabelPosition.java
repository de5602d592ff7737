/*
 * Places a label next to a node: each constant picks a side of the node bounds and an offset
 * scaled by the text size.
 */
package obvetia.gview.renderer;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Label's positions
 */
public enum LabelPosition {

	NorthWest(-1, -1, -2, 0), North(0, -1, -1, 0), NorthEast(1, -1, 0, 0), West(-1, 0, -2, 1), Center(0, 0, -1, 1), East(
			1, 0, 0, 1), SouthWest(-1, 1, -2, 2), South(0, 1, -1, 2), SouthEast(1, 1, 0, 2);

	private int baseX, baseY, relX, relY;

	LabelPosition(int baseX, int baseY, int relX, int relY) {
		this.baseX = baseX;
		this.baseY = baseY;
		this.relX = relX;
		this.relY = relY;
	}

	public Point2D getTextPos(Rectangle2D baseRec, Dimension2D rec, int gap) {
		double cX = baseRec.getCenterX();
		double cY = baseRec.getCenterY();

		// East (1,0,0,1) with bounds centred at (10,10) sized 20x10, gap 2 and 30x8 text gives
		// (22,14): 12 right of centre, then half the text height down.
		double recPX = cX + baseX * (baseRec.getWidth() / 2 + gap);
		double recPY = cY + baseY * (baseRec.getHeight() / 2 + gap);
		double textPX = recPX + relX * (rec.getWidth() / 2);
		double textPY = recPY + relY * (rec.getHeight() / 2);

		return new Point2D.Double(textPX, textPY);

	}

}
