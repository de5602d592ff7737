package obvetia.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Boîte de dialogue contenant un composant principal et deux boutons
 * (valider, annuler). En cliquant sur valider ou sur annuler, la boîte se
 * ferme. Elle agit comme un conteneur swing.
 * 
 * <p>Le composant principal peut changer au cours de la vie de cette boîte de 
 * dialogue. Un redimenssionnement sera effectué.
 * 
 */
public class ConfirmDialog extends JDialog {
	private static final long serialVersionUID = 66L;
	/**
	 * Stays false unless Valider is pressed or setValidated(true) is called; closing the window
	 * counts as a cancel.
	 */
	private boolean valid;

	/**
	 * Construit une boîte de dialogue avec un titre et sans composant
	 * sélecteur. Le propriétaire est null.
	 * 
	 * @see #ConfirmDialog(JFrame,String)
	 */
	public ConfirmDialog(String title) {
		this(null, title);
	}

	/**
	 * Construit une boîte de dialogue avec un titre et sans composant
	 * sélecteur. Le propriétaire est specifié.
	 * 
	 * @param owner
	 *            propriétaire de cette boîte de dialogue
	 * @param title
	 *            titre de la boîte de dialogue
	 * @see #ConfirmDialog(String)
	 */
	public ConfirmDialog(JFrame owner, String title) {
		// This constructor is not modal, unlike the one taking a main component.
		super(owner, title);
		build();
		pack();
		// The packed size becomes the minimum, so the user cannot shrink the dialog below its
		// initial layout.
		setMinimumSize(getSize());
	}

	/**
	 * Construit une boîte de dialogue modale avec un titre et sélecteur de
	 * champs.
	 * 
	 * @param owner
	 *            propriétaire de cette boîte de dialogue
	 * @param title
	 *            titre de la boîte de dialogue
	 * @param main
	 *            le composant principal de la boîte de dialogue
	 * @see #ConfirmDialog(String)
	 */
	public ConfirmDialog(JFrame owner, String title, JComponent main) {
		super(owner, title, true);
		build();
		add(main, BorderLayout.CENTER);

		// Only direct children added to or removed from main trigger a resize.
		main.addContainerListener(new CTListener());

		pack();
		setMinimumSize(getSize());
	}

	/**
	 * Affiche une boîte de dialogue avec un titre et sélecteur de
	 * champs et retourne si elle a été validée ou non.
	 * 
	 * @param owner
	 *            propriétaire de cette boîte de dialogue
	 * @param main
	 *            le composant principal de la boîte de dialogue
	 * @param title
	 *            titre de la boîte de dialogue
	 * @return <code>true</code> si l'utilisateur a validé la boîte de dialogue
	 * @see #setVisible(boolean)
	 */
	public static boolean showDialog(JFrame owner, String title, JComponent main) {
		ConfirmDialog cd = new ConfirmDialog(owner, title, main);
		// Being modal, setVisible blocks until validated or cancelled hides the dialog, so
		// isValidated reads the final answer.
		cd.setModal(true);
		cd.setVisible(true);
		return cd.isValidated();
	}

	/**
	 * Affiche une boîte de dialogue sans propriétaire avec un titre et sélecteur de
	 * champs et retourne si elle a été validée ou non.
	 * 
	 * @param main
	 *            le composant principal de la boîte de dialogue
	 * @param title
	 *            titre de la boîte de dialogue
	 * @return <code>true</code> si l'utilisateur a validé la boîte de dialogue
	 * @see #setVisible(boolean)
	 */
	public static boolean showDialog(String title, JComponent main) {
		return showDialog(null, title, main);
	}

	/**
	 * Fonction apppelée quand l'utilisateur clique sur Valider. Par défaut elle
	 * ferme la fenêtre.<br>
	 * N'oubliez pas de l'appeler dans la classe fille.
	 * 
	 * @see #cancelled()
	 */
	protected void validated() {
		// Subclasses that override this must call it, or the dialog stays open and valid keeps its
		// previous value.
		valid = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Fonction apppelée quand l'utilisateur clique sur Annuler. Par défaut elle
	 * ferme la fenêtre.<br>
	 * N'oubliez pas de l'appeler dans la classe fille.
	 * 
	 * @see #validated()
	 */
	protected void cancelled() {
		valid = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Précise si cette boîte de dialogue a été validée.
	 * 
	 * @param b
	 *            true si et seulement si la boîte de dialogue a été validée
	 */
	protected void setValidated(boolean b) {
		valid = b;
	}

	/**
	 * Précise si cette boîte de dialogue a été validée.
	 * 
	 * @return true si et seulement si la boîte de dialogue a été validée
	 */
	public boolean isValidated() {
		return valid;
	}

	/**
	 * Construit la boîte de dialogue.
	 */
	private void build() {
		JPanel pnl = new JPanel();
		JButton bValid = new JButton("Valider");
		JButton bCancel = new JButton("Annuler");

		pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));
		pnl.add(Box.createHorizontalGlue());
		pnl.add(bValid);
		pnl.add(Box.createHorizontalStrut(10));
		pnl.add(bCancel);
		pnl.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(pnl, BorderLayout.SOUTH);

		// With a null owner the dialog is centred on the screen.
		setLocationRelativeTo(getOwner());

		IListener l = new IListener(bValid, bCancel);
		bValid.addActionListener(l);
		bCancel.addActionListener(l);
		addWindowListener(l);

		// Closing goes through windowClosing, which calls cancelled, so a closed dialog always
		// reports not validated.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Listener général faisant tout le travail pour les boutons et la fermeture
	 * de la fenêtre. Il permet de faire un format commun des boîtes de dialogue.
	 */
	private class IListener extends WindowAdapter implements ActionListener {
		private JButton bValid;
		private JButton bCancel;

		public IListener(JButton bValid, JButton bCancel) {
			this.bValid = bValid;
			this.bCancel = bCancel;
		}

		public void actionPerformed(ActionEvent e) {
			// Identity comparison with the two buttons created in build; events from any other
			// source are ignored.
			if (e.getSource() == bValid)
				validated();
			else if (e.getSource() == bCancel)
				cancelled();
		}

		public void windowClosing(WindowEvent e) {
			cancelled();
		}
	}

	/**
	 * Listener qui agit sur les ajouts et les retraits des composants au
	 * champs afin de redimenssioner la boîte de dialogue. Chaque ajout ou
	 * retrait entraîne un redimenssionnement.
	 */
	private class CTListener implements ContainerListener {
		
		public void componentAdded(ContainerEvent e) {
			// Relayout first so pack uses the new preferred size of the main component.
			validate();
			pack();
		}

		public void componentRemoved(ContainerEvent e) {
			validate();
			pack();
		}
	}
}
