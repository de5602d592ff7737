/*
 * Re-runs a graph layout whenever nodes or edges are added, removed or cleared, and animates the
 * component's node positions toward the layout's result. A graph listener queues one run on the
 * Swing event thread, and the layoutFinished flag drops further change events until that run has
 * happened. Each run opens an AlgorithmProgressDialog for the layout and then restarts a
 * LinearAnimator whose targets are the layout's position data.
 */
package obvetia.gview.animate;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import obvetia.graph.Graph;
import obvetia.graph.GraphAdapter;
import obvetia.gui.AlgorithmProgressDialog;
import obvetia.gview.GraphComponent;
import obvetia.layout.GraphLayout;
import obvetia.util.Data;
import obvetia.util.MapData;

public class LayoutTransition <N, E> {

	private GraphComponent<N, E> component;
	private GraphLayout<N, E> layout;
	private Animator animator;
	
	private IListener internalListener;

	/**
	 * True when no run is queued; execLayout clears it and the run sets it again.
	 */
	private boolean layoutFinished = true;
	
	private boolean enabled;
	
	public LayoutTransition(GraphComponent<N, E> component,
			GraphLayout<N, E> layout) {
		this.layout = layout;
		this.animator = new LinearAnimator<N, E>(
		        component, layout.getPositions());
		// FIXME positions est un lien direct avec
		// les positions, lorsque les positions
		// sont recalculées lors de l'animation,
		// elles le sont aussi dans le layout !!
		this.component = component;
		internalListener = new IListener();
		setEnabled(true);
	}
	
	public GraphComponent<N, E> getComponent() {
		return component;
	}
	
	public GraphLayout<N, E> getLayout() {
		return layout;
	}
	
	public void setEnabled(boolean activated) {
		// The listener is added or removed only when the state really changes, so it is never
		// registered twice.
		if (activated && !enabled)
			component.getGraph().addGraphListener(internalListener);
		else if (!activated && enabled)
			component.getGraph().removeGraphListener(internalListener);
		enabled = activated;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void start() {
		SwingUtilities.invokeLater(runInEDT);
	}
	
	private class IListener extends GraphAdapter<N, E> {
		
		public void edgeAdded(Graph<N, E> g, E edge) {
			execLayout();
		}
		
		public void edgeRemoved(Graph<N, E> g, E edge) {
			execLayout();
		}
		
		public void nodeAdded(Graph<N, E> g, N node) {
			execLayout();
		}

		public void nodeRemoved(Graph<N, E> g, N node) {
			execLayout();
		}

		public void nodesCleared(Graph<N, E> g) {
			execLayout();
		}
		
		public void edgesCleared(Graph<N, E> g) {
			execLayout();
		}
		
		private void execLayout() {
			if (layoutFinished) {
				layoutFinished = false;
				SwingUtilities.invokeLater(runInEDT);
			}
		}
		
	}
	
	private Runnable runInEDT = new Runnable() {

		public void run() {
			new AlgorithmProgressDialog(layout, 500);
			// The animator starts only after the dialog has been constructed, and moves nodes
			// toward the layout positions as they are at that point.
			animator.restart();
			layoutFinished = true;
		}
		
	};
	
	
	public static <M, F> GraphComponent<M, F> bindGraphLayout(
			GraphLayout<M, F> layout) {
		Data<M, Point2D> data = new MapData<M, Point2D>(
		        layout.getGraph().nbNodes());
		GraphComponent<M, F> component =
				new GraphComponent<M, F>(layout.getGraph(),
				        data, layout.getDimensions());
		LayoutTransition<M, F> layoutT =
				new LayoutTransition<M, F>(component, layout);
		
		// Every node starts at the origin, so the first animation moves the nodes out from 0,0 to
		// their layout positions.
		for (M node: layout.getGraph()) {
			data.set(node, new Point2D.Double(0, 0));
		}
		
		// This start is queued whatever the value of layoutFinished.
		layoutT.start();
		
		return component;
	}
	
}
