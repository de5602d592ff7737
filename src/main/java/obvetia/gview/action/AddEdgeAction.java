package obvetia.gview.action;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

import obvetia.graph.GraphException;
import obvetia.gview.GraphComponent;
import obvetia.gview.ShapeDrawable;
import obvetia.gview.event.GraphComponentEvent;
import obvetia.util.Factory;

/**
 * <p>AddEdgeAction class.</p>
 * Implements an action to add an edge in a {@link obvetia.gview.GraphComponent}
 */
public class AddEdgeAction<N, E> extends AbstractGraphAction<N, E> {

  /**
   * The line being drawn, or null when no edge is in progress; a non-null firstNode means the
   * first end has been chosen.
   */
  private ShapeDrawable<Line2D> line;
  private N firstNode;
  private Factory<E> factory;
  private int actionButton;

  /**
   * <p>Constructor for AddEdgeAction.</p>
   *
   * @param component a {@link GraphComponent}
   * @param factory a {@link obvetia.util.Factory}
   */
  public AddEdgeAction(GraphComponent<N, E> component, Factory<E> factory) {
    super(component);
    this.factory = factory;
    this.actionButton = MouseEvent.BUTTON1;
  }

  /** {@inheritDoc} */
  @Override
  public void connected(GraphComponent<N, E> component, boolean connected) {
    // Any pending edge is dropped when the action is attached or detached.
    this.stopAction();
  }

  /**
   * Sets the mouse button used to add the edge.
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
   * Return the mouse button used to add the edge.
   *
   * @see MouseEvent#BUTTON1
   * @see MouseEvent#BUTTON2
   * @see MouseEvent#BUTTON3
   * @return a int.
   */
  public int getActionButton() {
    return this.actionButton;
  }

  /**
   * Gets the factory.
   *
   * @return the factory.
   */
  public Factory<E> getFactory() {
    return this.factory;
  }

  /**
   * Sets the factory.
   */
  public void setFactory(Factory<E> factory) {
    this.factory = factory;
  }

  // //
  // NodeListener
  // //

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  @Override
  public void nodePressed(GraphComponentEvent<N, ?> ev) {
    // Pressing a node with a different button cancels an edge in progress.
    if (!this.buttonDown(ev, this.actionButton)) {
      if (this.firstNode != null) {
        this.stopAction();
      }
      return;
    }
    // The first press picks the source node and starts a red rubber-band line from the pointer;
    // the next press on a node finishes the edge.
    if (this.firstNode == null) {
      this.firstNode = ev.getNode();
      final Line2D line = new Line2D.Double();
      final Point2D n1 = this.toGraphPoint(ev);
      line.setLine(n1, n1);
      this.line = new ShapeDrawable<Line2D>(line, Color.RED, this.getMetric());
      this.getSelection().clear();
      this.getSelection().addNode(ev.getNode());
      // Quality stays lowered while the line follows the mouse and is restored in stopAction.
      this.getComponent().disableQuality();
      this.getComponent().addDrawable(this.line);
    } else {
      try {
        // The same node may be pressed twice, which asks the graph for a loop; a GraphException is
        // reported in a dialog.
        this.getGraph().addEdge(this.factory.create(), this.firstNode, ev.getNode());
      } catch (GraphException e) {
        JOptionPane.showMessageDialog(null, e.getMessage(), "Erreur !", JOptionPane.ERROR_MESSAGE);
      }
      // The action resets whether or not the edge was added.
      this.stopAction();
    }
  }

  // //
  // MouseMotionListener
  // //

  /** {@inheritDoc} */
  @Override
  public void mouseMoved(MouseEvent ev) {
    if (this.firstNode != null) {
      final Point2D p1 = this.getComponent().getPositions().get(this.firstNode);
      final Point2D p2 = this.getMetric().componentToGraph(ev.getPoint());
      // The area of the old line and the area of the new one are both marked as damaged so the
      // repaint erases the old line.
      this.getComponent().reportDamage(this.line.getBounds());
      this.line.getShape().setLine(p1, p2);
      this.getComponent().reportDamage(this.line.getBounds());
      this.moveViewNearBounds(ev);
      this.getComponent().repaintDamage();
    }
  }

  // //
  // MouseListener
  // //

  /** {@inheritDoc} */
  @Override
  public void mouseClicked(MouseEvent ev) {
    this.stopAction();
  }

  // //
  // KeyListener
  // //

  /** {@inheritDoc} */
  @Override
  public void keyPressed(KeyEvent ev) {
    this.stopAction();
  }

  // //
  // private methods
  // //

  /**
   * <p>stopAction.</p>
   */
  private void stopAction() {
    // Safe to call when idle: restoreQuality always runs, and both fields end up null.
    if (this.line != null) {
      this.getComponent().removeDrawable(this.line);
    }
    this.getComponent().restoreQuality();
    this.firstNode = null;
    this.line = null;
  }

}
