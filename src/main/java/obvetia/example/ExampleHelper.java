package obvetia.example;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Méthodes utiles pour afficher des exemples, qui doivent implémenter l'interface {@link Example}.
 */
public final class ExampleHelper {
	
	private ExampleHelper(){
	}
	
	/**
	 * Ajouter un exemple à une <code>JTabbedPane</code> avec sa description.
	 * 
	 * @param initialize	si <code>true</code> alors le JComponent de l'exemple sera créé immédiatement, sinon au premier accès.
	 * @return 				le panel de description ajouté.
	 */
	public static JPanel addExample(JTabbedPane tabbedPane, Example example, boolean initialize) {
		JPanel panel = new JPanel(new BorderLayout());
		// getComponent is called before initialize, so an example must return its container up
		// front and fill it later.
		panel.add(example.getComponent(), BorderLayout.CENTER);
		JTextArea ta = new JTextArea(example.getDescription());
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		panel.add(ta, BorderLayout.SOUTH);
		tabbedPane.addTab(example.getTitle(), panel);
		// Every example adds its own listener to the same pane, so each tab change notifies all of
		// them; each one checks only its own panel.
		tabbedPane.addChangeListener(new InitListener(panel, example));
		if(initialize){
			example.initialize();
		}
		return panel;
	}
	
	/**
	 * Listener basique se déclenchant lorsque l'exemple est affiché.
	 */
	private static class InitListener implements ChangeListener{
		private Example example;
		private JPanel panel;
		
		public InitListener(JPanel panel, Example example){
			this.example = example;
			this.panel = panel;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			JTabbedPane pane = (JTabbedPane) e.getSource();
			// The isInitialized check means only the first selection of the tab builds the
			// example.
			if (panel.equals(pane.getSelectedComponent()) && !example.isInitialized()) {
				example.initialize();
			}
		}
	}
}
