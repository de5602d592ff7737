package obvetia.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Une classe utilitaire pour afficher des messages d'erreur d'une manire intelligente. Ne peut
 * tre instancie.
 */
public final class ErrorDialog {

	/**
	 * Vrifie si on est en mode de dbogage. En mode de dbogage, l'entiret de la trace de la pile
	 * d'excution est afiche. Ce contenu de trace est masqu hors de ce mode.
	 */
	private static final boolean	DEBUG_MODE	= true;

	private ErrorDialog() {
		// Empche l'instanciation de cette classe utilitaire
	}

	/**
	 * Affiche une erreur dans une boite de dialogue. Cette erreur est donnée par un message
	 * d'erreur personnalisé et une exception avec sa raison.
	 * 
	 * @param message Un message d'erreur  afficher
	 * @param exception Une exception ayant caus l'erreur
	 */
	public static void showError(String message, Throwable exception) {
		// Label and trace list are stacked vertically. Both use alignmentX 0 so BoxLayout keeps
		// them flush left instead of offsetting them.
		JPanel contents = new JPanel();
		contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));

		// Crer le panneau de message
		JLabel msgLabel = new JLabel(composeMessage(message, exception));
		msgLabel.setAlignmentX(0f);
		contents.add(msgLabel);

		// Ajoute l'espace entre le message et la liste des erreur
		contents.add(Box.createVerticalStrut(17));

		// Détermine si on peut afficher la trace de la pile ou non
		if (DEBUG_MODE) {
			// The exception must not be null. Each stack frame becomes one row, innermost call
			// first.
			JList<StackTraceElement> traceList = new JList<StackTraceElement>(
					exception.getStackTrace());
			// Six frames are visible at once, and the scroll pane reaches the rest.
			traceList.setVisibleRowCount(6);

			JScrollPane traceScroller = new JScrollPane(traceList);
			traceScroller.setAlignmentX(0f);

			contents.add(traceScroller);
		}

		// With a null parent, JOptionPane uses a default frame and centers the dialog on screen.
		JOptionPane.showMessageDialog(null, contents, "Erreur !", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The HTML wrapper lets the label render markup. Unlike composeMessage, newlines are not
	 * turned into line breaks here.
	 */
	public static void showError(String message) {
		JOptionPane.showMessageDialog(null, "<html>" + message + "</html>", "Erreur !",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The message must not be null, since replaceAll is called on it. A null exception message is
	 * shown as unknown instead of the text "null".
	 */
	private static String composeMessage(String message, Throwable exception) {
		// Compose le message
		StringBuilder messageBuilder = new StringBuilder("<html>");

		// Ajoutes le premier message personnalis
		messageBuilder.append(message.replaceAll("\n", "<br>"));

		// Only the simple class name is shown, without its package.
		messageBuilder.append("<br><br><strong>Exception : </strong> <em>"
				+ exception.getClass().getSimpleName() + "</em>");

		messageBuilder.append("<br /><strong>Raison : </strong>");

		// Ajoute la raison de l'exception
		messageBuilder.append(exception.getMessage() != null ? exception.getMessage()
				: "<em>(Non connue)</em>");

		// On ferme le contenu HTML
		messageBuilder.append("</html>");

		return messageBuilder.toString();
	}
}
