/*
 * Contract for reading a graph from a named file or a stream, and reporting whether reading loses
 * data.
 */
package obvetia.io;

import java.io.IOException;
import java.io.InputStream;

import obvetia.graph.Graph;

public interface GraphImporter<N, E> {

	Graph<N, E> load(String filename) throws IOException;

	Graph<N, E> load(InputStream st) throws IOException;

	boolean isLossLess();

}
