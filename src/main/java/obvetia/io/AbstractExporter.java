/*
 * Implements the filename form of save by opening the file and delegating to the stream form,
 * closing the file even if writing throws.
 */
package obvetia.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import obvetia.graph.Graph;

public abstract class AbstractExporter<N, E> implements GraphExporter<N, E> {

	@Override
	public void save(String filename, Graph<N, E> graph) throws IOException {
		OutputStream st = new FileOutputStream(filename);
		try {
			save(st, graph);
		} finally {
			st.close();
		}
	}

}
