/*
 * Opens an editable window on an empty multigraph. The window has a button that runs a
 * force-directed layout in a progress dialog, a button that prints the graph's nodes in
 * breadth-first order, and a bottom tab pane with node and edge tables. The canvas, the layout and
 * both tables all work on the same graph object. The canvas and the layout share
 * Node.POSITION_DATA, so the positions the layout writes are the ones the canvas draws.
 */
package obvetia.temp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import obvetia.algorithm.BFSIterator;
import obvetia.graph.Edge;
import obvetia.graph.MultiGraph;
import obvetia.graph.Node;
import obvetia.gui.AlgorithmProgressDialog;
import obvetia.gui.EdgeTableModel;
import obvetia.gui.GraphWindow;
import obvetia.gui.GuiElementTable;
import obvetia.gui.NodeTableModel;
import obvetia.gview.GraphComponent;
import obvetia.layout.FastFrLayout;
import obvetia.util.DataUtils;
import obvetia.util.MapData;

public class FastTest {
	
	
	public static void main(String[] args) {
		MultiGraph<Node, Edge> graphe = new MultiGraph<Node, Edge>(true);
		
		GraphComponent<Node, Edge> comp = new GraphComponent<Node, Edge>(graphe, Node.POSITION_DATA, Node.SIZE_DATA);
		GraphWindow<Node, Edge> fenetre = new GraphWindow<Node, Edge>(comp, Node.FACTORY, Edge.FACTORY);
		FastFrLayout<Node, Edge> fl = new FastFrLayout<Node, Edge>(graphe, Node.POSITION_DATA);
		
		// A FlowLayout on the canvas lets the two buttons added below sit in a row inside it.
		comp.setLayout(new FlowLayout());
		comp.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		
		JButton b = new JButton("Placer le graphe");
		
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new AlgorithmProgressDialog(fl, comp);
			}
		});
		
		JButton b2 = new JButton("Exécuter BFS");
		b2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh iterator is built on each click, so the traversal reflects the graph as
				// edited at that moment.
				BFSIterator<Node, Edge> bfsIt = new BFSIterator<Node, Edge>(graphe);
				while (bfsIt.hasNext()) {
					System.out.println(bfsIt.next());
				}
			}
		});
		
		comp.add(b);
		comp.add(b2);
		
		comp.setPreferredSize(comp.getSize());
		comp.setMinimumSize(comp.getSize());
		
		JTabbedPane jtp = new JTabbedPane();
		jtp.setTabPlacement(JTabbedPane.BOTTOM);
		
		NodeTableModel<Node, Edge> ntm = new NodeTableModel<Node, Edge>(graphe, Node.class, true);
		EdgeTableModel<Node, Edge> etm = new EdgeTableModel<Node, Edge>(graphe, Edge.class, true);
		
		ntm.addAttribute(DataUtils.toAttribute(new MapData<Node, Color>(Color.RED), "Couleur", Color.class));
		
		JScrollPane nodeScroll = new JScrollPane(new GuiElementTable(ntm));
		JScrollPane edgeScroll = new JScrollPane(new GuiElementTable(etm));
		
		jtp.addTab("Noeuds", nodeScroll);
		jtp.addTab("Arêtes", edgeScroll);
		
		// Caps the tab pane at 160 pixels high while letting it stretch horizontally. The size and
		// preferred size are set to the same cap, so BorderLayout.SOUTH gives it that height.
		jtp.setMaximumSize(new Dimension(Integer.MAX_VALUE, 160));
		jtp.setSize(jtp.getMaximumSize());
		jtp.setPreferredSize(jtp.getMaximumSize());
		fenetre.add(jtp, BorderLayout.SOUTH);
		
		fenetre.setSize(300, 300);
		fenetre.setVisible(true);
		
	}
	
}
