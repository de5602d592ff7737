/*
 * Edits and displays a Color through PickColorChooser buttons, an enabled one as the editor and a
 * disabled one as the renderer, with changes reaching listeners through the chooser's
 * "selectedColor" property events.
 */
package obvetia.gui.elem;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ColorElement extends AbstractGuiElement<Color> {

    @Override
    public JComponent createEditor() {
        // Starts with no colour, which the chooser paints as a white box with a red cross.
        return new PickColorChooser(null);
    }

    @Override
    public JComponent createRenderer() {
        JComponent comp = new PickColorChooser();
        // Disabled, so clicking it does not open the colour dialog.
        comp.setEnabled(false);
        return comp;
    }

    @Override
    public Color getEditorValue(JComponent component) {
        assertComponent(component, PickColorChooser.class);
        return ((PickColorChooser) component).getSelectedColor();
    }

    @Override
    public void setEditorValue(JComponent component, Color value) {
        assertComponent(component, PickColorChooser.class);
        ((PickColorChooser) component).setSelectedColor(value);
    }

    @Override
    public void listenEditor(final JComponent editor, final GuiElementListener<Color> listener) {
        assertComponent(editor, PickColorChooser.class);
        PickColorChooser colorChooser = ((PickColorChooser) editor);
        // Setting a colour equal to the current non-null one fires no property event, so the
        // listener only hears of real changes.
        colorChooser.addPropertyChangeListener("selectedColor", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                listener.editorChanged(ColorElement.this, editor);
            }
        });
    }

    @Override
    public int getClickCountToEdit() {
        return 1;
    }

    @Override
    public void setRendererValue(JComponent component, Color value) {
        assertComponent(component, PickColorChooser.class);
        ((PickColorChooser) component).setSelectedColor(value);
    }

}
