package obvetia.gui;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import obvetia.graph.Graph;
import obvetia.io.GraphFormat;
import obvetia.plugin.PluginsAnalyser;

/**
 * Une boite de dialogue d'ouverture de fichier filtrant les fichiers relatifs aux formats de
 * graphes des importateurs de l'interface.
 * 
 * @param <N> Le type des noeuds des graphes charger
 * @param <E> Le type des arcs des graphes charger
 * 
 */
public class FileOpenDialog<N, E> extends JFileChooser {
	private static final long			serialVersionUID	= 1L;

	/**
	 * The map keeps the order of the given list, so the first format becomes the default filter.
	 * Each filter is a new object, so two formats never share a key.
	 */
	private Map<FileFilter, GraphFormat<N, E>>	formatFilters;

	/**
	 * Construit une nouvelle boite de dialogue d'ouverture de fichiers configure avec les formats
	 * spcifis.
	 * 
	 * @param formats La liste des formats charger  partir des fichiers slectionns
	 * @param defaultPath Le chemin dans lequel s'ouvre la boite de dialogue
	 */
	public FileOpenDialog(List<GraphFormat<N, E>> formats, File defaultPath) {
		super(defaultPath);

		// Cre la table associative associant le filtre au format
		formatFilters = new LinkedHashMap<>();

		// Remplit les filtres de la liste
		buildFilters(formats);
	}

	/**
	 * Construit une nouvelle boite de dialogue d'ouverture de fichiers configure avec les formats
	 * spcifis, sans répertoire courant.
	 * 
	 * @param formats La liste des formats charger  partir des fichiers slectionns
	 */
	public FileOpenDialog(List<GraphFormat<N, E>> formats) {
		this(formats, null);
	}

	/**
	 * The filter label comes from PluginsAnalyser.getUserPluginValue, with the format's toString
	 * passed as second argument. The accepted extensions come from the format itself.
	 */
	private void buildFilters(List<GraphFormat<N, E>> formats) {
		// Remplit la table des filtres
		for (GraphFormat format : formats) {
			// Obtient le nom du format
			String formatName = PluginsAnalyser.getUserPluginValue(format.getClass(),
					format.toString());

			// Cre un nouveau filtre
			FileFilter filter = new FileNameExtensionFilter(formatName, format.getFileExtensions());

			// Ajoute l'association filtre/format et le filtre aux filtres disponibles
			formatFilters.put(filter, format);
			addChoosableFileFilter(filter);
		}

		// N'autorise pas l'utilisateur choisir n'importe quel fichier
		setAcceptAllFileFilterUsed(false);

		// Slectionne le filtre par dfaut
		if (formatFilters.size() > 0) setFileFilter(formatFilters.keySet().iterator().next());
	}

	/**
	 * Retourne le format de graphes slectionn parmi ceux proposs. Correspond au format associ
	 * au filtre du format de fichier.
	 * 
	 * @return Le format de fichier de graphe sectionn.
	 */
	public GraphFormat<N, E> getSelectedFormat() {
		// Returns null if the current filter was not created by buildFilters.
		return formatFilters.get(getFileFilter());
	}

	/**
	 * Ouvre le fichier sélectionné dans cette boite de dialogue et charge le graphe qu'il reprsente dans
	 * le format de graphe spcifi. Le format de graphe utilis pour le chargement correspond au
	 * type de fichier slectionn dans la boite de dialogue.
	 * 
	 * @return Le graphe charg  partir du fichier slectionn dans cette boite de dialogue
	 * @throws IOException Si le graphe n'a pu tre charg
	 */
	public Graph<N, E> openGraph() throws IOException {
		// Obtient le chemin du fichier slectionn
		String selectedPath = getSelectedFile().getCanonicalPath();

		// Importe le graphe slectionn selon le format du graphe slectionn
		Graph<N, E> newGraph = getSelectedFormat().getImporter().load(selectedPath);

		// A file must be selected first. getCanonicalPath resolves "." and ".." parts, and it can
		// throw IOException before the importer runs.
		return newGraph;
	}
}
