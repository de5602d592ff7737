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
 * Cette boite de dialogue est une variation de la classe {@link JFileChooser} permet de
 * slectionner un fichier de sauvegarde de graphe. La boite filtre les diffrents formats de
 * graphes pris en charge par cette librairie.
 * 
 * @param <N> Le type d'objet associ aux noeuds des graphes sauvegarder
 * @param <E> Le type d'objet associ aux arcs des graphes sauvegarder
 */
public class FileSaveDialog<N, E> extends JFileChooser {
	private static final long					serialVersionUID	= 66L;

	/**
	 * Same filter-to-format table as the open dialog. Insertion order decides the default filter.
	 */
	private Map<FileFilter, GraphFormat<N, E>>	formatFilters;

	/**
	 * Construit une boite de dialogue avec un chemin de fichier spcifi.
	 * 
	 * @param formats La liste des formats de fichiers  filtrer
	 * @param defaultPath Le chemin dans lequel s'ouvre la boite de dialogue
	 */
	public FileSaveDialog(List<GraphFormat<N, E>> formats, File defaultPath) {
		super(defaultPath);

		// Dfinit le nom de la boite de dialogue
		setDialogTitle("Sauvegarder");

		// Cre une table associative pour associer un filtre un format
		formatFilters = new LinkedHashMap<>();

		buildFilters(formats);
	}

	/**
	 * Construit une boite de dialogue de fichier sans rpertoire courant.
	 * 
	 * @param formats La liste des formats de fichiers  filtrer
	 */
	public FileSaveDialog(List<GraphFormat<N, E>> formats) {
		this(formats, null);
	}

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
		if (formatFilters.size() > 0) {
			setFileFilter(formatFilters.keySet().iterator().next());
		}
	}

	/**
	 * Obtient le fichier slectionn par cette boite de dialogue, en forant l'utilisation de
	 * l'extension du type de fichier slectionn pour s'assurer que le format soit bien
	 * dtermin.
	 * 
	 * @return Le fichier de graphe sélectionné par cette boite de dialogue, forant la bonne
	 *         utilisation de l'extension de fichier
	 * @see JFileChooser#getSelectedFile()
	 */
	@Override
	public File getSelectedFile() {
		File selectedFile = null;

		// Null is returned unless both a file and a filter are chosen. Callers such as saveGraph
		// must check the selection beforehand.
		if (super.getSelectedFile() != null && getFileFilter() != null) {
			// Ajoute l'extension voulue au fichier
			selectedFile = addExtension(super.getSelectedFile(), getSelectedFormat()
					.getFileExtensions()[0]);
		}

		return selectedFile;
	}

	/**
	 * Sauvegarde un graphe vers le fichier slectionn dans la boite de dialogue. La mthode de
	 * sauvgarde se base sur le type de fichier slectionn afin que le graphe soit sauvegard dans
	 * le bon format de fichier.
	 * 
	 * @param graph Le graphe  sauvegarder
	 * @throws IOException Si le graphe ne peut tre sauvegard
	 */
	public void saveGraph(Graph<N, E> graph) throws IOException {
		// This goes through the overridden getSelectedFile, so the saved path always carries the
		// format's extension when the name lacked one.
		getSelectedFormat().getExporter().save(getSelectedFile().getCanonicalPath(), graph);
	}

	/**
	 * Retourne le format sauvegarder.
	 * 
	 * @return Le format de sauvegarde slectionn.
	 */
	public GraphFormat<N, E> getSelectedFormat() {
		return formatFilters.get(getFileFilter());
	}

	/**
	 * Ajoute une extension  ce fichier si jamais il n'en posde pas encore.
	 * 
	 * @param file Le fichier dont l'extension est  vrifier
	 * @param newExt La nouvelle extension devant tre applique
	 * @return Un objet de fichier contenant la nouvelle extension ajoute
	 */
	private static File addExtension(File file, String newExt) {
		// Any dot counts as an extension. "graphe.v2" or "graphe.png" is kept unchanged even if
		// the selected format differs.
		if (!file.getName().contains(".")) {
			// When the file has no parent, the new File holds just the name and stays relative to
			// the working directory.
			return new File(file.getParent(), file.getName() + "." + newExt);
		}

		return file;
	}

}
