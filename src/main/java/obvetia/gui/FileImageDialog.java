package obvetia.gui;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import obvetia.gview.GraphComponent;

/**
 * <p>
 * Cette boite de dialogue est une variation de la classe {@link JFileChooser} permet de slectionner
 * un fichier d'image de graphe. La boite filtre les diffrents formats graphiques pris en charge
 * par cette librairie et l'utilisateur peut slectionner manuellement le format de fichier dans
 * lequel il souhaite sauvegarder l'image.
 * </p>
 * 
 * <p>
 * Les formats d'image disponibles sont ceux de l'énumération {@link ImageFormat}.
 * </p>
 */
public class FileImageDialog extends JFileChooser {
	private static final long					serialVersionUID	= 66L;

	/**
	 * LinkedHashMap keeps the filters in enum declaration order, so the first filter added is the
	 * default one.
	 */
	private Map<FileFilter, ImageFormat>	imageFilters;

	/**
	 * Declaration order sets the order of the filters in the dialog, and the first constant is the
	 * default format.
	 */
	public enum ImageFormat {
		PNG("Portable Network Graphics (*.png)", "png"), JPEG("Image JPEG (*.jpg, *.jpeg)", "jpeg",
				"jpg"), EPS("Encapsulated PostScript (*.eps)", "eps");

		/**
		 * FileNameExtensionFilter accepts a file whose extension matches any entry here, ignoring
		 * case.
		 */
		private String[]	extensions;
		private String		name;

		ImageFormat(String name, String... extensions) {
			this.extensions = extensions;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String[] getExtensions() {
			// A copy is returned so callers cannot alter the enum's shared array.
			return extensions.clone();
		}
	}

	/**
	 * Construit une boite de dialogue avec un chemin de fichier spcifi.
	 * 
	 * @param file Le chemin dans lequel s'ouvre la boite de dialogue
	 */
	public FileImageDialog(File file) {
		// A null file opens the chooser in the platform's default directory.
		super(file);

		// Dfinit le nom de la boite de dialogue
		setDialogTitle("Sauvegarder");

		// Cre une table associative pour associer un filtre un format
		imageFilters = new LinkedHashMap<>();

		// Must run after imageFilters exists, since buildFilters writes into it.
		buildFilters();
	}

	/**
	 * Construit une boite de dialogue de fichier sans rpertoire courant.
	 */
	public FileImageDialog() {
		this(null);
	}

	private void buildFilters() {
		// Remplit la table des filtres
		for (ImageFormat format : ImageFormat.values()) {
			// Cre un nouveau filtre
			FileFilter filter = new FileNameExtensionFilter(format.getName(), format.getExtensions());

			// Ajoute l'association filtre/format et le filtre aux filtres disponibles
			imageFilters.put(filter, format);
			addChoosableFileFilter(filter);
		}

		// N'autorise pas l'utilisateur choisir n'importe quel fichier
		setAcceptAllFileFilterUsed(false);

		// Slectionne le filtre par dfaut
		if (imageFilters.size() > 0) setFileFilter(imageFilters.keySet().iterator().next());
	}

	/**
	 * Retourne le format d'image sélectionné parmi ceux proposés. Correspond au format associé
	 * au filtre de fichier courant.
	 * 
	 * @return Le format d'image sélectionné.
	 */
	public ImageFormat getSelectedFormat() {
		// Filters are keyed by identity, so this is null whenever the current filter is not one
		// built here.
		return imageFilters.get(getFileFilter());
	}

	/**
	 * Sauvegarde une vue de graphe dans une image vers le fichier slectionn dans la boite de
	 * dialogue. Le format d'image utilisé pour la sauvegarde est dfini selon le type de fichier
	 * slectionn dans la boite de dialogue.
	 * 
	 * @throws IOException Si l'image ne peut tre sauvegarde
	 */
	public <N, E> void saveGraph(GraphComponent<N, E> graphComponent) throws IOException {
		// A null selected format makes this switch throw NullPointerException. ImageExporter
		// appends the extension itself when the chosen name has none.
		switch (getSelectedFormat()) {
		case PNG:
			ImageExporter.exportPng(graphComponent, getSelectedFile());
			break;
		case JPEG:
			ImageExporter.exportJpeg(graphComponent, getSelectedFile());
			break;
		case EPS:
			ImageExporter.exportEps(graphComponent, getSelectedFile());
			break;
		}
	}

}
