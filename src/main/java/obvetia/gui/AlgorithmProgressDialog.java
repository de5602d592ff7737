package obvetia.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.EventHandler;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import obvetia.gview.GraphComponent;
import obvetia.util.AlgorithmManager;

/**
 * Classe d'exécution d'un algorithme. Cette classe exécute l'algorithme dans un
 * <tt>Thread</tt> séparé et affiche ensuite une boîte de dialogue pour montrer
 * la progression.
 * <p>
 * L'algorithme est arrêté lorsque le bouton <i>Annuler</i> est pressé.
 * <p>
 * Il faut que la fonction <code>getAdvancement()</code> de l'algorithme soit
 * bien implantée (encore mieux si la fonction <code>getMessage()</code> est
 * aussi bien implantée). Attention à <code>stop()</code>, il faut bien
 * s'assurer qu'elle ne bloque pas du tout.
 * <p>
 * En cas d'exception non gérée survenue à l'exécution, elle est affichée par
 * {@link ErrorDialog} et l'algorithme est annulé.
 * <p>
 * Pour exécuter l'algorithme, il suffit de créer une instance : le dialogue
 * s'affiche si l'algorithme n'est pas terminé au bout du délai donné.
 */
public class AlgorithmProgressDialog extends JDialog {
	private static final long serialVersionUID = 1;
	/**
	 * Milliseconds between progress refreshes by the timer.
	 */
	private static final int TICK = 300;
	/**
	 * Default wait, in ms, before the dialog is shown.
	 */
	private static final int INIT_TICK = 20;
	/**
	 * Longest wait, in ms, for the thread to end after stop() before it is stopped forcibly.
	 */
	private static final int WAIT_DYING = 4000;

	private GraphComponent<?, ?> component;
	private AlgorithmManager algorithm;

	private JProgressBar progressBar;
	private JCheckBox bContinuous;
	private JButton bCancel;
	private JLabel message, status;

	private Timer timerAdvancement;

	private ThreadedAlgo thread;

	/**
	 * Construit le JProgressBar. Le jProgressBar ne s'affichera que si
	 * l'algorithme n'est pas terminé au bout du délai précisés. Le GraphComponent
	 * permet de forcer la rafraîchir du graph par ce dialogue.
	 * 
	 * @param algorithm
	 *            l'algorithme à exécuter
	 * @param component
	 *            le graphCompoent a forcé de rafraichir ou null.
	 * @param delay
	 *            le délai en ms
	 */
	public AlgorithmProgressDialog(AlgorithmManager algorithm,
			GraphComponent<?, ?> component, int delay) {
		// Modal with no owner: if waitToShow shows the dialog, setVisible(true) blocks the
		// constructor until the dialog is hidden by endAlgo.
		super((Frame) null, "Exécution d'un algorithme...", true);

		this.algorithm = algorithm;
		this.component = component;
		build();

		thread = new ThreadedAlgo(algorithm);
		timerAdvancement = new Timer(TICK, new UpdateAdvancement());
		timerAdvancement.start();
		thread.start();

		// The dialog appears only if the algorithm is still running once the delay has elapsed. A
		// quick algorithm never shows it.
		waitToShow(delay);
	}

	/**
	 * Equivaut à
	 * <code>AlgorithmProgressDialog(AlgorithmManager, GraphComponent, INIT_TICK)</code>
	 * 
	 * @param algorithm
	 *            l'algorithme
	 * @see AlgorithmProgressDialog
	 */
	public AlgorithmProgressDialog(AlgorithmManager algorithm,
			GraphComponent<?, ?> component) {
		this(algorithm, component, INIT_TICK);
	}

	/**
	 * Equivaut à
	 * <code>AlgorithmProgressDialog(AlgorithmManager, INIT_TICK)</code>
	 * 
	 * @param algorithm
	 *            l'algorithme
	 * @see AlgorithmProgressDialog
	 */
	public AlgorithmProgressDialog(AlgorithmManager algorithm) {
		this(algorithm, null);
	}

	/**
	 * Equivaut à <code>AlgorithmProgressDialog(AlgorithmManager, null, delay)</code>
	 * 
	 * @param algorithm
	 *            l'algorithme
	 * @param delay
	 *            le délai en ms
	 * @see AlgorithmProgressDialog
	 */
	public AlgorithmProgressDialog(AlgorithmManager algorithm, int delay) {
		this(algorithm, null, delay);
	}

	/**
	 * Construit la boîte de dialogue
	 */
	private void build() {
		setSize(380, 180);
		setLocationRelativeTo(null);
		setResizable(false);
		// The window close box does nothing, so only Cancel or the end of the algorithm can close
		// the dialog while the thread runs.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // On gère nous-mêmes la
														// fermeture

		progressBar = new JProgressBar(0, 0, 100);
		progressBar.setStringPainted(true);
		progressBar.setString("0 %");
		progressBar.setValue(0);

		message = new JLabel(
				"<html>L'algorithme s'exécute. Selon les paramètres spécifiés, "
						+ "l'opération peut prendre quelques minutes.</html>");

		bCancel = new JButton("Annuler");

		status = new JLabel(
				"<html><b>Statut :</b> <i>Exécution en cours...</i>"
						+ "</html>");

		bContinuous = new JCheckBox("Afficher la progression");

		// EventHandler looks up the public method named "cancel" by reflection; renaming or hiding
		// cancel breaks the button without a compile error.
		bCancel.addActionListener(EventHandler.create(
				ActionListener.class, this, "cancel"));

		message.setAlignmentX(Component.LEFT_ALIGNMENT);

		status.setAlignmentX(Component.LEFT_ALIGNMENT);

		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);

