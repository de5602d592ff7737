/*
 * Generates a random graph of 60 nodes and 150 edges and displays it with click, keyboard and
 * view-moving actions. Clicking a node re-roots a minimum spanning tree at that node.
 * RadialClickAction then lays the tree out in its own position store and shifts it so the root
 * sits at (200, 200). It selects the tree and starts a RadialAnimator centred on the root.
 */
package obvetia.example;

import java.awt.geom.Point2D;
import java.util.Random;

import javax.swing.JComponent;

import obvetia.algorithm.MinimumSpanningTree;
import obvetia.generator.ErdosRenyiGenerator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.GraphUtils;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.graph.TreeGraph;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphScrollPane;
import obvetia.gview.action.AbstractGraphAction;
import obvetia.gview.action.KeyNavigatorAction;
import obvetia.gview.action.MoveViewAction;
import obvetia.gview.animate.RadialAnimator;
import obvetia.gview.event.GraphComponentEvent;
import obvetia.layout.TreeLayout;
import obvetia.util.Data;
import obvetia.util.FactoryUtils;
import obvetia.util.MapData;

/**
 * Cet exemple montre 2 choses :<br>
 * Premièrement, il est possible d'extraire un sous-graphe : un arbre couvrant de poids minimal !<br>
 * <p> Deuxièmement, il est possible de changer la disposition des noeuds et de les animer
 * en ne modifiant que les positions.
 */
public class ExploreTreeExample implements Example {
	private GraphScrollPane panel = new GraphScrollPane();
	private boolean init;

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getDescription() {
		return "Permet d'explorer un graphe quelconque en affichant son arbre couvrant de poids minimum. Cliquer sur un noeud change la vue et l'arbre couvrant. \r\n"+
			"Vous pouvez déplacer le graphe avec le clic droit de la souris et Zoomer avec la molette. \r\n";
	}

	@Override
	public String getTitle() {
		return "Exploreur d'arbre";
	}

	@Override
	public boolean isInitialized() {
		return init;
	}

	@Override
	public void initialize() {
		if (!init) {
			// A fixed seed makes the generated graph the same on every run.
			Random rnd = new Random(4342338);
			ErdosRenyiGenerator<Node, Edge> gen = new ErdosRenyiGenerator<Node, Edge>(FactoryUtils.listFactory(new SimpleGraph<Node, Edge>(
					true)), Node.FACTORY, Edge.FACTORY);
			gen.setRandom(rnd);
			gen.setNbNodes(60);
			gen.setNbEdges(150);
			Graph<Node, Edge> g = gen.generate();

			GraphComponent<Node, Edge> gc = new GraphComponent<Node, Edge>(g, Node.POSITION_DATA);
			gc.addAction(new RadialClickAction<Node, Edge>(gc));
			gc.addAction(new KeyNavigatorAction<Node, Edge>(gc));
			gc.addAction(new MoveViewAction<Node, Edge>(gc));

			panel.setGraphComponent(gc);

			init = true;
		}
	}

	/**
	 * Réagit au clic sur un noeud : Change la vue et met le noeud à la position (200, 200)
	 * Spécifie également l'arbre couvrant à utiliser
	 */
	private static class RadialClickAction<N, E> extends AbstractGraphAction<N, E> {
		private Data<N, Point2D> posLayout;
		private RadialAnimator<N, E> animator;

		public RadialClickAction(GraphComponent<N, E> comp) {
			super(comp);
			// posLayout is separate from the component's positions. Every node starts with its own
			// origin point, so place can later move these Point2D objects in place, and the
			// animator reads them.
			posLayout = new MapData<N, Point2D>(getGraph().nbNodes());
			for (N node : comp.getGraph()) {
				posLayout.set(node, new Point2D.Double(0, 0));
			}
			// Both this line and the root choice below take the graph's first node, so the graph
			// must have at least one node.
			animator = new RadialAnimator<N, E>(comp, posLayout, posLayout.get(getGraph().iterator().next()));
			animator.setNbSteps(100);

			N root = getGraph().iterator().next();

			MinimumSpanningTree<N, E> mst = new MinimumSpanningTree<N, E>(getGraph(), root);

			// Before any click, the tree rooted at the first node is laid out straight into the
			// component's own positions, so the graph first appears in tree form.
			new TreeLayout<N, E>(mst.getSubGraph(), comp.getPositions()).start();
		}

		@Override
		public void nodePressed(GraphComponentEvent<N, ?> e) {
			N first = getSelection().getFirstNode();
			// Re-rooting happens only when button1Down holds and the pressed node differs from the
			// first selected node. Pressing the current root again does nothing.
			if (button1Down(e) && (first == null || !e.getNode().equals(first))) {
				getSelection().clear();
				getSelection().addNode(e.getNode());
				place(e.getNode());
			}
		}

		private void place(N root) {
			MinimumSpanningTree<N, E> mst = new MinimumSpanningTree<N, E>(getGraph(), root);

			// The spanning subgraph is copied into a TreeGraph so that the clicked node can be set
			// as root before TreeLayout runs.
			TreeGraph<N, E> tree = new TreeGraph<N, E>(mst.getSubGraph().nbNodes(), mst.getSubGraph().isDirected());
			GraphUtils.duplicate(mst.getSubGraph(), tree);
			tree.setRoot(root);

			new TreeLayout<N, E>(tree, posLayout).start();

			// diff copies the root's laid-out point before the loop. The root itself is shifted
			// inside the loop, so reading its live point would change the offset partway through.
			// For example, with the root at (350, 40), a node at (400, 120) moves to (250, 280)
			// and the root moves to (200, 200).
			Point2D diff = new Point2D.Double();
			diff.setLocation(posLayout.get(root));

			for (N node : tree) {
				Point2D pos = posLayout.get(node);
				pos.setLocation(pos.getX() - diff.getX() + 200, pos.getY() - diff.getY() + 200);
			}
			
			// This replaces the single-node selection made in nodePressed with the contents of the
			// spanning tree.
			getSelection().clear();
			getSelection().addAll(mst.getSubGraph());

			// After the shift above, this point is (200, 200).
			animator.setCenter(posLayout.get(root));
			animator.start();
		}
	}

}
