package obvetia.gview.action;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import obvetia.graph.GraphException;
import obvetia.gview.GraphComponent;
import obvetia.gview.ShapeDrawable;
import obvetia.gview.event.GraphComponentEvent;
import obvetia.util.Factory;
import obvetia.util.Size2D;

/**
 * <p>DrawElemsAction class.</p>
 * Implements an action that adds nodes and edges from paths drawn with the mouse.
 */
public class DrawElemsAction<N, E> extends AbstractGraphAction<N, E> {

  /**
   * A stroke counts as a closed loop when the gap between its first and last points is under a
   * quarter of its length: a 400-unit stroke must end within 100 units of its start.
   */
  private static final double CLOSE_FACTOR = 0.25;

  private ShapeDrawable<Path2D> path;
  private Factory<N> nodeFactory;
  private Factory<E> edgeFactory;
  private int actionButton;

  /**
   * <p>Constructor for DrawElemsAction.</p>
   *
   * @param component a {@link GraphComponent}
   * @param nodeFactory a {@link obvetia.util.Factory}
   * @param edgeFactory a {@link obvetia.util.Factory}
   */
  public DrawElemsAction(GraphComponent<N, E> component, Factory<N> nodeFactory, Factory<E> edgeFactory) {
    super(component);
    this.nodeFactory = nodeFactory;
    this.edgeFactory = edgeFactory;
    this.actionButton = MouseEvent.BUTTON1;
  }

  /**
   * Sets the mouse button used to draw.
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
   * Return the mouse button used to draw.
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
   * Gets the node factory.
   *
   * @return the node factory.
   */
  public Factory<N> getNodeFactory() {
    return this.nodeFactory;
  }

  /**
   * Sets the node factory.
   */
  public void setNodeFactory(Factory<N> nodeFactory) {
    this.nodeFactory = nodeFactory;
  }

  /**
   * Gets the edge factory.
   *
   * @return the edge factory.
   */
  public Factory<E> getEdgeFactory() {
    return this.edgeFactory;
  }

  /**
   * Sets the edge factory.
   *
   * @param edgeFactory
   *          the new edge factory.
   */
  public void setEdgeFactory(Factory<E> edgeFactory) {
    this.edgeFactory = edgeFactory;
  }

