package obvetia.gui;

import javax.swing.UIManager;

/**
 * Réglages Swing pour un look joli et fonctionnel, à appeler au démarrage.
 */
public final class SystemSpecific {

	private SystemSpecific() {
		// Empêche l'instanciation de cette classe utilitaire
	}

	/**
	 * Utilise le look and feel du système.
	 */
	public static void init() {
		init(true);
	}

	/**
	 * @param systemLookAndFeel <code>true</code> pour le look and feel du système,
	 *            <code>false</code> pour celui de Java (multi-plateforme).
	 */
	public static void init(boolean systemLookAndFeel) {
		// Lissage du texte
		System.setProperty("awt.useSystemAAFontSettings", "on");
		System.setProperty("swing.aatext", "true");

		try {
			UIManager.setLookAndFeel(systemLookAndFeel ? UIManager.getSystemLookAndFeelClassName()
					: UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			// On garde le look and feel courant
		}
	}
}
