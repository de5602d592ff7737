package obvetia.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import obvetia.generator.GraphGenerator;
import obvetia.graph.Graph;
import obvetia.plugin.PluginsAnalyser;

/**
 * Un panneau permettant de slectionner un gnrateur de graphe parmi une liste de gnrateurs.
 * <p>
 * Le panneau affiche un combo-box de gnrateurs.  chaque slection, le panneau des attributs du
 * gnrateur slectionn s'affiche.
 */
public class GeneratorPanel<N, E> extends JPanel {
	private static final long				serialVersionUID	= 66L;

	private PropertiesPanel						genPanel;
	private GraphGenerator<N, E>				curGenerator;

	private JComboBox<String>	listGenerator;
	private List<GraphGenerator<N, E>>			generators;

	/**
	 * Cre un nouveau panneau de slection de gnrateur de graphe, listant les gnrateurs donns.
	 * 
	 * @param generators La liste des gnrateurs de graphe  afficher
	 */
	public GeneratorPanel(List<GraphGenerator<N, E>> generators) {
		super();

		// The list is copied so that combo-box index i always refers to generators.get(i), even if
		// the caller later changes its own list.
		this.generators = new ArrayList<>(generators);

		build();
	}

	private void build() {
		// Construit la liste des gnrateurs disponibles
		listGenerator = new JComboBox<>();

		// Ajoute tous les noms de générateurs au combo-box (utilise leur nom d'utilisateur)
		for (GraphGenerator<N, E> generator : generators) {
			// Ajoute la classe user-friendly correspondant au gnrateur courant
			listGenerator.addItem(PluginsAnalyser.getUserPluginValue(generator.getClass(),
					generator.toString()));
		}

		// Cre le label du combo-box
		JLabel informationLabel = new JLabel("G\u00e9n\u00e9rateur \u00e0 utiliser :");

		// Cre un panneau contenant les lments de slection du gnrateur
		JPanel selectPanel = new JPanel();
		selectPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.Y_AXIS));

		// Ajoute les composants au panneau de slection
		selectPanel.add(informationLabel);
		selectPanel.add(listGenerator);
		// Leaves a 10-pixel gap between the selection area and the properties panel below it.
		selectPanel.add(Box.createVerticalStrut(10));

		// Dfinit la taille de tous les lments de la boite de dialogue et les aligne à gauche
		fixSizeAlignAll(selectPanel);

		// Dfinit la mise en page du panneau et ajoute le panneau de slection
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Left-aligned to match the properties panels added later with the same alignmentX.
		selectPanel.setAlignmentX(0f);
		add(selectPanel);

		// Associe un auditeur  l'lment de slection
		listGenerator.addItemListener(new IListener());

		// Rinitialise l'index et le dfinit  celui par dfaut
		listGenerator.setSelectedIndex(-1);
		// With no generators nothing is selected, genPanel and curGenerator stay null, and
		// createGraph cannot be used.
		listGenerator.setSelectedIndex(generators.size() > 0 ? 0 : -1);
	}

	/**
	 * Retourne le gnrateur actuellement slectionn par ce panneau.
	 * 
	 * @return Le gnrateur de graphe slectionn
	 */
	public GraphGenerator<N, E> getGenerator() {
		return curGenerator;
	}

	/**
	 * Cre le graphe en utilisant le gnrateur slectionn et selon ses attribus assigns par
	 * l'utilisateur.
	 * 
	 * @return Le graphe gnr selon les informations fournies
	 */
	public Graph<N, E> createGraph() {
		// Pushes the user's edited values into the generator before it builds the graph.
		genPanel.updateValues();

		return curGenerator.generate();
	}

	/**
	 * Modifie la taille et l'alignement de tous les composants contenus directement dans le
	 * panneau donn.
	 * 
	 * @param container Le panneau contenant les composants redimensionner
	 */
	private void fixSizeAlignAll(JComponent container) {
		// Caps every row at 21 pixels high but unlimited width, so the vertical BoxLayout does not
		// stretch the label or combo box.
		for (Component comp : container.getComponents()) {
			// Ajuste la taille du composant
			comp.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));

			// Si le composant est un composant swing, agit en consquence
			if (comp instanceof JComponent) {
				// Aligne les composants en haut à gauche
				((JComponent) comp).setAlignmentX(0f);
				((JComponent) comp).setAlignmentY(0f);
			}
		}
	}

	private class IListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Enlve le panneau de configuration actuel s'il y en a un
				if (genPanel != null) {
					// Only one configuration panel is shown at a time, so the previous one is
					// taken out before its replacement is added.
					remove(genPanel);
				}

				// Met  jour le gnrateur courant
				curGenerator = generators.get(listGenerator.getSelectedIndex());

				// Cre le nouveau panneau de configuration du nouveau gnrateur
				genPanel = new PropertiesPanel(curGenerator, false);
				genPanel.setAlignmentX(0f);

				// Ajoute le nouveau panneau de proprits
				add(genPanel);

				// Rvalide la validation afin d'afficher le nouveau panneau de proprit
				validate();
			}
		}
	}
}
