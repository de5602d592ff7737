package obvetia.gui.elem;

import javax.swing.JComponent;

/**
 * Receives change notices from an element's editor. The guiElement argument is the element that
 * reports the change.
 */
public interface GuiElementListener<T> {

    /**
     * Indique à l'appelleur qu'un composant de l'éditeur a changé
     * 
     * @param guiElement
     *            l'élément appelant
     * @param source
     *            le composant de l'éditeur qu'à changé
     */
    public void editorChanged(GuiElement<T> guiElement, JComponent source);

}
