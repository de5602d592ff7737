/*
 * A graph-view item that draws itself, gives its bounds and names its depth layer.
 */
package obvetia.gview;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

public interface Drawable {
	public void draw(Graphics g);
	public Rectangle2D getBounds();
	public Position zPosition();

	public enum Position {
		BACKGROUND, MIDDLEGROUND, FOREGROUND;
	}
}
