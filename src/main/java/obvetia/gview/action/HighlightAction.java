package obvetia.gview.action;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import obvetia.gview.GraphComponent;

/**
 * <p>HighlightAction class.</p>
 * An implementation of {@link obvetia.gview.GraphAction} to handle element highlight.
 */
public class HighlightAction<N, E> extends AbstractGraphAction<N, E> {

  private boolean hlNodes = true;
  private boolean hlEdges = true;

  /**
   * <p>Constructor for HighlightAction.</p>
   *
   * @param component a {@link obvetia.gview.GraphComponent}
   */
  public HighlightAction(GraphComponent<N, E> component) {
	super(component);
  }


  /**
   * <p>isHighlightNodes.</p>
   *
   * @return a boolean.
   */
  public boolean isHighlightNodes() {
    return this.hlNodes;
  }

  /**
   * <p>Setter for the field <code>highlightNodes</code>.</p>
   *
   * @param highlightNodes a boolean.
   */
  public void setHighlightNodes(boolean highlightNodes) {
    this.hlNodes = highlightNodes;
  }

  /**
   * <p>isHighlightEdges.</p>
   *
   * @return a boolean.
   */
  public boolean isHighlightEdges() {
    return this.hlEdges;
  }

  /**
   * <p>Setter for the field <code>highlightEdges</code>.</p>
   *
   * @param highlightEdges a boolean.
   */
  public void setHighlightEdges(boolean highlightEdges) {
    this.hlEdges = highlightEdges;
  }

  // //
  // Mouse events
  // //

  /** {@inheritDoc} */
  @Override
  public void mouseMoved(MouseEvent ev) {
	//clear current highlighter
	this.getHighlighter().clear();
	  
    // The highlighter was just emptied, so only the element under the pointer stays highlighted.
    final Point2D p = this.getMetric().componentToGraph(ev.getPoint());
    // A node takes priority over an edge at the same point; with node highlighting off, only edges
    // are looked up.
    N node = this.hlNodes ? this.getComponent().nodePresent(p) : null;
    if (node != null) {
    	this.getHighlighter().addNode(node);
      	// A highlighted node also highlights every edge returned by edgesIterator for it.
      	Iterator<E> it = this.getGraph().edgesIterator(node);
    	while(it.hasNext()) {
            this.getHighlighter().addEdge(it.next());
    	}
    } else {
      if (this.hlEdges) {
        E edge = this.getComponent().edgePresent(p);
        if (edge != null) {
        	this.getHighlighter().addEdge(edge);
        }
      }
    }
  }
  
}
