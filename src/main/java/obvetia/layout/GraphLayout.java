package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.util.AlgorithmManager;
import obvetia.util.Data;

/**
 * <p>Interface for layouts. The user can
 * follow the processing of the layout. So :
 *  - Separation of positions and graph;
 *  - getters of Graph and positions data;
 *  - existence of an AlgorithmManager.</p>
 */

public interface GraphLayout<N, E> extends AlgorithmManager {

	/**
	 * Gets the graph object used by this 
	 * layout.
	 */
	public Graph<N, E> getGraph();
	
	/**
	 * Returns an object with individual positions objects for nodes.
	 * @return c'est l'objet qui contient les informations de position de tous les noeuds du graphe
	 */
	public Data<N, Point2D> getPositions();
	
	/**
	 * Returns an object with individual dimensions objects for nodes.
	 * @return c'est l'objet qui contient les informations de dimension de tous les noeuds du graphe
	 */
	public Data<N, Dimension2D> getDimensions();
	
}
