/*
 * Frame that shows a graph component inside a scroll pane, 800 by 600 and centered on screen; the
 * constructors differ only in how the component is built.
 */
package obvetia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.Point2D;

import javax.swing.JFrame;

import obvetia.graph.Graph;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.layout.GraphLayout;
import obvetia.util.Data;

/**
 * Une fenêtre présentant un graphe, dans un {@link GraphScrollPane} au centre.
 */
public class SimpleWindow<N, E> extends JFrame {
	private static final long		serialVersionUID	= 66L;

	private GraphComponent<N, E>	graphComponent;

	/**
	 * Fenêtre du graphe d'un placement, avec ses positions et ses dimensions.
	 */
	public SimpleWindow(GraphLayout<N, E> layout) {
		// Reuses the layout's position and size data, so the view draws nodes where the layout put
		// them.
		this(new GraphComponent<N, E>(layout.getGraph(), layout.getPositions(), layout.getDimensions()));
	}

	public SimpleWindow(Graph<N, E> graph, Data<N, Point2D> positions) {
		this(new GraphComponent<N, E>(graph, positions));
	}

	public SimpleWindow(GraphComponent<N, E> graphComp) {
		super("Obvetia - Graphe");
		this.graphComponent = graphComp;

		setLayout(new BorderLayout());
		add(new GraphScrollPane(graphComp), BorderLayout.CENTER);
		setSize(new Dimension(800, 600));
		setLocationRelativeTo(null);
		// Closing disposes only this frame; the constructor never shows it, so callers must call
		// setVisible.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public GraphComponent<N, E> getGraphComponent() {
		return graphComponent;
	}
}
