/*
 * Shows a right-click context menu whose items depend on the selection: create a node on empty
 * space, edit or delete a single node or edge, or delete a larger selection. Right-clicking an
 * element that is not selected replaces the selection with that element before the menu is built.
 * One JPopupMenu and its items are built once and refilled on each click. A single MenuListener
 * handles every item and remembers the click point, so a new node is placed where the user
 * clicked. Editing needs an EditDialog, creation needs a node factory, and deletion can be
 * switched off.
 */
package obvetia.gview.action;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import obvetia.gview.GraphComponent;
import obvetia.gview.event.GraphComponentEvent;
import obvetia.util.Factory;

public class PopupMenuAction <N, E> 
 extends AbstractGraphAction<N, E> {

	/**
	 * When null, the modify items are never offered.
	 */
	private EditDialog<N, E> dialog;
	/**
	 * When null, the create item is never offered.
	 */
	private Factory<N> nodeFactory;
	private JMenuItem createNode;
	private JMenuItem modifyNode;
	private JMenuItem modifyEdge;
	private JMenuItem removeSelection;
	private JMenuItem removeNode;
	private JMenuItem removeEdge;
	private JPopupMenu menu;
	private MenuListener menuListener;
	/**
	 * When false, no remove item is offered; both constructors start it as true.
	 */
	private boolean deletion;
	
	/**
	 * Creates a new PopupMenuAction, which allows the user to edit
	 * and delete node and edges, and create new nodes.
	 */
	public PopupMenuAction(GraphComponent<N, E> component,
			EditDialog<N, E> dialog,
			Factory<N> nodeFactory) {
		super(component);
		this.dialog = dialog;
		this.nodeFactory = nodeFactory;
		this.menu = new JPopupMenu();
		this.menuListener = new MenuListener();
		this.deletion = true;
		build();
	}

	/**
	 * Creates a new PopupMenuAction, which allows the user to
	 * delete node or delete edges.
	 */
	public PopupMenuAction(GraphComponent<N, E> component) {
		// With no dialog and no factory, only the remove items can appear.
		this(component, null, null);
	}
	
	public EditDialog<N, E> getEditDialog() {
		return dialog;
	}
	
	public void setEditDialog(EditDialog<N, E> dialog) {
		this.dialog = dialog;
	}
	
	public boolean isDeletion() {
		return deletion;
	}
	
	public void setDeletion(boolean deletion) {
		this.deletion = deletion;
	}
	
	public Factory<N> getNodeFactory() {
		return nodeFactory;
	}
	
	public void setNodeFactory(Factory<N> factory) {
		this.nodeFactory = factory;
	}
	
	public void mouseClicked(MouseEvent e) {
		if (button3Down(e)) {
			// A right click on empty space clears the selection, so the menu can only offer node
			// creation.
			getSelection().clear();
			showPopupMenu(e.getPoint());
		}
	}

	public void nodeClicked(GraphComponentEvent<N, ?> e) {
		if (button3Down(e)) {
			// An existing multi-selection is kept when one of its members is right-clicked, so the
			// menu acts on the whole selection.
			if (!getSelection().containsNode(e.getNode()) ) {
				getSelection().clear();
				getSelection().addNode(e.getNode());
			}
			showPopupMenu(e.getPoint());
		}
	}

	public void edgeClicked(GraphComponentEvent<?, E> e) {
		if (button3Down(e)) {
			if (!getSelection().containsEdge(e.getEdge() )) {
				getSelection().clear();
				getSelection().addEdge(e.getEdge());
			}
			showPopupMenu(e.getPoint());
		}
	}

	private void showPopupMenu(Point point) {
		JPopupMenu menu = createPopupMenu(point);
		// An empty menu is not shown, for example when the selection is empty and there is no
		// factory.
		if (menu.getComponentCount() > 0)
			menu.show(getComponent(), point.x, point.y);
	}
	
	protected JPopupMenu createPopupMenu(Point point) {
		// The same menu instance is reused, so the items from the previous popup are removed
		// first.
		menu.removeAll();
		menuListener.setPoint(point);
		
		int nbNode = getSelection().nbNodes();
		int nbEdge = getSelection().nbEdges();
		
		// Only one branch applies. Two selected nodes, or one node and one edge, fall to the last
		// branch and get only "remove selection", and only when deletion is on.
		if (nbNode + nbEdge == 0 && nodeFactory != null) {
			menu.add(createNode);
		} else if (nbNode == 1 && nbEdge == 0) {
			if (dialog != null) menu.add(modifyNode);
			if (deletion) menu.add(removeNode);
		} else if (nbNode == 0 && nbEdge == 1) {
			if (dialog != null) menu.add(modifyEdge);
			if (deletion) menu.add(removeEdge);
		} else if (!getSelection().isEmpty() && deletion) {
			menu.add(removeSelection);
		}
		
		return menu;
	}
	
	private void build() {
		createNode = new JMenuItem("Nouveau noeud");
		createNode.addActionListener(menuListener);
		modifyNode = new JMenuItem("Modifier noeud");
		modifyNode.addActionListener(menuListener);
		modifyEdge = new JMenuItem("Modifier arête");
		modifyEdge.addActionListener(menuListener);
		removeSelection = new JMenuItem("Supprimer sélection");
		removeSelection.addActionListener(menuListener);
		removeNode = new JMenuItem("Supprimer noeud");
		removeNode.addActionListener(menuListener);
		removeEdge = new JMenuItem("Supprimer arête");
		removeEdge.addActionListener(menuListener);
	}
	
	private class MenuListener implements ActionListener {

		private Point point;
		
		public void setPoint(Point point) {
			this.point = point;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Items are matched by identity. All three remove items delete the whole current
			// selection.
			if (e.getSource() == createNode && nodeFactory != null) {
				N node = nodeFactory.create();
				getGraph().addNode(node);
				getComponent().getPositions().set(node,
						getMetric().componentToGraph(point));
				getComponent().repaint();
			} else if (e.getSource() == removeSelection
					|| e.getSource() == removeNode
					|| e.getSource() == removeEdge) {
				getSelection().delete();
			} else if (e.getSource() == modifyNode
					&& dialog != null) {
				// The modify-node item is only offered when the selection holds exactly one node,
				// which is the one taken here.
				N node = getSelection().getFirstNode();
				// The view is repainted only when the dialog returns true.
				if (dialog.editNodeProperties(getGraph(), node))
					getComponent().repaint();
			} else if (e.getSource() == modifyEdge
					&& dialog != null) {
				E edge = getSelection().getFirstEdge();
				if (dialog.editEdgeProperties(getGraph(), edge))
					getComponent().repaint();
			}
		}
		
	}
	
}
