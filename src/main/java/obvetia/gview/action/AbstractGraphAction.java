package obvetia.gview.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.gview.GraphAction;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphMetric;
import obvetia.gview.GraphPool;
import obvetia.gview.event.GraphComponentEvent;

/**
 * <p>AbstractGraphAction class.</p>
 * Implements a {@link GraphAction}
 */
public abstract class AbstractGraphAction<N,E> implements GraphAction<N,E> {

  /**
   * Width in component pixels of the band along each side where moveViewNearBounds scrolls the
   * view. This class gives every listener method a default: pressed, clicked, dragged and wheel
   * events ask for keyboard focus so the key handlers of subclasses receive keys, and all other
   * events do nothing.
   */
  private static final int ACTIVE_BORDER = 20;

  private GraphComponent<N, E> graphComponent;

  /**
   * <p>Constructor for AbstractGraphAction.</p>
   *
   * @param component a {@link GraphComponent} object.
   */
  public AbstractGraphAction(GraphComponent<N, E> component) {
    // All getters below go through this component, so metric, selection, highlighter and graph are
    // read fresh on each call.
    this.graphComponent = component;
  }

  /** {@inheritDoc} */
  @Override
  public void connected(GraphComponent<N, E> component, boolean connected) {
    //nothing
  }

  /**
   * <p>Getter for the field <code>metric</code>.</p>
   *
   * @return a {@link GraphMetric} object.
   */
  protected GraphMetric<N, E> getMetric() {
    return this.graphComponent.getMetric();
  }

  /**
   * <p>Getter for the field <code>component</code>.</p>
   *
   * @return a {@link GraphComponent} object.
   */
  protected GraphComponent<N, E> getComponent() {
    return this.graphComponent;
  }
  
  /**
   * <p>Getter for the field <code>selection</code>.</p>
   *
   * @return a {@link obvetia.gview.GraphPool} object.
   */
  protected GraphPool<N,E> getSelection() {  
	  return graphComponent.getSelection();
  }
  
  /**
   * <p>Getter for the field <code>highlighter</code>.</p>
   *
   * @return a {@link obvetia.gview.GraphPool} object.
   */
  protected GraphPool<N,E> getHighlighter() {  
	  return graphComponent.getHighlighter();
  }
  
  /**
   * <p>Getter for the field <code>graph</code>.</p>
   *
   * @return a {@link Graph} object.
   */
  protected Graph<N, E> getGraph() {
    return this.graphComponent.getGraph();
  }

  /**
   * Utility method to test if the given button is down.
   *
   * @param ev
   *          a {@link java.awt.event.MouseEvent} object.
   * @param button
   *          a int.
   * @return a boolean.
   */
  protected boolean buttonDown(final MouseEvent ev, final int button) {
    // Any value other than BUTTON1, BUTTON2 or BUTTON3 returns false, so an action set to such a
    // button never fires.
    switch (button) {
      case MouseEvent.BUTTON1:
        return button1Down(ev);
      case MouseEvent.BUTTON2:
        return button2Down(ev);
      case MouseEvent.BUTTON3:
        return button3Down(ev);
      default:
        return false;
    }
  }