		bCancel.setAlignmentX(Component.LEFT_ALIGNMENT);

		bContinuous.setAlignmentX(Component.LEFT_ALIGNMENT);

		// On place les divers composants
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new BoxLayout(pnlMain, BoxLayout.Y_AXIS));
		pnlMain.setBorder(BorderFactory.createEmptyBorder(7, 8, 3, 8));

		pnlMain.add(message);
		pnlMain.add(Box.createVerticalGlue());
		pnlMain.add(status);
		pnlMain.add(progressBar);
		if (component != null)
			pnlMain.add(bContinuous);
		pnlMain.add(Box.createVerticalGlue());

		JPanel pnlButton1 = new JPanel();
		pnlButton1.setLayout(new BoxLayout(pnlButton1, BoxLayout.X_AXIS));
		pnlButton1.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlButton1.add(Box.createHorizontalGlue());
		pnlButton1.add(bCancel);
		pnlMain.add(pnlButton1);

		setContentPane(pnlMain);
	}

	/**
	 * Annule l'exécution de l'algorithme. CallBack de bouton Annuler.
	 */
	public void cancel() {
		status.setText("<html><b>Statut :</b> <i>Annulation en cours"
				+ "</i></html>");
		endAlgo();
	}

	/**
	 * Fin normale ou forcée de l'algorithme
	 * <p>
	 * Arrête les actions graphiques, arrête l'algorithme via la
	 * {@link AlgorithmManager#stop() stop()}
	 */
	private void endAlgo() {
		// Désactive tous les boutons.
		bCancel.setEnabled(false);
		bContinuous.setEnabled(false);
		message.setEnabled(false);

		// Runs on the event thread, so waitThreadToDie can block the interface for up to
		// WAIT_DYING (4 s).
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Stopping the timer first keeps further ticks from updating widgets or calling
				// endAlgo again.
				timerAdvancement.stop();
				algorithm.stop();
				waitThreadToDie();
				setVisible(false);
				if (component != null)
					component.repaint();
				dispose();
			}
		});
	}

	/**
	 * Attends le délai demandé ou jusqu'à la fin du thread.
	 * 
	 * @param delay
	 *            le délai en ms
	 */
	private void waitToShow(int delay) {
		int cur = 0;
		boolean stop = false;

		// Polls in 10 ms steps, so the delay is rounded up to a multiple of 10. Example: delay 25
		// gives 3 sleeps, 30 ms. A delay <= 0 does not wait at all.
		while ((cur < delay) && !stop) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			cur += 10;
			stop = !thread.isAlive();
		}

		// Not shown when the algorithm has already failed; the timer tick then reports the error
		// and disposes the dialog.
		if (thread.isAlive() && !thread.errorOccured())
			setVisible(true);
	}

	/**
	 * Attends la mort volontaire du thread.
	 */
	private void waitThreadToDie() {
		if (thread.isAlive()) {
			try {
				thread.join(WAIT_DYING);
			} catch (InterruptedException e) {
				// Ignorée
			}

			// The algorithm ignored stop() for WAIT_DYING ms, so the thread is ended forcibly.
			if (thread.isAlive())
				thread.stop();
		}
	}

	// ========================================================== THREADED ALGO

	private static class ThreadedAlgo extends Thread implements
			Thread.UncaughtExceptionHandler {
		private AlgorithmManager algorithm;
		private Throwable error;

		public ThreadedAlgo(AlgorithmManager algorithm) {
			this.algorithm = algorithm;
			// The thread is its own handler. An exception thrown by start() is recorded rather
			// than printed, and the timer picks it up through errorOccured.
			setUncaughtExceptionHandler(this);
		}

		@Override
		public void run() {
			algorithm.start();
		}

		public void uncaughtException(Thread t, Throwable e) {
			error = e;
		}

		public boolean errorOccured() {
			return error != null;
		}

		public Throwable getError() {
			return error;
		}
	}

	// ================================================== UPDATE ADVANCEMENT

	private class UpdateAdvancement implements ActionListener {
		/**
		 * Runs on each timer tick on the event thread. It refreshes the bar and status, reports
		 * errors, and repaints when the checkbox is ticked. Ticking is only possible with a
		 * non-null component, since the box is added to the panel only then. It ends the dialog
		 * once the thread has died.
		 */
		public void actionPerformed(ActionEvent e) {

			// A negative advancement means progress is unknown. Otherwise the value is truncated
			// to int and is expected to lie in the bar's 0..100 range.
			if (algorithm.getAdvancement() < 0) { // Dès lors il est impossible
													// de
													// savoir la progression
				progressBar.setString("");
				progressBar.setIndeterminate(true);
			} else {
				progressBar.setIndeterminate(false);
				progressBar.setValue((int) algorithm.getAdvancement());
				progressBar.setString((int) algorithm.getAdvancement() + " %");
			}

			status.setText("<html><b>Statut :</b> <i>" + algorithm.getMessage()
					+ "</i></html>");

			if (thread.errorOccured()) { // En cas d'exception levée par
											// l'algorithme
				// Affiche l'erreur et sort
				ErrorDialog.showError("Une erreur est survenue", thread
						.getError());
				cancel();
			}

			/*
			 * C'est utile de rafraichir de temps à autre, mais il faut choisir
			 * la bonne fréquence
			 */
			if (bContinuous.isSelected())
				component.repaint();

			if (!thread.isAlive()) { // Fin de l'algo
				status.setText("<html><b>Statut :</b> <i>Fin de l'algorithme"
						+ "</i></html>");
				endAlgo();
			}
		}
	}
}
