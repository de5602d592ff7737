package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphException;
import obvetia.graph.GraphUtils;
import obvetia.graph.Tree;
import obvetia.graph.TreeGraph;
import obvetia.plugin.UserPlugin;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Placement en couches adapté aux arbres : la profondeur d'un noeud donne sa
 * ligne (les lignes descendent), les fils sont placés de gauche à droite sous
 * leur père, centré au-dessus d'eux, sans que deux sous-arbres se chevauchent.
 * Les arbres d'une forêt sont placés côte à côte.
 * 
 * <p>
 * Si la structure de graphe en entrée n'est pas un arbre, elle est copiée
 * dans un {@link TreeGraph} ; un graphe qui n'est pas une forêt est refusé.
 * </p>
 * 
 * @param <N> sous-type de noeud.
 * @param <E> sous-type d'arête.
 */
@UserPlugin("Arbre en couches")
public class TreeLayout<N, E> extends AbstractLayout<N, E> {

	/** Espace entre deux noeuds voisins, et entre deux lignes. */
	private static final double GAP = 20;

	private Data<N, Double> widths;
	private double rowHeight;
	private int placed;

	public TreeLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		super(graph, nodePos);
	}

	public TreeLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos, Data<N, Dimension2D> nodeDim) {
		super(graph, nodePos, nodeDim);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void process() {
		Tree<N, E> tree;
		if(getGraph() instanceof Tree) {
			tree = (Tree<N, E>)getGraph();
		} else {
			this.setMessage("Copie de la structure du graphe...");
			try {
				tree = new TreeGraph<N, E>(
						getGraph().nbNodes(),
						getGraph().isDirected());
				GraphUtils.duplicate(getGraph(), tree);
			} catch (GraphException e) {
				throw new IllegalArgumentException("Le graphe doit \u00eatre un arbre");
			}
		} process(tree);
	}

	protected void process(Tree<N, E> tree) {
		this.setMessage("Placement de l'arbre...");
		this.widths = new MapData<N, Double>(tree.nbNodes());
		this.rowHeight = 0;
		this.placed = 0;
		for(N n: tree) {
			this.rowHeight = Math.max(this.rowHeight, getDim(n, DEF_SIZE).getHeight());
		}
		this.rowHeight += GAP;

		double left = 0;
		for(N root: tree.rootNodes()) {
			if(stopAsked()) return;
			double width = this.measure(tree, root);
			this.place(tree, root, left, 0);
			left += width;
		}
	}

	/** Les fils d'un noeud, de gauche à droite. */
	private List<N> children(Tree<N, E> tree, N node, int depth) {
		List<N> children = new ArrayList<N>();
		for(Iterator<E> it = tree.edgesIterator(node); it.hasNext();) {
			N opp = tree.getOpposite(it.next(), node);
			if(tree.getDepth(opp) > depth) children.add(opp);
		}
		return children;
	}

	/** Calcule la largeur du sous-arbre de chaque noeud. */
	private double measure(Tree<N, E> tree, N node) {
		double sum = 0;
		for(N child: this.children(tree, node, tree.getDepth(node))) {
			sum += this.measure(tree, child);
		}
		double width = Math.max(sum, getDim(node, DEF_SIZE).getWidth() + GAP);
		this.widths.set(node, width);
		return width;
	}

	/** Place le sous-arbre d'un noeud dans la bande [left, left + largeur]. */
	private void place(Tree<N, E> tree, N node, double left, int depth) {
		if(stopAsked()) return;
		List<N> children = this.children(tree, node, depth);
		double childrenWidth = 0;
		for(N child: children) {
			childrenWidth += this.widths.get(child);
		}
		// Les fils sont centrés dans la bande, le père au-dessus d'eux.
		double x = left + (this.widths.get(node) - childrenWidth)/2;
		for(N child: children) {
			this.place(tree, child, x, depth + 1);
			x += this.widths.get(child);
		}
		this.getPos(node).setLocation(left + this.widths.get(node)/2, depth*this.rowHeight);
		this.setAdvancement(100.*(++this.placed)/tree.nbNodes());
	}

}
