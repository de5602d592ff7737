package obvetia.gview.action;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

import obvetia.graph.GraphException;
import obvetia.gview.GraphComponent;
import obvetia.util.Factory;

/**
 * <p>AddNodeAction class.</p>
 * Implements an action that listen to mouse events to insert a node in the graph component.
 */
public class AddNodeAction<N, E> extends AbstractGraphAction<N, E> {

  private Factory<N> factory;
  private int actionButton;

  /**
   * <p>Constructor for AddNodeAction.</p>
   *
   * @param component a {@link GraphComponent}
   * @param factory a {@link obvetia.util.Factory}
   */
  public AddNodeAction(GraphComponent<N, E> component, Factory<N> factory) {
    super(component);
    this.factory = factory;
    this.actionButton = MouseEvent.BUTTON1;
  }

  /**
   * Sets the mouse button used to add a node.
   *
   * @param actionButton
   *          the mouse button.
   * @see MouseEvent#BUTTON1
   * @see MouseEvent#BUTTON2
   * @see MouseEvent#BUTTON3
   */
  public void setActionButton(int actionButton) {
    this.actionButton = actionButton;
  }

  /**
   * Return the mouse button used to add a node.
   *
   * @see MouseEvent#BUTTON1
   * @see MouseEvent#BUTTON2
   * @see MouseEvent#BUTTON3
   * @return the button.
   */
  public int getActionButton() {
    return this.actionButton;
  }

  /**
   * Gets the node factory.
   *
   * @return the factory.
   */
  public Factory<N> getFactory() {
    return this.factory;
  }

  /**
   * Sets the node factory.
   *
   * @param factory
   *          the factory.
   */
  public void setFactory(Factory<N> factory) {
    this.factory = factory;
  }

  /** {@inheritDoc} */
  @Override
  public void mousePressed(MouseEvent ev) {
    // Each press with the action button creates one node at the pointer, converted to graph
    // coordinates.
    if (this.buttonDown(ev, this.actionButton)) {
      try {
        final Point2D position = this.getMetric().componentToGraph(ev.getPoint());
        final N node = this.factory.create();
        // The position is stored before the node enters the graph, so the graph never holds this
        // node without a position. If addNode throws, the stored position is kept.
        this.getComponent().getPositions().set(node, position);
        this.getGraph().addNode(node);
    	// The new node becomes the only selected element, and only when it was added.
    	this.getSelection().clear();
        this.getSelection().addNode(node);
      } catch (GraphException e) {
        JOptionPane.showMessageDialog(null, e.getMessage(), "Erreur !", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
