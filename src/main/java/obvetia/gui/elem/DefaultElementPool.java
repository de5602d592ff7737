/*
 * Maps a Java class to the GUI element that edits and shows its values. Each fixed element is
 * created once, when the pool is constructed, and the same instance is handed out on every
 * matching request. Enums get a new EnumElement on each call, and any class that matches nothing
 * falls back to DefaultElement.
 */
package obvetia.gui.elem;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.plugin.UserPlugin;

@UserPlugin("Pool d'éléments par défaut")
public class DefaultElementPool implements ElementPool {

    public static final DefaultElementPool INSTANCE = new DefaultElementPool();

    private final GuiElement<Float> floatElem;
    private final GuiElement<Double> doubleElem;
    private final GuiElement<Short> shortElem;
    private final GuiElement<Integer> intElem;
    private final GuiElement<Long> longElem;
    private final GuiElement<Boolean> boolElem;
    private final GuiElement<String> stringElem;
    private final GuiElement<Color> colorElem;
    private final GuiElement<Dimension2D> dim2DElem;
    private final GuiElement<Point2D> pos2DElem;
    private final GuiElement<Object> defElem;

    public DefaultElementPool() {
        floatElem = new NumberElement<Float>(Float.class);
        doubleElem = new NumberElement<Double>(Double.class);
        shortElem = new NumberElement<Short>(Short.class);
        intElem = new NumberElement<Integer>(Integer.class);
        longElem = new NumberElement<Long>(Long.class);
        boolElem = new BooleanElement();
        stringElem = new StringElement();
        colorElem = new ColorElement();
        dim2DElem = new DimensionElement();
        pos2DElem = new PointElement();
        defElem = new DefaultElement();
    }

    /**
     * Checks run in order and stop at the first match; number and boolean classes match by
     * identity, so int.class and Integer.class both give intElem, while the later checks accept
     * subclasses, so Point2D.Double gives pos2DElem; Character reaches the default element, and a
     * null class fails the identity tests and then makes isAssignableFrom throw
     * NullPointerException.
     */
    public GuiElement<?> getGuiElement(Class<?> clazz) {
        if (Double.class == clazz || double.class == clazz)
            return doubleElem;
        if (Float.class == clazz || float.class == clazz)
            return floatElem;
        if (Integer.class == clazz || int.class == clazz)
            return intElem;
        if (Long.class == clazz || long.class == clazz)
            return longElem;
        if (Short.class == clazz || short.class == clazz)
            return shortElem;
        if (Boolean.class == clazz || boolean.class == clazz)
            return boolElem;
        if (Color.class.isAssignableFrom(clazz))
            return colorElem;
        // Built from the given class on every call, so its constants are read again each time.
        if (Enum.class.isAssignableFrom(clazz))
            return new EnumElement(clazz);
        if (String.class.isAssignableFrom(clazz))
            return stringElem;
        if (Point2D.class.isAssignableFrom(clazz))
            return pos2DElem;
        if (Dimension2D.class.isAssignableFrom(clazz))
            return dim2DElem;
        return defElem;
    }
}
