/*
 * Edits a Dimension2D as the two texts of a TwiceComponent and shows it in a label as "width :
 * height", with both numbers cut to two decimals.
 */
package obvetia.gui.elem;

import java.awt.geom.Dimension2D;

import javax.swing.JComponent;
import javax.swing.JLabel;

import obvetia.util.Size2D;

public class DimensionElement extends AbstractGuiElement<Dimension2D> {

    @Override
    public JComponent createEditor() {
        return new TwiceComponent("x", "", "");
    }

    @Override
    public JComponent createRenderer() {
        return new JLabel();
    }

    @Override
    public Dimension2D getEditorValue(JComponent component) {
        assertComponent(component, TwiceComponent.class);
        try {
            TwiceComponent twice = ((TwiceComponent) component);
            // Both texts must parse as doubles: "1.5" and "2" give a Size2D.Double of 1.5 by 2.0,
            // while "a" ends in an IllegalArgumentException.
            double x = Double.parseDouble(twice.getText1());
            double y = Double.parseDouble(twice.getText2());
            return new Size2D.Double(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Format des nombres incorrect");
        }
    }

    @Override
    public void setEditorValue(JComponent component, Dimension2D value) {
        assertComponent(component, TwiceComponent.class);
        // A null dimension fills both fields with "0.0".
        String x = (value != null) ? toFixedNum(value.getWidth()) : "0.0";
        String y = (value != null) ? toFixedNum(value.getHeight()) : "0.0";
        ((TwiceComponent) component).setText1(x);
        ((TwiceComponent) component).setText2(y);
    }

    @Override
    public void setRendererValue(JComponent component, Dimension2D value) {
        assertComponent(component, JLabel.class);
        String x = (value != null) ? toFixedNum(value.getWidth()) : "(null)";
        String y = (value != null) ? toFixedNum(value.getHeight()) : "(null)";
        ((JLabel) component).setText(x + " : " + y);
    }

    @Override
    public int getClickCountToEdit() {
        return 2;
    }

    @Override
    public void listenEditor(JComponent component, GuiElementListener<Dimension2D> listener) {}

    /**
     * Truncates toward zero rather than rounding: 3.14159 gives 3.14 and -2.567 gives -2.56; the
     * int cast caps large products, so 1e10 prints as 2.147483647E7.
     */
    private static String toFixedNum(double real) {
        return String.valueOf(((int) (real * 100.)) / 100.);
    }

}
