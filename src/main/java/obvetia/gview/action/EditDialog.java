package obvetia.gview.action;

import obvetia.graph.Graph;

/**
 * <p>EditDialog class.</p>
 * Interface that describes a general edit dialog to edit nodes/edges properties.
 */
public interface EditDialog<N, E> {

  /**
   * Edits the properties of a node.
   *
   * @param graph
   *          The graph.
   * @param node
   *          the node.
   * @return true if the properties has been edited.
   */
  public boolean editNodeProperties(Graph<N, E> graph, N node);

  /**
   * Edits the properties of a edge.
   *
   * @param graph
   *          The graph.
   * @param edge
   *          the edge.
   * @return true if the properties has been edited.
   */
  public boolean editEdgeProperties(Graph<N, E> graph, E edge);

}
