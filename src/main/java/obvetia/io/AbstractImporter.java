/*
 * Gives importers the graph, node and edge factories held by GraphContext and implements loading
 * by filename: the file is opened, passed to the stream form of load, and closed whether or not
 * parsing throws.
 */
package obvetia.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import obvetia.graph.Graph;
import obvetia.graph.GraphContext;
import obvetia.util.Factory;

public abstract class AbstractImporter<N, E> extends GraphContext<N, E> implements GraphImporter<N, E> {

	public AbstractImporter(Factory<? extends Graph<N, E>> graphFactory, Factory<N> nf, Factory<E> ef) {
		super(graphFactory, nf, ef);
	}

	@Override
	public Graph<N, E> load(String filename) throws IOException {
		InputStream st = new FileInputStream(filename);
		try {
			return load(st);
		} finally {
			st.close();
		}
	}

}