  /** {@inheritDoc} */
  @Override
  public void mousePressed(MouseEvent ev) {
    if (this.buttonDown(ev, this.actionButton)) {
      // Each press starts a fresh path of 3-wide blue strokes in graph coordinates; the only
      // moveTo is this first point.
      this.path = new ShapeDrawable<Path2D>(new Path2D.Double(), Color.BLUE, 3, this.getMetric());
      final Point2D n1 = this.toGraphPoint(ev);
      this.path.getShape().moveTo(n1.getX(), n1.getY());
      this.getComponent().disableQuality();
      this.getComponent().addDrawable(this.path);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void mouseDragged(MouseEvent ev) {
    // Points are added only while the action button is held and a path was started.
    if (this.buttonDown(ev, this.actionButton) && this.path != null) {
      final Point2D point = this.toGraphPoint(ev);
      this.path.getShape().lineTo(point.getX(), point.getY());
      this.getComponent().reportDamage(this.path.getBounds());
      this.getComponent().repaintDamage();
    }
  }

  // //
  // NodeListener
  // //

  /** {@inheritDoc} */
  @Override
  public void nodeDragged(GraphComponentEvent<N, ?> ev) {
    // Drags, presses and releases over nodes or edges are handled like plain mouse events, so a
    // stroke can begin or end on an element.
    this.mouseDragged(ev);
  }

  /** {@inheritDoc} */
  @Override
  public void edgeDragged(GraphComponentEvent<?, E> ev) {
    this.mouseDragged(ev);
  }

  // //
  // NodeListener
  // //

  /** {@inheritDoc} */
  @Override
  public void nodePressed(GraphComponentEvent<N, ?> ev) {
    this.mousePressed(ev);
  }

  /** {@inheritDoc} */
  @Override
  public void edgePressed(GraphComponentEvent<?, E> ev) {
    this.mousePressed(ev);
  }

  // //
  // NodeListener
  // //

  /** {@inheritDoc} */
  @Override
  public void nodeReleased(GraphComponentEvent<N, ?> ev) {
    this.mouseReleased(ev);
  }

  /** {@inheritDoc} */
  @Override
  public void edgeReleased(GraphComponentEvent<?, E> ev) {
    this.mouseReleased(ev);
  }

  /** {@inheritDoc} */
  @Override
  public void mouseReleased(MouseEvent ev) {
    // Any button release ends the stroke. The drawable is removed before processing, and path is
    // cleared so a second release does nothing.
    if (this.path != null) {
      this.getComponent().removeDrawable(this.path);
      this.processPath(this.path.getShape(), ev);
      this.path = null;
      this.getComponent().restoreQuality();
    }
  }



  /**
   * Process the path drawn by the user.
   *
   * @param path
   *          the drawn path.
   */
  private void processPath(Path2D path, MouseEvent ev) {
    double length = 0;
    double x1 = 0, y1 = 0, xf = 0, yf = 0;
    final double[] coords = new double[6];
    // The walk sums segment lengths; afterwards xf, yf hold the first point and x1, y1 the last.
    PathIterator pi = path.getPathIterator(null);
    while (!pi.isDone()) {
      int type = pi.currentSegment(coords);
      if (type == PathIterator.SEG_LINETO) {
        length += Point2D.distance(x1, y1, coords[0], coords[1]);
      } else if (type == PathIterator.SEG_MOVETO) {
        xf = coords[0];
        yf = coords[1];
      }
      x1 = coords[0];
      y1 = coords[1];
      pi.next();
    }
    try {
      N initN = this.getComponent().nodePresent(new Point2D.Double(xf, yf));
      N leafN = this.getComponent().nodePresent(new Point2D.Double(x1, y1));
      // A stroke between two nodes adds an edge. A stroke starting and ending on the same node
      // adds a loop only when its length is over 100 graph units, so a small scribble on a node is
      // not taken as an edge. Without an edge factory, only the node branch can apply.
      if (edgeFactory != null && initN != null && leafN != null
          && !(initN.equals(leafN) && length <= 100)) {
        // With shift held, every node the stroke passes through is linked to the next one, in
        // order.
        if(shiftDown(ev)) {
          this.addMultipleEdges(path);
        }
        else {
          this.getComponent().getGraph().addEdge(this.edgeFactory.create(), initN, leafN);
        }
      } else if (Point2D.distance(xf, yf, x1, y1) < length * DrawElemsAction.CLOSE_FACTOR
          && this.nodeFactory != null) {
        // A closed loop that did not make an edge adds a node shaped to the loop.
        this.addNode(path);
      }
    } catch (GraphException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Erreur !", JOptionPane.ERROR_MESSAGE);
    }

  }

  private void addMultipleEdges(Path2D path) {
    List<N> nodes = new ArrayList<>();

    N lastNode = null;
	PathIterator pi = path.getPathIterator(null);
    final double[] coords = new double[6];
    while (!pi.isDone()) {
      int type = pi.currentSegment(coords);

      if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_MOVETO) {
    	  //get node at this position
	      double x1 = coords[0];
	      double y1 = coords[1];
          N node = this.getComponent().nodePresent(new Point2D.Double(x1, y1));

          // Consecutive points over the same node give one entry, so a node is not linked to
          // itself; a node passed again later is added again.
          if (node != null) {
        	  if(lastNode == null || !lastNode.equals(node)) {
        		  nodes.add(node);
        		  lastNode = node;
        	  }
          }
      }

      pi.next();
    }


    Iterator<N> it = nodes.iterator();

    N startNode = it.next();

    while(it.hasNext()) {
    	N endNode = it.next();

    	this.getComponent().getGraph().addEdge(this.edgeFactory.create(), startNode,  endNode);

    	startNode = endNode;
    }
}

/**
   * Adds a node within the bounds of the given path.
   *
   * @param path
   *          the drawn path.
   */
  private void addNode(Path2D path) {
    final N node = this.nodeFactory.create();
    final Rectangle2D bounds = path.getBounds2D();
    final Size2D.Double size = new Size2D.Double(bounds.getWidth(), bounds.getHeight());
    // The size is stored only when the component keeps dimensions; the node's position is the
    // centre of the stroke's bounding box.
    if (this.getComponent().getDimensions() != null) {
      this.getComponent().getDimensions().set(node, size);
    }
    this.getComponent().getPositions().set(node,
        new Point2D.Double(bounds.getCenterX(), bounds.getCenterY()));
    this.getComponent().getGraph().addNode(node);
  }

}
