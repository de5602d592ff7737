/*
 * Generates a tree graph of plain nodes, places it with a tree layout and shows it in a window.
 * After a four-second pause on the main thread, it starts a view animation on that window's graph
 * component. The layout and the window share Node.POSITION_DATA, so the positions the layout
 * writes are the ones the window draws.
 */
package obvetia.temp;

import java.awt.geom.Point2D;

import obvetia.generator.TreeGenerator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.gui.GraphWindow;
import obvetia.gview.animate.ViewAnimator;
import obvetia.layout.TreeLayout;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.Factory;
import obvetia.util.FactoryUtils;

public class Example {
	
	@UserPlugin("Extension de Noeud")
	public static class NiceNode extends Node {

		private boolean nice;
		
		/**
		 * Supplies new NiceNode instances to any code that builds nodes through a Factory.
		 */
		public static final Factory<NiceNode> FACTORY = new Factory<NiceNode>() {
			@Override
			public NiceNode create() {
				return new NiceNode();
			}
		};
		
		/**
		 * Reads and writes a NiceNode's position through the node's own getter and setter.
		 */
		public static final Data<NiceNode, Point2D> POSITION_DATA = new Data<NiceNode, Point2D>() {
			@Override
			public Point2D get(NiceNode e) {
				return e.getPosition();
			}
			@Override
			public void set(NiceNode e, Point2D d) {
				e.setPosition(d);
			}
		};
		
		@UserProperty("Noeud gentil")
		public boolean isNice() {
			return nice;
		}

		@UserProperty("Noeud gentil")
		public void setNice(boolean nice) {
			this.nice = nice;
		}
		
	}

	public static void main(String[] args) {
		// The constant factory gives the generator this one SimpleGraph instance to fill, along
		// with the node and edge factories.
		Graph<Node, Edge> graph = new TreeGenerator<Node, Edge>(FactoryUtils.<Graph<Node, Edge>>constantFactory(new SimpleGraph<Node, Edge>(true)), Node.FACTORY, Edge.FACTORY).generate();

		TreeLayout<Node, Edge> layout = new TreeLayout<Node, Edge>(graph, Node.POSITION_DATA);
		layout.start();

		GraphWindow<Node, Edge> gwin = new GraphWindow<Node, Edge>(graph, Node.POSITION_DATA);
		gwin.setVisible(true);

		try {
			Thread.sleep(4000);
			ViewAnimator<Node, Edge> va = new ViewAnimator<Node, Edge>(gwin.getGraphComponent(),
					new Point2D[] { new Point2D.Double(100, 100), new Point2D.Double(20, 20) },
					new double[] { 4, 0.5 }, 200, 20);
			va.start();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
