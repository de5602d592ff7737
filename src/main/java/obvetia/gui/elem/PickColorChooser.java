/*
 * A button whose face is painted with the selected colour and which opens a colour dialog when
 * clicked while enabled. Each change through setSelectedColor also sets the Swing background and
 * fires a "selectedColor" property event. Plain setBackground calls are ignored, so the background
 * follows only the selected colour.
 */
package obvetia.gui.elem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Bouton de selection de couleur, c'est un composant léger, il n'affiche pas un
 * JColorChooser mais s'en sert a la volée.
 */
public class PickColorChooser extends JButton {
    private static final long serialVersionUID = 66L;

    private Color selectedColor;

    public PickColorChooser() {
        putClientProperty("JButton.buttonType", "square");
        setMinimumSize(new Dimension(25, 15));
        addActionListener(new IListener());
        setOpaque(true);
        // The button paints no content area of its own; paintComponent fills the whole face
        // instead.
        setContentAreaFilled(false);
        // At most 100 pixels wide and only as tall as the minimum height of 15.
        setMaximumSize(new Dimension(100, getMinimumSize().height));
    }

    public PickColorChooser(Color initialColor) {
        this();
        // Sets the starting colour without firing a property event.
        super.setBackground(initialColor);
        selectedColor = initialColor;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color selectedColor) {
        Color oldColor = this.selectedColor;
        this.selectedColor = selectedColor;
        super.setBackground(selectedColor);
        firePropertyChange("selectedColor", oldColor, selectedColor);
        repaint();
    }

    /**
     * Does nothing, so background changes come only from setSelectedColor through
     * super.setBackground.
     */
    @Override
    public void setBackground(Color bg) {}

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // No colour is drawn as a white box crossed by two red diagonals.
        if (selectedColor == null) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(Color.RED);
            g.drawLine(0, 0, getWidth(), getHeight());
            g.drawLine(getWidth(), 0, 0, getHeight());
        } else {
            g.setColor(selectedColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    private class IListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == PickColorChooser.this && isEnabled()) {
                // The dialog opens on the current colour, or on black when there is none;
                // cancelling returns null, which keeps the colour.
                Color newColor = JColorChooser.showDialog(null, "Choisissez une couleur",
                        selectedColor != null ? selectedColor : Color.BLACK);
                if (newColor != null) {
                    setSelectedColor(newColor);
                }
            }
        }
    }

}
