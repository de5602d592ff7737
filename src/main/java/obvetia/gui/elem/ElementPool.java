package obvetia.gui.elem;

// Le plugin par défaut sera DefaultElementPool ! (On pourrait avoir d'autres pools)
public interface ElementPool {

    /**
     * Transforme le type de la classe rentré en paramètre, renvoie l'élément
     * associé s'il existe.
     * 
     * @param clazz
     *            La classe à traduire
     * @return l'élément associée à la classe
     */
    public GuiElement<?> getGuiElement(Class<?> clazz);

}
