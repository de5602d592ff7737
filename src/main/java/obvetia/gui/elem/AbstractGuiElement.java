/*
 * Base for the GUI elements, adding a check that throws IllegalArgumentException unless a
 * component's class is exactly the expected one, so a subclass fails too.
 */
package obvetia.gui.elem;

import javax.swing.JComponent;

public abstract class AbstractGuiElement<T> implements GuiElement<T> {

    protected void assertComponent(JComponent component, Class<?> assertClass) {
        if (component.getClass() != assertClass)
            throw new IllegalArgumentException("Ce composant n'est pas géré");
    }

}
