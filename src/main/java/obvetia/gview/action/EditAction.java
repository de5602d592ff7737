package obvetia.gview.action;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import obvetia.gview.GraphComponent;
import obvetia.gview.event.GraphComponentEvent;

/**
 * <p>EditAction class.</p>
 * Implements an action to modify and delete items.
 */
public class EditAction<N, E> extends AbstractGraphAction<N, E> {

  /**
   * Character 127 is ASCII DEL, typed by the Delete key; deletion works through keyTyped, not
   * keyPressed.
   */
  private static final char SUPPR_KEY_CHAR = 127;

  private N draggedNode;
  private EditDialog<N, E> dialog;
  private boolean deletion;

  /**
   * <p>Constructor for EditAction.</p>
   *
   * @param component a {@link GraphComponent}
   * @param dialog a {@link EditDialog}
   */
  public EditAction(GraphComponent<N, E> component, EditDialog<N, E> dialog) {
    super(component);
    this.dialog = dialog;
    // Deletion is on by default. With a null dialog, double-clicks do nothing.
    this.deletion = true;
  }

  /**
   * Constructor for EditAction
   *
   * @param component a {@link GraphComponent}
   */
  public EditAction(GraphComponent<N, E> component) {
    this(component, null);
  }

  /**
   * Gets the edit dialog.
   *
   * @return the edit dialog.
   */
  public EditDialog<N, E> getEditDialog() {
    return this.dialog;
  }

  /**
   * Sets the edit dialog.
   *
   * @param dialog
   *          the edit dialog.
   */
  public void setEditDialog(EditDialog<N, E> dialog) {
    this.dialog = dialog;
  }

  // //
  // NodeListener
  // //

  /** {@inheritDoc} */
  @Override
  public void nodeReleased(GraphComponentEvent<N, ?> ev) {
    // Ends a move started in nodeDragged and restores the quality lowered there.
    if (this.draggedNode != null) {
      this.draggedNode = null;
      this.getComponent().restoreQuality();
    }
  }

  /** {@inheritDoc} */
  @Override
  public void nodeDragged(GraphComponentEvent<N, ?> ev) {
    if (this.button1Down(ev) && this.draggedNode != null) {
      this.moveSelection(ev);
    } else if (this.button1Down(ev)) {
      // Dragging a selected node keeps the whole selection so it moves as a group; dragging an
      // unselected node makes it the only selected element. This first drag event only picks the
      // anchor; movement starts with the next one.
      if (!this.getSelection().containsNode(ev.getNode())) {
        this.getSelection().clear();
      }
      this.getSelection().addNode(ev.getNode());
      this.getComponent().disableQuality();
      this.draggedNode = ev.getNode();
    }
  }

  /** {@inheritDoc} */
  @Override
  public void nodeClicked(GraphComponentEvent<N, ?> ev) {
    // A double-click with button 1 opens the dialog, and the view repaints only when the dialog
    // reports a change.
    if (ev.getClickCount() >= 2 && this.button1Down(ev) && this.dialog != null
        && this.dialog.editNodeProperties(this.getGraph(), ev.getNode())) {
      this.getComponent().repaint();
    }
  }

  // //
  // EdgeListener
  // //

  /** {@inheritDoc} */
  @Override
  public void edgeClicked(GraphComponentEvent<?, E> ev) {
    if (ev.getClickCount() >= 2 && this.button1Down(ev) && this.dialog != null
        && this.dialog.editEdgeProperties(this.getComponent().getGraph(), ev.getEdge())) {
      this.getComponent().repaint();
    }
  }


  // //
  // KeyListener
  // //

  /** {@inheritDoc} */
  @Override
  public void keyTyped(KeyEvent ev) {
    if (this.deletion && ev.getKeyChar() == EditAction.SUPPR_KEY_CHAR && !this.getSelection().isEmpty()) {
      this.getSelection().delete();
    }
  }

  // //
  // Getters / Setters
  // //

  /**
   * <p>isDeletion.</p>
   *
   * @return a boolean.
   */
  public boolean isDeletion() {
    return this.deletion;
  }

  /**
   * Activate or desactive deletion.
   *
   * @param activate
   *          if true, deletion is activated.
   */
  public void setDeletion(boolean activate) {
    this.deletion = activate;
  }

  // //
  // Private methods
  // //

  /**
   * Moves the selection.
   *
   * @param ev
   *          the moving event.
   */
  private void moveSelection(MouseEvent ev) {
    final Point2D point = this.toGraphPoint(ev);
    final Point2D position = this.getComponent().getPositions().get(this.draggedNode);
    // The offset moves the dragged node's stored position onto the pointer, and every selected
    // node shifts by the same offset: node at (10, 10), pointer at (15, 12) gives (5, 2) for all
    // of them.
    final double dx = point.getX() - position.getX();
    final double dy = point.getY() - position.getY();
    // Selection bounds are marked damaged before and after the move so both the old and new places
    // repaint.
    this.getComponent().reportDamage(this.getSelection().getBounds(true, false, true));
    final Iterator<N> it = this.getSelection().nodesIterator();
    while (it.hasNext()) {
      final N n = it.next();
      final Point2D p = this.getComponent().getPositions().get(n);
      p.setLocation(p.getX() + dx, p.getY() + dy);
    }
    this.getComponent().reportDamage(this.getSelection().getBounds(true, false, true));
    // The view scrolls when the drag nears the edge of the component.
    this.moveViewNearBounds(ev);
    this.getComponent().repaintDamage();
  }

}
