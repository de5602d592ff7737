package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;

import obvetia.graph.BipartiteGraph;
import obvetia.graph.Graph;
import obvetia.graph.GraphException;
import obvetia.graph.GraphUtils;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

/**
 * Cette classe permet de placer les graphes bipartis.
 * Cette classe place les deux sous-ensemble
 * de la bipartition en deux colonnes.
 * 
 * <p>Si la structure en entrée n'est pas biparti, le graphe
 * est replacé en construisant une structure biparti sous-jacente
 * au graphe donné en entrée. La structure biparti n'est pas
 * représenté.
 * </p>
 * 
 *
 * @param <N> sous-type de noeud.
 * @param <E> sous-type d'arête.
 */
@UserPlugin("Graphe biparti")
public class BipartiteLayout<N, E> extends AbstractLayout<N, E> {

	private int gap = 10;
	
	public BipartiteLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		super(graph, nodePos);
	}
	
	public BipartiteLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos, Data<N, Dimension2D> nodeDim) {
		super(graph, nodePos, nodeDim);
	}
	
	@UserProperty("Espace minimum entre 2 noeuds")
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	@UserProperty("Espace minimum entre 2 noeuds")
	public int getGap() {
		return this.gap;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void process() {
		BipartiteGraph<N, E> graph;
		// Any other graph is copied into a BipartiteGraph. If the copy fails, a GraphException is
		// raised, and it is reported as an IllegalArgumentException.
		if(getGraph() instanceof BipartiteGraph) {
			graph = (BipartiteGraph<N, E>)getGraph();
		} else {
			this.setMessage("Copie de la structure du graphe...");
			try {
				graph = new BipartiteGraph<N, E>(
						getGraph().nbNodes(),
						getGraph().isDirected());
				GraphUtils.duplicate(getGraph(), graph);
			} catch (GraphException e) {
				throw new IllegalArgumentException("Le graphe doit \u00eatre biparti");
			}
		} process(graph);
	}

	private void process(BipartiteGraph<N, E> graph) {
		double maxWidth = this.calcMaxWidth();
		this.placePart(graph, graph.getPart(1), new Point2D.Double(0, 0));
		// The second column starts at least 300 to the right of the first. Example: a widest node
		// of 20 with gap 10 gives 30, raised to 300. An empty graph gives NEGATIVE_INFINITY, which
		// also yields 300.
		this.placePart(graph, graph.getPart(2),
				new Point2D.Double(Math.max(maxWidth+this.gap, 300), 0));
	}
	
	protected void placePart(BipartiteGraph<N, E> graph,
			List<N> part, Point2D origin) {
		double ly = 0;
		for(N n: part) {
			// Each node adds 100 / nbNodes to the advancement, which start() reset to 0, so the
			// two parts together reach 100.
			this.setAdvancement(this.getAdvancement() + 100./graph.nbNodes());
			Point2D pos = this.getPos(n);
			Dimension2D dim = this.getDim(n, this.DEF_SIZE);
			// y is the node's centre and ly is its top edge. With heights of 20 and a gap of 10,
			// the centres are at 10, 40 and 70.
			pos.setLocation(origin.getX(), origin.getY()+ly+dim.getHeight()/2);
			ly += dim.getHeight()+this.gap;
		}
	}
	
	private double calcMaxWidth() {
		double mv = Double.NEGATIVE_INFINITY;
		for(N n: this.getGraph()) {
			double v = this.getDim(n, this.DEF_SIZE).getWidth();
			if(v > mv) mv = v;
		} return mv;
	}
	
}
