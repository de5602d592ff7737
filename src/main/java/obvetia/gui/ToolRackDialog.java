/*
 * Rotates, scales and mirrors the positions of a graph component's nodes live, as the dialog's
 * sliders and toggle buttons change. The transform is taken about the centre of the bounding box
 * of either all nodes or only the selected ones. The first transform call records every node's
 * position in initPos, and each later call starts again from those saved points, so new settings
 * replace the old ones rather than pile up. Every control feeds the inner listener, which turns
 * the widget states into an angle and two signed scale factors and calls transform. Cancelling
 * writes the saved positions back.
 */
package obvetia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obvetia.gview.GraphComponent;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.MapData;

/**
 * Ce panneau permet de transformer les positions des noeuds du graphe avec
 * un "effet instantané" tel qu'effectuer une rotation et redimensionner.
 * 
 * @param <N>
 *            le type des noeuds du graphe
 * @param <E>
 *            le type des arcs du graphe
 */
public class ToolRackDialog<N, E> extends ConfirmDialog {
    private static final long serialVersionUID = 66L;

    private JSlider rotationSlider, scaleSlider;
    private JToggleButton flipX, flipY;
    private JCheckBox selectionOnly;
    /**
     * Position of each node before the dialog changed anything, filled lazily by transform and
     * read back by getCenter and cancelled.
     */
    private Data<N, Point2D> initPos;
    private GraphComponent<N, E> component;

    public ToolRackDialog(GraphComponent<N, E> component) {
        super((JFrame) null,"Outils divers");
        this.component = component;
        this.initPos = new MapData<>();

        build();
        // A JSlider built with only a range starts at its midpoint, here 180, so moving it to 0
        // fires stateChanged and runs a first transform that records the initial positions; the
        // scale slider already sits at 0, so setting it fires nothing.
        rotationSlider.setValue(0);
        scaleSlider.setValue(0);
        // Preset when more than one node is selected; setSelected sends no action event, so no
        // transform runs for it.
        selectionOnly.setSelected(this.component.getSelection().nbNodes() > 1);

        setVisible(true);
    }

    public void transform(double radAngle, double widthFactor, double heightFactor, boolean selectionOnly) {
        for (N n : component.getGraph()) {
            // A node seen for the first time gets a copy of its current position, so later edits
            // to the live point leave the saved one alone.
            if (initPos.get(n) == null) {
                Point2D point = new Point2D.Double();
                point.setLocation(component.getPositions().get(n));
                initPos.set(n, point);
            }
        }
        
        // Null when there is nothing to centre on, such as an empty selection; then no position
        // changes, but pending damage is still repainted.
        Point2D mid = getCenter(selectionOnly);

        if (mid != null) {
            AffineTransform tx = new AffineTransform();
            // A point is rotated about mid, scaled about the origin, then shifted by (1 - factor)
            // * mid, so the scale acts about mid: with mid x = 10 and a point at x = 20, a width
            // factor of 2 gives 40, then 40 - 10 = 30, twice its former distance from mid.
            tx.translate((1 - widthFactor) * mid.getX(),
                    (1 - heightFactor) * mid.getY());
            tx.scale(widthFactor, heightFactor);
            tx.rotate(radAngle , mid.getX(), mid.getY());

            for (N n : component.getGraph()) {
                Point2D prevP = initPos.get(n);
                // Damage is reported at the node's old place and again at its new one, and all of
                // it is repainted once after the loop.
                component.reportNodeDamage(n);
                Point2D p = component.getPositions().get(n);
                // The live position is reset in place to its saved value before transforming, so
                // slider values act absolutely; nodes outside a selection-only scope stay at their
                // saved place.
                p.setLocation(prevP);
                if (!selectionOnly || component.getSelection().containsNode(n)) {
                    tx.transform(p, p);
                }
                component.reportNodeDamage(n);
            }
        }
        
        component.repaintDamage();
    }

    /**
     * Copies the saved positions back onto every node of the graph, undoing all transforms, before
     * the dialog's own cancel handling.
     */
    @Override
    protected void cancelled() {
        DataUtils.duplicate(initPos, component.getPositions(), component.getGraph().iterator());
        component.repaint();
        super.cancelled();
    }

