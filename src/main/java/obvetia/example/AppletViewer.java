package obvetia.example;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Joue le rôle de la visionneuse d'applets (absente de Java 17) : crée
 * l'{@link AppletLauncher}, appelle <code>init()</code> et <code>start()</code>,
 * puis l'affiche dans une fenêtre.
 */
@SuppressWarnings("removal")
public final class AppletViewer {
	private AppletViewer() {}

	public static void main(String[] args) {
		AppletLauncher applet = new AppletLauncher();
		applet.init();
		applet.start();

		JFrame frame = new JFrame("Obvetia - Applet");
		frame.setMinimumSize(new Dimension(600, 480));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(applet);
		frame.setVisible(true);
	}
}
