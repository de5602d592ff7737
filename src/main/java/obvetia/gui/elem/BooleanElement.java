/*
 * Edits and displays a Boolean through a check box; the renderer is the same kind of check box,
 * disabled.
 */
package obvetia.gui.elem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BooleanElement extends AbstractGuiElement<Boolean> {

    @Override
    public JComponent createEditor() {
        return new JCheckBox();
    }

    @Override
    public Boolean getEditorValue(JComponent component) {
        assertComponent(component, JCheckBox.class);
        return ((JCheckBox) component).isSelected();
    }

    @Override
    public void setEditorValue(JComponent component, Boolean value) {
        // A null value shows as unchecked.
        assertComponent(component, JCheckBox.class);
        ((JCheckBox) component).setSelected(value != null ? value : false);
    }

    @Override
    public JComponent createRenderer() {
        JComponent comp = createEditor();
        comp.setEnabled(false);
        return comp;
    }

    @Override
    public void listenEditor(final JComponent editor, final GuiElementListener<Boolean> listener) {
        assertComponent(editor, JCheckBox.class);
        JCheckBox checkBox = ((JCheckBox) editor);
        // Each click that toggles the box fires an action event, which is passed on to the
        // listener.
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.editorChanged(BooleanElement.this, editor);
            }
        });
    }

    @Override
    public int getClickCountToEdit() {
        // Editing starts on a single click.
        return 1;
    }

    @Override
    public void setRendererValue(JComponent component, Boolean value) {
        // Reuses the editor's setter, which works because createRenderer also returns a JCheckBox
        // and so passes the exact class check.
        setEditorValue(component, value);
    }

}
