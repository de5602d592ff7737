/*
 * Edits an enum value through a combo box of all its constants and shows it in a label by its
 * toString. The constants are read once, in the constructor, by calling the enum's static values
 * method through reflection. The combo's selected index is then mapped back into that array.
 */
package obvetia.gui.elem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class EnumElement<E extends Enum<E>> extends AbstractGuiElement<E> {

    private Class<E> clEnum;
    private E[] values;

    public EnumElement(Class<E> clazz) {
        clEnum = clazz;
        // Stays null if values cannot be invoked on this class.
        values = getEnumValues();
    }

    @Override
    public JComponent createEditor() {
        return new JComboBox<E>(values);
    }

    @Override
    public JComponent createRenderer() {
        return new JLabel();
    }

    @Override
    public E getEditorValue(JComponent component) {
        assertComponent(component, JComboBox.class);
        JComboBox<?> comp = (JComboBox<?>) component;
        int index = comp.getSelectedIndex();
        // The selected index, not the item, picks the result; with nothing selected the index is
        // -1 and null is returned before the index is used.
        return ((comp).getSelectedItem() != null) ? values[index] : null;
    }

    @Override
    public void setEditorValue(JComponent component, E value) {
        assertComponent(component, JComboBox.class);
        ((JComboBox<?>) component).setSelectedItem(value);
    }

    @Override
    public void setRendererValue(JComponent component, E value) {
        assertComponent(component, JLabel.class);
        ((JLabel) component).setText(value != null ? value.toString() : "(null)");
    }

    @Override
    public void listenEditor(final JComponent editor, final GuiElementListener<E> listener) {
        assertComponent(editor, JComboBox.class);
        ((JComboBox<?>) editor).addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listener.editorChanged(EnumElement.this, editor);
            }
        });
    }

    @Override
    public int getClickCountToEdit() {
        return 2;
    }

    @SuppressWarnings("unchecked")
    private E[] getEnumValues() {
        try {
            Method enumMeth = clEnum.getDeclaredMethod("values");
            return (E[]) enumMeth.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