    /**
     * Takes the centre of the bounding box of the saved positions, so transform must fill initPos
     * first; saved points (0,0) and (4,2) give (2,1).
     */
    private Point2D getCenter(boolean selectionOnly) {
        Rectangle2D pMinMax = null;

        Iterator<N> it = (selectionOnly) ? component.getSelection().nodesIterator() : component
                .getGraph().iterator();

        while (it.hasNext()) {
            N n = it.next();
            
            Point2D p = initPos.get(n);
            if (pMinMax != null) {
                pMinMax.add(p);
            } else {
                pMinMax = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
            }
        }

        return (pMinMax != null) ? new Point2D.Double(pMinMax.getCenterX(),pMinMax.getCenterY()) : null;
    }

    private void build() {
        IListener listener = new IListener();

        setMinimumSize(new Dimension(420, 270));

        rotationSlider = new JSlider(0, 360);
        rotationSlider.setMajorTickSpacing(90);
        rotationSlider.setMinorTickSpacing(15);
        rotationSlider.setPaintTicks(true);
        rotationSlider.setPaintLabels(true);
        rotationSlider.createStandardLabels(90);

        // A step s of 0 or more gives factor s + 1, and a negative step gives 1/(-s), so -1 and 0
        // both give 1 and the range runs from 1/9 to 10; the labels show these factors, so -9
        // reads "1/9" and 9 reads "10".
        scaleSlider = new JSlider(-9, 9);
        scaleSlider.setMajorTickSpacing(3);
        scaleSlider.setPaintTicks(true);
        scaleSlider.setPaintLabels(true);

        Dictionary<Integer, JLabel> labelDict = new Hashtable<>();
        for (int i = -9; i <= 9; i += 3) {
            labelDict.put(i, new JLabel(i >= 0 ? String.valueOf(i + 1) : "1/" + (-i)));
        }
        scaleSlider.setLabelTable(labelDict);

        flipX = new JToggleButton("Horizontalement", false);
        flipY = new JToggleButton("Verticalement", false);

        selectionOnly = new JCheckBox(" Sur la sélection uniquement", false);
        selectionOnly.setAlignmentX(Component.LEFT_ALIGNMENT);

        // All five controls share one listener, and any event from any of them recomputes the
        // whole transform from the state of every control.
        selectionOnly.addActionListener(listener);
        scaleSlider.addChangeListener(listener);
        rotationSlider.addChangeListener(listener);
        flipX.addActionListener(listener);
        flipY.addActionListener(listener);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        JLabel lRotation = new JLabel("Rotation des noeuds :");
        JLabel lRedim = new JLabel("Redimensioner le graphe :");
        JLabel lFlip = new JLabel("Basculer les noeuds :");
        lRotation.setAlignmentX(Component.LEFT_ALIGNMENT);
        lRedim.setAlignmentX(Component.LEFT_ALIGNMENT);
        lFlip.setAlignmentX(Component.LEFT_ALIGNMENT);
        rotationSlider.setAlignmentX(Component.LEFT_ALIGNMENT);
        scaleSlider.setAlignmentX(Component.LEFT_ALIGNMENT);

        mainPanel.add(lRotation);
        mainPanel.add(rotationSlider);

        mainPanel.add(Box.createVerticalStrut(20));

        mainPanel.add(lRedim);
        mainPanel.add(scaleSlider);

        mainPanel.add(Box.createVerticalStrut(20));

        mainPanel.add(lFlip);
        JPanel flipPanel = new JPanel();
        flipPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        flipPanel.add(flipX);
        flipPanel.add(flipY);
        mainPanel.add(flipPanel);

        mainPanel.add(Box.createVerticalGlue());

        mainPanel.add(selectionOnly);

        add(mainPanel, BorderLayout.CENTER);

        pack();
    }

    private class IListener implements ChangeListener, ActionListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            updatePositions();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            updatePositions();
        }

        public void updatePositions() {
            // Degrees to radians: 90 becomes PI/2.
            double rotation = rotationSlider.getValue() * 2 * Math.PI / 360.;
            int rawRatio = scaleSlider.getValue();
            double ratio = (rawRatio >= 0) ? rawRatio + 1 : 1 / (double) -rawRatio;

            // A pressed flip button negates that axis's factor, mirroring about the centre; a
            // ratio of 2 with the horizontal flip gives -2 for width and 2 for height.
            double widthFactors = (flipX.isSelected()) ? -ratio : ratio;
            double heightFactors = (flipY.isSelected()) ? -ratio : ratio;

            transform(rotation, widthFactors, heightFactors, selectionOnly.isSelected());
        }

    }

}
