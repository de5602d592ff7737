package obvetia.gview.event;

/**
 * Adapter pour le listener d'arcs.
 * 
 * @param <E>
 *            Type du contenu des arcs.
 * 
 * @see obvetia.gview.event.EdgeListener
 */
public abstract class EdgeAdapter<E> implements EdgeListener<E> {
	/**
	 * Every callback is empty, so a subclass overrides only the edge events it needs.
	 */
	@Override
	public void edgeClicked(GraphComponentEvent<?, E> evenement) {
	}

	@Override
	public void edgeDragged(GraphComponentEvent<?, E> evenement) {
	}

	@Override
	public void edgePressed(GraphComponentEvent<?, E> evenement) {
	}

	@Override
	public void edgeReleased(GraphComponentEvent<?, E> evenement) {
	}
}
