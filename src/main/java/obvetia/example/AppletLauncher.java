/*
 * Builds the applet's example browser: platform settings are set first, then five examples go into
 * tabs. Only the first example is built at once; the others are built when their tab is first
 * selected.
 */
package obvetia.example;

import javax.swing.JApplet;
import javax.swing.JTabbedPane;

import obvetia.gui.SystemSpecific;

/**
 * Lance un applet pour montrer les exemples.
 */
public class AppletLauncher extends JApplet {
	private static final long serialVersionUID = 66L;

	@Override
	public void init() {
		SystemSpecific.init(false);
		JTabbedPane tabbedPane = new JTabbedPane();
		ExampleHelper.addExample(tabbedPane, new ExploreTreeExample(), true);
		ExampleHelper.addExample(tabbedPane, new TreeLayoutExample(), false);
		ExampleHelper.addExample(tabbedPane, new BipartiteExample(), false);
		ExampleHelper.addExample(tabbedPane, new FlowExample(), false);
		ExampleHelper.addExample(tabbedPane, new IteratorExample(), false);
		// Clearing the content pane first keeps a repeated init call from stacking a second tabbed
		// pane.
		getContentPane().removeAll();
		getContentPane().add(tabbedPane);
	}

}
