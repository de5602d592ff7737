package obvetia.gview.event;

/**
 * Adapter pour le listener de noeuds.
 * 
 * @param <N>
 *            Type du contenu des noeuds.
 * 
 * @see obvetia.gview.event.NodeListener
 */
public abstract class NodeAdapter<N> implements NodeListener<N> {
	/**
	 * Every callback is empty, so a subclass overrides only the node events it needs.
	 */
	@Override
	public void nodeClicked(GraphComponentEvent<N, ?> evenement) {
	}

	@Override
	public void nodeDragged(GraphComponentEvent<N, ?> evenement) {
	}

	@Override
	public void nodePressed(GraphComponentEvent<N, ?> evenement) {
	}

	@Override
	public void nodeReleased(GraphComponentEvent<N, ?> evenement) {
	}
}
