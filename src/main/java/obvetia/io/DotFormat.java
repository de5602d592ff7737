/*
 * Bundles the Graphviz DOT importer and exporter under the dot file extension; the importer builds
 * graphs with the given factories, while the exporter starts with no attributes and empty global
 * properties.
 */
package obvetia.io;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.util.Factory;

@UserPlugin("Fichiers Graphviz (*.dot)")
public class DotFormat<N, E> implements GraphFormat<N, E> {

	private GraphImporter<N, E> importer;
	private GraphExporter<N, E> exporter;

	public DotFormat(Factory<? extends Graph<N, E>> graphFactory, Factory<N> nf, Factory<E> ef) {
		importer = new DotImporter<N, E>(graphFactory, nf, ef);
		exporter = new DotExporter<N, E>();
	}

	@Override
	public GraphImporter<N, E> getImporter() {
		return importer;
	}

	@Override
	public GraphExporter<N, E> getExporter() {
		return exporter;
	}

	@Override
	public String[] getFileExtensions() {
		return new String[] { "dot" };
	}

}
