package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphException;
import obvetia.graph.GraphUtils;
import obvetia.graph.Tree;
import obvetia.graph.TreeGraph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

/**
 * Cette classe est un placement "ballon" ou "soleil" adapté aux
 * structures d'arbre. Il place les noeuds sur différent cercles
 * concentriques soucis qu'il n'y ai pas d'arêtes croisées.
 * 
 * <p>
 * Si la structure de graphe en entrée n'est pas un arbre, il
 * replace le graphe en construisant l'arbre sous-jacent à cette
 * algorithme couvrant. L'arbre construit n'est pas représenté.
 * </p>
 * 
 * @param <N> sous-type de noeud.
 * @param <E> sous-type d'arête.
 */
@UserPlugin("Balloon Tree")
public class BalloonLayout<N, E> extends AbstractLayout<N, E> {

	private int radius = 400;
	
	public BalloonLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		super(graph, nodePos);
	}
	
	public BalloonLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos, Data<N, Dimension2D> nodeDim) {
		super(graph, nodePos, nodeDim);
	}
	
	@UserProperty("Rayon du disque")
	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	@UserProperty("Rayon du disque")
	public int getRadius() {
		return this.radius;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void process() {
		Tree<N, E> tree;
		// Any other graph is copied into a TreeGraph. If the copy fails, a GraphException is
		// raised, and it is reported as an IllegalArgumentException.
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
		List<N> rootNodes = tree.rootNodes();
		
		int ox = 0;
		
		for(N root: rootNodes) {
			this.getPos(root).setLocation(ox, 0);
			// Méthode récursive de placement de l'arbre.
			this.placeTree(tree, root, null, this.getPos(root), this.radius);
			// Each tree gets its own band along the x axis. With radius 400, the roots are placed
			// at x = 0, 850, 1700, and so on.
			ox += (2*this.radius + 50); // Calcul pour la place maximale
		}
		
	}
	
	private void placeTree(Tree<N, E> tree,
			N node, N father, Point2D center, double maxR) {
		
		Iterator<E> it = tree.edgesIterator(node);
		
		// Calcul du rayon du cercle que doit occuper l'arbre fils.
		// La constante 2*pi correspond au cercle total.
		int deg = tree.degree(node) - (tree.getRoot(node) == node ? 0 : 1); // On enleve le pere (si pere )
		// Calcul de l'angle de la part autorisé
		double theta = Math.max(0, (Math.PI/2)*(1-2.0/deg));
		// Rayon du cercle de placement
		double rPrim = maxR*Math.cos(theta)/(1+Math.cos(theta));
		// Rayon des cercles fils
		double nR = maxR-rPrim;
		
		int count = 0;
		while(it.hasNext()) {
			N c = tree.getOpposite(it.next(), node);
			// The father is skipped without incrementing count, so the children fill the slots 0
			// to deg - 1.
			if(c.equals(father)) continue;
			// Décalage de la part d'espace pour chaque fils.
			double t = 2*count*Math.PI/deg;
			// Position du fils sur le cercle centré sur le père.
			double x = center.getX() + nR*Math.cos(t);
			double y = center.getY() + nR*Math.sin(t);
			this.getPos(c).setLocation(x, y);
			// Each child's subtree must fit inside the smaller radius rPrim.
			this.placeTree(tree, c, node, new Point2D.Double(x, y), rPrim);
			count++;
		}
		
	}

}