  /**
   * Tests if the first mouse button is down.
   *
   * @param ev
   *          the mouse event.
   * @return true if the first mouse button is down.
   */
  protected boolean button1Down(final MouseEvent ev) {
    // getButton() names the button whose state just changed and is usually NOBUTTON during a drag,
    // so the modifier mask is also checked to catch a button held down while moving.
    return (ev.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK
        || ev.getButton() == MouseEvent.BUTTON1;
  }

  /**
   * Tests if the second mouse button is down.
   *
   * @param ev
   *          the mouse event.
   * @return true if the second mouse button is down.
   */
  protected boolean button2Down(final MouseEvent ev) {
    return (ev.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK
        || ev.getButton() == MouseEvent.BUTTON2;
  }

  /**
   * Tests if the third mouse button is down.
   *
   * @param ev
   *          the mouse event.
   * @return true if the third mouse button is down.
   */
  protected boolean button3Down(final MouseEvent ev) {
    return (ev.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
        || ev.getButton() == MouseEvent.BUTTON3;
  }

  /**
   * Tests if the control key is pressed.
   *
   * @param ev
   *          a {@link java.awt.event.InputEvent} object.
   * @return a boolean.
   */
  protected boolean controlDown(final InputEvent ev) {
    // Either flag counts as control held.
    return (ev.getModifiers() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK
        || (ev.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
  }

  /**
   * <p>shiftDown.</p>
   *
   * @param event a {@link InputEvent} object.
   * @return a boolean.
   */
  protected boolean shiftDown(final InputEvent event) {
	  return (event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK
			|| (event.getModifiers() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
  }
  
  /**
   * Move the view if the mouse is near the bounds.
   *
   * @param ev
   *          a {@link java.awt.event.MouseEvent} object.
   * @return a boolean.
   */
  protected boolean moveViewNearBounds(final MouseEvent ev) {
    // The corner and zoom are read once, before any of the checks below shift the view.
    final Point2D corner = this.getMetric().getCorner();
    final double zoom = this.getMetric().getZoom();
    boolean move = false;
    if (ev.getX() <= ACTIVE_BORDER) {
      // The 20 pixel step is turned into graph units by dividing by the zoom: at zoom 2 the corner
      // moves 10 units, at zoom 0.5 it moves 40. Each call shifts once, so the view keeps
      // scrolling only while mouse events keep arriving near the edge.
      this.getMetric().setCorner(corner.getX() - ACTIVE_BORDER / zoom, corner.getY());
      move = true;
    }
    if (ev.getY() <= ACTIVE_BORDER) {
      this.getMetric().setCorner(corner.getX(), corner.getY() - ACTIVE_BORDER / zoom);
      move = true;
    }
    if (ev.getX() >= this.getComponent().getWidth() - ACTIVE_BORDER) {
      this.getMetric().setCorner(corner.getX() + ACTIVE_BORDER / zoom, corner.getY());
      move = true;
    }
    if (ev.getY() >= this.getComponent().getHeight() - ACTIVE_BORDER) {
      this.getMetric().setCorner(corner.getX(), corner.getY() + ACTIVE_BORDER / zoom);
      move = true;
    }
    // True when the pointer was inside any border band.
    return move;
  }

  /**
   * Converts the coordinates of a mouse event from component to graph coordinates.
   *
   * @param ev
   *          a {@link java.awt.event.MouseEvent} object.
   * @return a {@link java.awt.geom.Point2D} object.
   */
  protected Point2D toGraphPoint(final MouseEvent ev) {
    return this.getMetric().componentToGraph(ev.getPoint());
  }

  // //
  // Mouse events
  // //

  /** {@inheritDoc} */
  @Override
  public void mouseDragged(final MouseEvent ev) {
    // Requesting focus lets keyPressed and keyTyped in subclasses receive keys after the user
    // works with the mouse.
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void mouseMoved(final MouseEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void mousePressed(final MouseEvent ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void mouseClicked(final MouseEvent ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void mouseReleased(final MouseEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void mouseExited(final MouseEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void mouseEntered(final MouseEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void mouseWheelMoved(final MouseWheelEvent ev) {
    this.graphComponent.requestFocusInWindow();
  }

  // //
  // Node Events
  // //

  /** {@inheritDoc} */
  @Override
  public void nodeClicked(final GraphComponentEvent<N, ?> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void nodeDragged(final GraphComponentEvent<N, ?> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void nodePressed(final GraphComponentEvent<N, ?> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void nodeReleased(final GraphComponentEvent<N, ?> ev) {
    //nothing
  }

  // //
  // Edge Events
  // //

  /** {@inheritDoc} */
  @Override
  public void edgeClicked(final GraphComponentEvent<?, E> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void edgeDragged(final GraphComponentEvent<?, E> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void edgePressed(final GraphComponentEvent<?, E> ev) {
    this.graphComponent.requestFocusInWindow();
  }

  /** {@inheritDoc} */
  @Override
  public void edgeReleased(final GraphComponentEvent<?, E> ev) {
    //nothing
  }

  // //
  // Key events
  // //

  /** {@inheritDoc} */
  @Override
  public void keyPressed(final KeyEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void keyReleased(final KeyEvent ev) {
    //nothing
  }

  /** {@inheritDoc} */
  @Override
  public void keyTyped(final KeyEvent ev) {
    //nothing
  }

}
