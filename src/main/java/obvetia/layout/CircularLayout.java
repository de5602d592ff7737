package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Iterator;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

/**
 * Cette classe est un placement circulaire. Elle place tous les noeuds
 * sur un cercle. En tenant compte des dimensions des noeuds.
 * 
 *
 * @param <N> sous-type de noeud
 * @param <E> sous-types d'arc
 */
@UserPlugin("Circulaire")
public class CircularLayout<N, E> extends AbstractLayout<N, E> {

	private int gap = 10;
	
	public CircularLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		super(graph, nodePos);
	}
	
	public CircularLayout(Graph<N, E> graph,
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
	protected void process() {
		this.setMessage("Place le graphe sur le cercle...");
		
		// Calcul de la taille totale
		double totalSize = 0;
		for(N n: this.getGraph()) {
			// Each node takes an arc equal to its diagonal plus the gap, so the sum of these arcs
			// is the circle's circumference.
			totalSize += this.norm(getDim(n, DEF_SIZE)) + gap;
		}
		
		// Calcul du rayon
		double radius = totalSize/(2*Math.PI);
		
		double ax = 0;
		int i = 0;
		for(Iterator<N> itN = this.getGraph().iterator();
				itN.hasNext() && !stopAsked(); i++) {
			N n = itN.next();
			double norm = this.norm(this.getDim(n, DEF_SIZE)) + this.gap;
			// Each node is placed at the middle of its own arc. Example: four 20 x 20 nodes with
			// gap 10 take about 38.28 each, for a total of 153.1 and a radius of about 24.4. The
			// first node is then at angle pi/4.
			double ck = 2*Math.PI*(ax + norm/2)/totalSize;
			// Adding the radius moves the centre to (radius, radius), so all coordinates are
			// non-negative.
			double x = radius*Math.cos(ck) + radius;
			double y = radius*Math.sin(ck) + radius;
			this.getPos(n).setLocation(x, y);
			// Integer division: with 3 nodes, the advancement steps through 0, 33 and 66.
			this.setAdvancement(100*i/this.getGraph().nbNodes());
			ax += norm;
		}
	}
	
	private double norm(Dimension2D d) {
		return Math.sqrt(Math.pow(d.getWidth(), 2) + Math.pow(d.getHeight(), 2));
	}

}
