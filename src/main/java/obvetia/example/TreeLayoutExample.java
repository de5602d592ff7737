/*
 * Builds, once, a demo panel showing a randomly generated tree placed by a tree layout, with the
 * view inside a scroll pane and a toolbar for editing the graph. The panel exists from
 * construction but stays empty until initialize runs, and the init flag turns later initialize
 * calls into no-ops.
 */
package obvetia.example;

import java.awt.BorderLayout;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JPanel;

import obvetia.generator.TreeGenerator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.TreeGraph;
import obvetia.gui.ToolBar;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.action.HighlightAction;
import obvetia.gview.animate.LayoutTransition;
import obvetia.layout.TreeLayout;
import obvetia.util.FactoryUtils;

public class TreeLayoutExample implements Example {
	private JPanel panel;
	private boolean init;
	
	public TreeLayoutExample() {
		panel = new JPanel(new BorderLayout());
	}
	
	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getDescription() {
		return "Exemple illustrant l'algorithme de placement d'arbres. "
			 + "A chaque ajout ou suppression d'arêtes et de noeuds, l'algorithme est relancé. "
			 + "Une animation assure les transitions. \r\nUtilisez la barre d'outils "
			 + "pour interagir avec le graphe.";
	}

	@Override
	public String getTitle() {
		return "Placeur d'arbres";
	}

	@Override
	public boolean isInitialized() {
		return init;
	}

	/* (non-Javadoc)
	 * @see obvetia.example.Example#initialize()
	 */
	@Override
	public void initialize() {
		if(init)
			return;
		
		// A fixed seed makes the generated tree identical on every run.
		Random rnd = new Random(4342338);
		
		// This graph only feeds the generator's graph factory; the variable is replaced by the
		// generator's result a few lines below.
		Graph<Node, Edge> graph = new TreeGraph<>(false);
				
		TreeGenerator<Node, Edge> gen = new TreeGenerator<>(
				FactoryUtils.listFactory(graph),
				FactoryUtils.classFactory(Node.class),
				FactoryUtils.classFactory(Edge.class)
		);
		
		gen.setRandom(rnd);
		// 150 nodes, each parent receiving between 1 and 3 children as drawn in
		// TreeGenerator.generate.
		gen.setNbNodes(150);
		gen.setMaxChildren(3);
		graph = gen.generate();
		
		TreeLayout<Node, Edge> layout = new TreeLayout<>(graph, Node.POSITION_DATA, Node.SIZE_DATA);
		
		// The returned view is the one shared by the scroll pane, the highlight action and the
		// toolbar.
		GraphComponent<Node, Edge> view = LayoutTransition.bindGraphLayout(layout);
		view.addAction(new HighlightAction<>(view));
		
		panel.add(new GraphScrollPane(view), BorderLayout.CENTER);
		panel.add(new ToolBar<Node, Edge>(view, Node.FACTORY, Edge.FACTORY), BorderLayout.EAST);
		
		// Set only after every component is added, so an exception above leaves the example marked
		// uninitialized.
		init = true;
	}
}
