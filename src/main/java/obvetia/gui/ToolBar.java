/*
 * Vertical column of toggle buttons, each bound to a set of graph actions; choosing one removes
 * the previous tool's actions from the component and adds its own. The view-moving action is added
 * once, outside any tool, so it stays whatever tool is chosen. Another button opens a separate
 * dialog of other tools, and the selection tool is activated at the end of construction.
 */
package obvetia.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import obvetia.gview.GraphAction;
import obvetia.gview.GraphComponent;
import obvetia.gview.action.AddEdgeAction;
import obvetia.gview.action.AddNodeAction;
import obvetia.gview.action.DrawElemsAction;
import obvetia.gview.action.EditAction;
import obvetia.gview.action.MoveViewAction;
import obvetia.gview.action.PopupMenuAction;
import obvetia.gview.action.SelectAction;
import obvetia.util.Factory;

/**
 * Boîte d'outils verticale placée à côté de la vue d'un graphe. Chaque outil
 * met ses actions sur le composant et retire celles de l'outil précédent ; les
 * actions ajoutées par ailleurs restent. Le déplacement de la vue (clic droit,
 * molette) reste actif avec tous les outils.
 */
public class ToolBar<N, E> extends JPanel {
	private static final long				serialVersionUID	= 66L;

	private final GraphComponent<N, E>		component;
	/**
	 * Keeps only one tool button pressed at a time.
	 */
	private final ButtonGroup				group				= new ButtonGroup();
	/**
	 * Actions of the active tool, the only ones that selectTool removes.
	 */
	private List<GraphAction<N, E>>			toolActions			= new ArrayList<GraphAction<N, E>>();

	public ToolBar(GraphComponent<N, E> component, Factory<N> nodeFactory, Factory<E> edgeFactory) {
		this.component = component;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(5, 5, 5, 5));

		component.addAction(new MoveViewAction<N, E>(component));

		DefaultEditDialog<N, E> dialog = new DefaultEditDialog<N, E>();
		// The edit action and the popup menu share one edit dialog.
		JToggleButton select = addTool("S\u00e9lection", true, new SelectAction<N, E>(component),
				new EditAction<N, E>(component, dialog), new PopupMenuAction<N, E>(component, dialog, nodeFactory));
		// A tool whose factory is null gets a disabled button, so it cannot be chosen.
		addTool("Ajouter des noeuds", nodeFactory != null, new AddNodeAction<N, E>(component, nodeFactory));
		addTool("Ajouter des ar\u00eates", edgeFactory != null, new AddEdgeAction<N, E>(component, edgeFactory));
		addTool("Dessiner", nodeFactory != null && edgeFactory != null,
				new DrawElemsAction<N, E>(component, nodeFactory, edgeFactory));

		JButton rack = new JButton("Outils divers");
		rack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ToolRackDialog<N, E>(ToolBar.this.component);
			}
		});
		add(rack);

		// Lets each child grow to any width at its preferred height, so the BoxLayout stretches
		// every button to the column width.
		for (Component c : getComponents()) {
			c.setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
		}

		// The click runs the button's listener, so the selection tool's actions are installed from
		// the start.
		select.doClick();
	}

	/**
	 * Ajoute un outil : un bouton qui, choisi, met ses actions sur le composant.
	 */
	@SafeVarargs
	private JToggleButton addTool(String name, boolean enabled, final GraphAction<N, E>... actions) {
		JToggleButton button = new JToggleButton(name);
		button.setEnabled(enabled);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectTool(Arrays.asList(actions));
			}
		});
		group.add(button);
		add(button);
		return button;
	}

	private void selectTool(List<GraphAction<N, E>> actions) {
		for (GraphAction<N, E> action : toolActions)
			component.removeAction(action);
		toolActions = actions;
		for (GraphAction<N, E> action : toolActions)
			component.addAction(action);
		// Gives the component keyboard focus after a tool change.
		component.requestFocusInWindow();
	}
}
