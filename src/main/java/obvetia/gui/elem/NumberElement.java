/*
 * Edits a number of a chosen wrapper class in a text field and shows it in a label, parsing the
 * text through that class's static valueOf(String), looked up by reflection.
 */
package obvetia.gui.elem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class NumberElement<N extends Number> extends AbstractGuiElement<N> {

    private Class<N> clNumber;

    public NumberElement(Class<N> clType) {
        clNumber = clType;
    }

    @Override
    public JComponent createEditor() {
        return new JTextField();
    }

    @Override
    public JComponent createRenderer() {
        return new JLabel();
    }

    @Override
    public N getEditorValue(JComponent component) {
        assertComponent(component, JTextField.class);
        String sValue = ((JTextField) component).getText();
        try {
            // For Short, "12" gives 12 while "40000" or "abc" makes valueOf throw; that failure,
            // like a class without such a method, becomes an IllegalArgumentException.
            Method mtdValueOf = clNumber.getMethod("valueOf", String.class);
            // A null text is parsed as "0".
            Object val = mtdValueOf.invoke(null, (sValue != null) ? sValue : "0");
            return clNumber.cast(val);
        } catch (Exception e) {
            throw new IllegalArgumentException("Format du nombre incorrect");
        }
    }

    @Override
    public void setEditorValue(JComponent component, N value) {
        assertComponent(component, JTextField.class);
        ((JTextField) component).setText(value != null ? value.toString() : "0");
    }

    @Override
    public void listenEditor(final JComponent editor, final GuiElementListener<N> listener) {
        assertComponent(editor, JTextField.class);
        JTextField textField = (JTextField) editor;
        // A text field fires an action only when Enter is pressed, so typing alone does not notify
        // the listener.
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.editorChanged(NumberElement.this, editor);
            }
        });
    }

    @Override
    public int getClickCountToEdit() {
        return 2;
    }

    @Override
    public void setRendererValue(JComponent component, N value) {
        assertComponent(component, JLabel.class);
        ((JLabel) component).setText(value != null ? value.toString() : "(null)");
    }

}
