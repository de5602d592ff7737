package obvetia.gui;

import java.util.Collection;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphAdapter;
import obvetia.graph.GraphUtils;
import obvetia.plugin.PluginsAnalyser;
import obvetia.util.Attribute;

/**
 * Un modèle de table pour afficher les attributs des arcs d'un graphe.
 * <p>
 * Cette classe se rfrera aux arcs d'un graphe, et mettra  jour son affichage si ses arcs sont
 * modifis durant l'application.
 * 
 * @param <N> Le type des noeuds du graphe
 * @param <E> Le type des arcs du graphe
 */
public class EdgeTableModel<N, E> extends AbstractAttributeTableModel<E> {
	/**
	 * Rows follow this list's order, not the graph's. It starts as a copy of the graph's edges and
	 * is then kept in step only through IListener.
	 */
	private static final long	serialVersionUID	= 66L;
	private List<E>				edges;

	public EdgeTableModel(Graph<N, E> graph, Collection<? extends Attribute<E, ?>> atts,
			boolean selectable) {
		super(atts, selectable);

		// The listener is registered before the copy is taken. From then on every edge change in
		// the graph is mirrored in the list and in the fired table events.
		graph.addGraphListener(new IListener());

		// On cre une copie des arcs
		edges = GraphUtils.copyEdges(graph);
	}

	/**
	 * Columns come from the attributes PluginsAnalyser extracts from the edge class.
	 */
	public EdgeTableModel(Graph<N, E> graph, Class<? extends E> edgeClass, boolean selectable) {
		this(graph, (new PluginsAnalyser(edgeClass)).extractAttributes(), selectable);
	}

	public EdgeTableModel(Graph<N, E> graph, Collection<? extends Attribute<E, ?>> atts) {
		this(graph, atts, false);
	}

	@Override
	protected E getElem(int row) {
		return edges.get(row);
	}

	@Override
	protected int rowOfElem(E elem) {
		// Returns -1 when the edge is not shown. Lookup uses equals, so among equal edges the
		// first row wins.
		return edges.indexOf(elem);
	}

	@Override
	public int getRowCount() {
		return edges.size();
	}

	private class IListener extends GraphAdapter<N, E> {
		@Override
		public void edgesCleared(Graph<N, E> g) {
			int n = edges.size();
			// An empty list is skipped because fireTableRowsDeleted(0, -1) would announce an
			// invalid range.
			if (n > 0) {
				edges.clear();
				fireTableRowsDeleted(0, n - 1);
			}
		}

		@Override
		public void edgeAdded(Graph<N, E> graph, E edge) {
			edges.add(edge);
			// The new edge is always appended, so its row is the last index, e.g. row 4 once the
			// list holds 5 edges.
			fireTableRowsInserted(edges.size() - 1, edges.size() - 1);
		}

		@Override
		public void edgeRemoved(Graph<N, E> graph, E edge) {
			int row = edges.indexOf(edge);
			// Edges absent from the list fire no event. Only the first equal occurrence is
			// removed.
			if (row != -1) {
				edges.remove(row);

				fireTableRowsDeleted(row, row);
			}
		}
	}
}
