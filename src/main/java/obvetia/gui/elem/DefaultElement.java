/*
 * Fallback element for any other type: it shows a value's toString in a label and offers a
 * disabled editor that never changes the value it holds.
 */
package obvetia.gui.elem;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DefaultElement extends AbstractGuiElement<Object> {

    @Override
    public JComponent createEditor() {
        // DefComponent takes its text only when constructed, here from null, so it stays empty;
        // setEditorValue later replaces only the held object, and getEditorValue returns that
        // object as is.
        return new DefComponent(null);
    }

    @Override
    public JComponent createRenderer() {
        return new JLabel();
    }

    @Override
    public Object getEditorValue(JComponent component) {
        assertComponent(component, DefComponent.class);
        return ((DefComponent) component).getValue();
    }

    @Override
    public void setEditorValue(JComponent component, Object value) {
        assertComponent(component, DefComponent.class);
        ((DefComponent) component).setValue(value);
    }

    @Override
    public void setRendererValue(JComponent component, Object value) {
        assertComponent(component, JLabel.class);
        ((JLabel) component).setText(value != null ? value.toString() : "(null)");
    }

    @Override
    public void listenEditor(JComponent component, GuiElementListener<Object> listener) {
        // Editeur final, ne devrait jamais changer sa valeur
    }

    @Override
    public int getClickCountToEdit() {
        return Integer.MAX_VALUE;
    }

    /**
     * A disabled text field that keeps an arbitrary object beside its text.
     */
    private static class DefComponent extends JTextField {
        private static final long serialVersionUID = 66L;

        private Object value;

        public DefComponent(Object value) {
            super(value != null ? value.toString() : null);
            setEnabled(false);
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

}
