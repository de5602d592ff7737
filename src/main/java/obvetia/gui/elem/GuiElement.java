package obvetia.gui.elem;

import javax.swing.JComponent;

/**
 * Pairs a renderer and an editor component for one value type T. Each method that takes a
 * component expects one made by the matching create method of the same element.
 */
public interface GuiElement<T> {

    /**
     * Ce composant est renvoyé par le CellRenderer pour le rendu des éléments
     * dans certains tableaux ou autres.
     * 
     * @return le composant qui seompose le renderer à afficher
     */
    public JComponent createRenderer();

    /**
     * Ce composant est renvoyé par le CellEditor pour l'edition des élements
     * dans certains tableaux ou autres.
     * 
     * @return le composant qui compose l'éditeur
     */
    public JComponent createEditor();

    /**
     * Donne la valeur actuelle du composant envoyé par l'editeur.
     * 
     * @param component
     *            le composant provenant de l'editeur (le même que celui renvoyé
     *            par createEditor)
     * @return la valeur de retour de l'élément, il s'agit du resultat final de
     *         l'editeur
     */
    public T getEditorValue(JComponent component);

    /**
     * La valeur intiale du composant passé en paramètre.
     * 
     * @param component
     *            le composant que l'on initialise (le même que celui renvoyé
     *            par createEditor)
     * @param value
     *            donne la valeur à attribuer au composant
     */
    public void setEditorValue(JComponent component, T value);

    /**
     * Ajoute un Listener aux composants en relation avec l'éditeur.
     * 
     * @param editor
     *            le composant dont il faut observer les changements (le même
     *            que celui renvoyé par createEditor)
     * @param listener
     *            le listener a ajouter, doit être notifié des changements
     */
    public void listenEditor(final JComponent editor, final GuiElementListener<T> listener);

    /**
     * Donne le nombre de click à utiliser pour lancer l'editeur depuis le
     * renderer.
     * 
     * @return le nombre de click
     */
    public int getClickCountToEdit();

    /**
     * Fournit la valeur du composant utilisé pour le rendu (le même que celui
     * renvoyé par createRenderer)
     * 
     * @param component
     *            le composant dans lequel placer la valeur
     * @param value
     *            la valeur à attribué au composant
     */
    public void setRendererValue(JComponent component, T value);

}
