package obvetia.io;

import java.io.IOException;
import java.io.OutputStream;

import obvetia.graph.Graph;

/**
 * Interface d'un exporteur de graphe vers un fichier.
 * 
 * @param <N> le type des noeuds
 * @param <E> le type des aretes
 */
public interface GraphExporter<N, E> {

	void save(String filename, Graph<N, E> graph) throws IOException;

	void save(OutputStream os, Graph<N, E> graph) throws IOException;

	/**
	 * Tells whether the export keeps all graph data.
	 */
	boolean isLossLess();

}
