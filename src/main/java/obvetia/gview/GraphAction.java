/*
 * Bundles key, mouse, wheel, node and edge listeners into one interaction. connected reports when
 * it is attached to or detached from a GraphComponent.
 */
package obvetia.gview;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import obvetia.gview.event.EdgeListener;
import obvetia.gview.event.NodeListener;

public interface GraphAction<N, E> extends KeyListener, MouseListener,
		MouseMotionListener, MouseWheelListener, EdgeListener<E>,
		NodeListener<N> {
	public void connected(GraphComponent<N, E> component, boolean isConnected);
}
