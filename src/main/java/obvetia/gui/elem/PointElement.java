/*
 * Edits a Point2D in a TwiceComponent, two text fields separated by a colon, and displays it in a
 * JLabel as "x : y". Both the editor and the label show each coordinate cut to two decimals.
 * Reading the editor parses each field separately as a double and builds a new point from the two
 * values.
 */
package obvetia.gui.elem;

import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class PointElement extends AbstractGuiElement<Point2D> {
	@Override
	public JComponent createEditor() {
		return new TwiceComponent(":", "", "");
	}

	@Override
	public JComponent createRenderer() {
		return new JLabel();
	}

	@Override
	public Point2D getEditorValue(JComponent component) {
		assertComponent(component, TwiceComponent.class);

		try {
			TwiceComponent comp = (TwiceComponent) component;

			double x = Double.parseDouble(comp.getText1());
			double y = Double.parseDouble(comp.getText2());

			return new Point2D.Double(x, y);
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException("Format des nombres incorrect");
		}
	}

	@Override
	public void setEditorValue(JComponent component, Point2D value) {
		assertComponent(component, TwiceComponent.class);

		// A null point fills both editor fields with "0.0", while the renderer shows "(null)" for
		// the same input.
		String x = value != null ? toFixedNum(value.getX()) : "0.0";
		String y = value != null ? toFixedNum(value.getY()) : "0.0";

		((TwiceComponent) component).setText1(x);
		((TwiceComponent) component).setText2(y);
	}

	@Override
	public void setRendererValue(JComponent component, Point2D value) {
		assertComponent(component, JLabel.class);

		String x = value != null ? toFixedNum(value.getX()) : "(null)";
		String y = value != null ? toFixedNum(value.getY()) : "(null)";

		((JLabel) component).setText(x + " : " + y);
	}

	@Override
	public void listenEditor(JComponent component,
			GuiElementListener<Point2D> listener) {
	}

	@Override
	public int getClickCountToEdit() {
		return 2;
	}

	/**
	 * Truncates toward zero rather than rounding: 1.239 gives 123, which becomes 1.23, and -1.239
	 * gives -123, which becomes -1.23.
	 */
	private static String toFixedNum(double num) {
		return String.valueOf(((int) (num * 100)) / 100D);
	}
}
