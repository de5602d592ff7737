/*
 * Wraps a GraphLayout so that its accessors and stop become synchronized methods of a wrapper,
 * serialising calls that other threads make through it. The two factories differ only in the
 * syncExec flag they pass to SyncLayout. start takes no lock on the wrapper, so getAdvancement,
 * getMessage, isFinished and stop stay callable while it runs. With syncExec set, start instead
 * holds the monitor of the graph object for as long as layout.start() runs.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.util.Data;

public final class GraphLayoutUtils {
	
	private GraphLayoutUtils() {}
	
	public static <N, E> GraphLayout<N, E> synchronizedLayout(GraphLayout<N, E> layout) {
		return new SyncLayout<N, E>(layout, false);
	}
	
	public static <N, E> GraphLayout<N, E> synchronizedExec(GraphLayout<N, E> layout) {
		return new SyncLayout<N, E>(layout, true);
	}
	
	// --- classes ---
	
	private static class SyncLayout<N, E> implements GraphLayout<N, E> {
		
		private boolean syncExec;
		private GraphLayout<N, E> layout;
		
		public SyncLayout(GraphLayout<N, E> layout, boolean syncExec) {
			this.layout = layout;
			this.syncExec = syncExec;
		}

		@Override
		public synchronized Graph<N, E> getGraph() {
			return layout.getGraph();
		}

		@Override
		public synchronized double getAdvancement() {
			return layout.getAdvancement();
		}

		@Override
		public synchronized String getMessage() {
			return layout.getMessage();
		}

		@Override
		public synchronized boolean isFinished() {
			return layout.isFinished();
		}

		@Override
		public synchronized void stop() {
			layout.stop();
		}
		
		@Override
		public synchronized Data<N, Point2D> getPositions() {
			return layout.getPositions();
		}

		@Override
		public synchronized Data<N, Dimension2D> getDimensions() {
			return layout.getDimensions();
		}

		@Override
		public void start() {
			// Optionally holds the graph's lock during the whole execution
			if(syncExec)
				synchronized (getGraph()) {
					layout.start();
				}
			else
				layout.start();
		}
		
	}

}
