package obvetia.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

import obvetia.gview.GraphComponent;

/**
 * Une classe utilitaire pour grer la sauvegarde de l'image du graphe en cours d'affichage. La
 * classe est statique et ne peut tre instancie.
 */
public final class ImageExporter {

	/**
	 * Margin in pixels added on each side, so the EPS box is 30 pixels wider and taller than the
	 * graph bounds.
	 */
	private static final int	EPS_BORDER	= 15;

	private ImageExporter() {
		// Empche l'instanciation de la classe
	}

	/**
	 * Exporte un graphe vers une image JPEG. L'extension du fichier sera dfinie
	 * automatiquement en <code>".jpg"</code> si le fichier ne prsente pas d'extension.
	 * 
	 * @param component Le composant de vue du graphe  sauvegarder sous forme d'image
	 * @param path Le chemin vers lequel sauvegarder l'image JPEG obtenue
	 * @throws IOException Si une erreur durant l'criture du fichier survient
	 */
	public static void exportJpeg(GraphComponent<?, ?> component, File path) throws IOException {
		exportBitmap(component, addExtension(path, "jpg"), "jpeg", false);
	}

	/**
	 * Exporte un graphe vers une image PNG. L'extension du fichier sera dfinie
	 * automatiquement en <code>".png"</code> si le fichier ne prsente pas d'extension.
	 * 
	 * @param component Le composant de vue du graphe  sauvegarder sous forme d'image
	 * @param path Le chemin vers lequel sauvegarder l'image PNG obtenue
	 * @throws IOException Si une erreur durant l'criture du fichier survient
	 */
	public static void exportPng(GraphComponent<?, ?> component, File path) throws IOException {
		exportBitmap(component, addExtension(path, "png"), "png", true);
	}

	/**
	 * Exporte un graphe vers une image EPS. L'extension du fichier sera dfinie
	 * automatiquement en <code>".eps"</code> si le fichier ne prsente pas d'extension.
	 * 
	 * @param component Le composant de vue du graphe  sauvegarder sous forme d'image
	 * @param path Le chemin vers lequel sauvegarder l'image EPS obtenue
	 * @throws IOException Si une erreur durant l'criture du fichier survient
	 */
	public static void exportEps(GraphComponent<?, ?> component, File path) throws IOException {
		// The extension is added only when the name has none. "graphe" becomes "graphe.eps".
		FileOutputStream file = new FileOutputStream(addExtension(path, "eps"));

		// Dfinit la bouding box du graphe  exporter
		Rectangle bounds = component.getMetric().graphToComponent(component.getMetric().getMaxBounds());

		// Ajoute une marge de 15px autour
		bounds.grow(EPS_BORDER, EPS_BORDER);

		// Construit le nouveau contexte graphique EPS
		EpsGraphics2D g2 = new EpsGraphics2D("Graphe", file, bounds.x, bounds.y,
				(int) bounds.getMaxX(), (int) bounds.getMaxY());

		// Dfinit la zone de dessin
		g2.setClip(bounds);

		// Imprime le composant de graphe
		component.print(g2);

		// Closing ends the EPS output written to the file stream.
		g2.close();
	}

	/**
	 * The image size is the graph's bounds in component coordinates. A zero width or height makes
	 * the BufferedImage constructor throw IllegalArgumentException.
	 */
	private static void exportBitmap(GraphComponent<?, ?> component, File path, String format,
			boolean transparency) throws IOException {
		// Détermine la bounding box du composant de graphe
		Rectangle bounds = component.getMetric().graphToComponent(component.getMetric().getMaxBounds());

		// Dcribe le type d'image selon le fait que l'image supporte la transparence ou non
		int imageType = transparency ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;

		// Construit l'image du graphe avec son type donn
		BufferedImage image = new BufferedImage(bounds.width, bounds.height, imageType);

		// Obtient le contexte graphique de l'image pour dessiner le graphe dessus
		Graphics2D g2 = image.createGraphics();

		// Dfinit les indices de rendu pour l'antialiasing
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Si l'image ne support pas l'aphacit, dfinit un fond blanc avant la cration du graphe
		if (!transparency) {
			// Dfinit la couleur blanche sur le fond
			g2.setColor(Color.WHITE);

			// Remplit le fond du composant
			g2.fillRect(0, 0, bounds.width, bounds.height);
		}

		// Dcale le graphe de la quantit ncessaire afin d'tre en plan sur le coin suprieur gauche
		g2.translate(-bounds.x, -bounds.y);

		// Dfinit la bounding box du graphe  dessiner
		g2.setClip(bounds);

		// Imprime le contenu du composant de graphe sur le contexte graphique
		component.print(g2);

		// The drawing context is released once drawing is done and before the pixels are written.
		g2.dispose();

		// Crit l'image sur le disque
		ImageIO.write(image, format, path);
	}

	/**
	 * Ajoute une extension  ce fichier si jamais il n'en possde pas encore.
	 * 
	 * @param file Le fichier dont l'extension est  vrifier
	 * @param newExt La nouvelle extension devant tre applique
	 * @return Un objet de fichier contenant la nouvelle extension ajoute
	 */
	private static File addExtension(File file, String newExt) {
		// Any dot counts as an extension. "graphe.v2" is left unchanged, so ImageIO writes to it
		// as named.
		if (!file.getName().contains(".")) {
			// A file without a parent directory keeps just its name and stays relative to the
			// working directory.
			return new File(file.getParent(), file.getName() + "." + newExt);
		}

		return file;
	}
}
