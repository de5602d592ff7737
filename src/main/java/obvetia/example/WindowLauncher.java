/*
 * Entry point that applies the platform Swing settings, then opens a window with one tab per demo
 * example. DISPOSE_ON_CLOSE releases the frame on close instead of calling System.exit.
 */
package obvetia.example;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obvetia.gui.SystemSpecific;

/**
 * Une classe pour afficher la fenêtre principale. Fenêtre contenant des démos.
 */
public final class WindowLauncher {
	private WindowLauncher() {}

	public static void main(String[] args) {
		// Réglages Swing pour un look joli et fonctionnel
		SystemSpecific.init(false);
		
		JFrame frame = new JFrame("Obvetia - Quelques exemples");
		frame.setMinimumSize(new Dimension(600, 480));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JTabbedPane tabbedPane = new JTabbedPane();
		// Only the first example is added with true, and the others with false.
		ExampleHelper.addExample(tabbedPane, new ExploreTreeExample(), true);
		ExampleHelper.addExample(tabbedPane, new TreeLayoutExample(), false);
		ExampleHelper.addExample(tabbedPane, new BipartiteExample(), false);
		ExampleHelper.addExample(tabbedPane, new FlowExample(), false);
		ExampleHelper.addExample(tabbedPane, new IteratorExample(), false);
		frame.add(tabbedPane, BorderLayout.CENTER);
		frame.setVisible(true);
	}
}
