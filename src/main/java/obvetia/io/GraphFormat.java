package obvetia.io;

/**
 * Pairs an importer and an exporter for one file type.
 */
public interface GraphFormat<N, E> {

	/**
	 * Donne l'importeur associe a ce format.
	 */
	GraphImporter<N, E> getImporter();

	/**
	 * Donne l'exporteur associe a ce format.
	 */
	GraphExporter<N, E> getExporter();

	/**
	 * Donne les extensions de fichiers associees a ce format.
	 */
	String[] getFileExtensions();

}
