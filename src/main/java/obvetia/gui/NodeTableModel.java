/*
 * Table model with one row per graph node. The rows come from a copy of the nodes made at
 * construction, and a graph listener keeps that copy in step by appending, deleting or emptying
 * rows and firing the matching table events.
 */
package obvetia.gui;

import java.util.Collection;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphAdapter;
import obvetia.graph.GraphUtils;
import obvetia.plugin.PluginsAnalyser;
import obvetia.util.Attribute;

/**
 * Modèle de table des nœuds d'un graphe : une ligne par nœud, une colonne par
 * attribut. Il suit les nœuds ajoutés, supprimés et effacés.
 */
public class NodeTableModel<N, E> extends AbstractAttributeTableModel<N> {
	private static final long	serialVersionUID	= 66L;
	private List<N>				nodes;

	public NodeTableModel(Graph<N, E> graph, Collection<? extends Attribute<N, ?>> atts,
			boolean selectable) {
		super(atts, selectable);

		// The listener edits the copied list below; rows follow that copy, not the graph directly.
		graph.addGraphListener(new IListener());

		// On crée une copie des noeuds
		nodes = GraphUtils.copyNodes(graph);
	}

	public NodeTableModel(Graph<N, E> graph, Class<? extends N> nodeClass, boolean selectable) {
		this(graph, (new PluginsAnalyser<N>(nodeClass)).extractAttributes(), selectable);
	}

	public NodeTableModel(Graph<N, E> graph, Collection<? extends Attribute<N, ?>> atts) {
		this(graph, atts, false);
	}

	@Override
	protected N getElem(int row) {
		return nodes.get(row);
	}

	@Override
	protected int rowOfElem(N elem) {
		return nodes.indexOf(elem);
	}

	@Override
	public int getRowCount() {
		return nodes.size();
	}

	private class IListener extends GraphAdapter<N, E> {
		@Override
		public void nodesCleared(Graph<N, E> g) {
			int n = nodes.size();
			// Skips the event when the list is already empty, where the row range 0..-1 would hold
			// nothing.
			if (n > 0) {
				nodes.clear();
				fireTableRowsDeleted(0, n - 1);
			}
		}

		@Override
		public void nodeAdded(Graph<N, E> graph, N node) {
			nodes.add(node);
			// New nodes always go at the end, so their row is the last index.
			fireTableRowsInserted(nodes.size() - 1, nodes.size() - 1);
		}

		@Override
		public void nodeRemoved(Graph<N, E> graph, N node) {
			int row = nodes.indexOf(node);
			// A node absent from the copy (looked up with equals) is ignored.
			if (row != -1) {
				nodes.remove(row);

				fireTableRowsDeleted(row, row);
			}
		}
	}
}
