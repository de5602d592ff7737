/*
 * Runs the force model described in the class comment, keyed directly by node objects through a
 * Data map. process first seeds every position, either randomly inside the square or by jittering
 * the existing one. It then iterates three steps: pairwise repulsion resets and fills dispNodes,
 * edge attraction adds to it, and a move step applies it, capped by the temperature and clamped to
 * a box around the square. The loop ends on the iteration limit, on a stop request, or once the
 * temperature drops to 1/width.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Random;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.MapData;

/**
 * Layout for a graph based upon the Fruchterman-Reingold algorithm. <br/>
 * The vertices are put into a square frame, where the length of
 * the square is adjustable. Repulsive forces are calculated for
 * each pair of vertices and attractive forces for each edge; their
 * strength is dependent on the distance between the vertices. While the 
 * vertices are hot, they are allowed to move freely, but when
 * they are cool, they are only allowed to move smaller and
 * smaller amounts.
 * <p>Paper by T. M. J Fruchterman and E. M. Reingold: 
 * Graph Drawing by Force-Directed Placement.
 */
@UserPlugin("Fruchterman-Reingold")
public class FrLayout<N, E> extends AbstractLayout<N, E> {

	private int maxIterations;
	/**
	 * width is the side of the placement square; kFactor is the ideal distance width/√nodes,
	 * recomputed in each process run and read by attraction and repulsion.
	 */
	private double width, kFactor;
	
	private boolean randomNode;
	
	/**
	 * Displacement of each node for the current iteration; filled with fresh points at the start
	 * of process.
	 */
	private Data<N, Point2D> dispNodes;
	
	private Random rnd;
	
	public FrLayout(Graph<N, E> graph, Data<N, Point2D> pos) {
		super(graph, pos);
		init();
	}
	
	public FrLayout(Graph<N, E> graph, Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
		super(graph, pos, dim);
		init();
	}
	
	private void init() {
		setMaxIterations(500);
		// The square side is 4 per node, kept between 100 and 600: 10 nodes give 100, 50 give 200,
		// and 300 give 600.
		setSizeArea(Math.min(Math.max(4*getGraph().nbNodes(), 100), 600));
		setInitRandomNode(true);
		
		dispNodes = new MapData<N, Point2D>(getGraph().nbNodes());
		rnd = new Random();
	}
	
	@UserProperty("Nombre d'itérations")
	public int getMaxIterations() {
		return maxIterations;
	}
	
	@UserProperty("Nombre d'itérations")
	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}

	@UserProperty("Taille de la zone de placement")
	public double getSizeArea() {
		return width;
	}

	@UserProperty("Taille de la zone de placement")
	public void setSizeArea(double sizeArea) {
		this.width = sizeArea;
	}
	
	@UserProperty("Source aléatoire")
	public void setRandom(Random rnd) {
		this.rnd = rnd;
	}
	
	@UserProperty("Source aléatoire")
	public Random getRandom() {
		return rnd;
	}
	
	@UserProperty("Init. aléatoirement les noeuds")
	public void setInitRandomNode(boolean random) {
		this.randomNode = random;
	}
	
	@UserProperty("Init. aléatoirement les noeuds")
	public boolean isInitRandomNode() {
		return randomNode;
	}

	@Override
	protected void process() {
		double norm;
		double dispX, dispY;
		double deltX, deltY;
		double force;
		
		setMessage("Placement itératif en cours...");
		
		for(N n1 : getGraph()) {
			dispNodes.set(n1, new Point2D.Double());
			
			// Random seeding covers [0, width) on both axes; otherwise each node is nudged by up
			// to 1 on each axis, so nodes sharing a position start apart.
			if(randomNode)
				getPos(n1).setLocation(
					rnd.nextDouble() * getSizeArea(),	
					rnd.nextDouble() * getSizeArea()
				);
			else 
				getPos(n1).setLocation(
						getPos(n1).getX() + rnd.nextDouble(), 
						getPos(n1).getY() + rnd.nextDouble()
				);
		}
		
		// The starting temperature is 20% of the side, e.g. 40 for width 200.
		double temp = getSizeArea() * 0.2;		
		kFactor = width / Math.sqrt(getGraph().nbNodes());
		
		// The temperature test ends the run once moves are negligible relative to the area: with
		// width 200, once temp is at most 0.005.
		for(int iter=0; iter<getMaxIterations() && !stopAsked() && temp > 1/width; iter++) {
			for(N n1 : getGraph()) {
				dispNodes.get(n1).setLocation(0, 0);

				for(N n2 : getGraph()) {
					if(n1 == n2)
						continue;

					Point2D p1 = getPos(n1);
					Point2D p2 = getPos(n2);

					deltX = p1.getX() - p2.getX();
					deltY = p1.getY() - p2.getY();

					norm = norm(deltX, deltY);

					// Repulsion has magnitude k²/d along the unit vector from n2 to n1; pointDist
					// floors d at 0.001 so the division stays finite.
					force = repulsion(p1, p2);

					dispX = dispNodes.get(n1).getX() + force * deltX / norm;
					dispY = dispNodes.get(n1).getY() + force * deltY / norm;

					dispNodes.get(n1).setLocation(dispX, dispY);
				}
			}
			
			Iterator<E> it = getGraph().edgesIterator();
			while(it.hasNext()) {
				E edge = it.next();
				
				if(getGraph().isLoop(edge))
					continue;

				N n1 = getGraph().getSource(edge);
				N n2 = getGraph().getTarget(edge);

				Point2D p1 = getPos(n1);
				Point2D p2 = getPos(n2);
				
				Point2D disp1 = dispNodes.get(n1);
				Point2D disp2 = dispNodes.get(n2);

				deltX = p1.getX() - p2.getX();
				deltY = p1.getY() - p2.getY();

				norm = norm(deltX, deltY);

				// Attraction has magnitude d²/k, subtracted from the source and added to the
				// target so both ends move toward each other.
				force = attraction(p1, p2);

				disp1.setLocation(disp1.getX() - force * deltX / norm, disp1.getY() - force * deltY / norm);
				disp2.setLocation(disp2.getX() + force * deltX / norm, disp2.getY() + force * deltY / norm);					
  			}
            
            for(N n : getGraph()) {
            	Point2D pos = getPos(n);
            	Point2D disp = dispNodes.get(n);
            	
            	norm = norm(disp.getX(), disp.getY());
            	
            	// Each axis moves by its direction share times min(|component|, temp), so the step
            	// on either axis never exceeds temp.
            	dispX = pos.getX() + disp.getX() / norm * Math.min(Math.abs(disp.getX()), temp);
            	dispY = pos.getY() + disp.getY() / norm * Math.min(Math.abs(disp.getY()), temp);
            	
            	// Keep nodes within a bounded region around the placement area
            	dispX = Math.min(getSizeArea()*8, Math.max(-getSizeArea()*7 , dispX));
            	// With width 200, coordinates stay within [-1400, 1600].
            	dispY = Math.min(getSizeArea()*8, Math.max(-getSizeArea()*7 , dispY));
            	
            	pos.setLocation(dispX, dispY);
            }
            
            temp = cool(temp, iter);
            
            // Progress is the larger of the iteration ratio and 1/(width x temp); the second term
            // reaches 1 when temp falls to 1/width, the threshold that ends the loop.
            setAdvancement(100 * Math.max((double)iter / getMaxIterations(), 1 / (width*temp)));
		}
	}
	
	/**
	 * Receives the iteration just finished: temp is unchanged for the first 10% of maxIterations,
	 * then drops 2% per call.
	 */
	private double cool(double temp, int iter) {
		return (iter < maxIterations*0.1) ? temp : temp*.98;
	}
	
	private double attraction(Point2D p1, Point2D p2) {
		double dist = pointDist(p1, p2);
		return (dist * dist) / kFactor;
	}
	
	private double repulsion(Point2D p1, Point2D p2) {
		double dist = pointDist(p1, p2);
		return (kFactor * kFactor) / dist;
	}

	private double norm(double x, double y) {
		double norm = Math.sqrt(x*x + y*y);
		
		if(norm == 0)
			norm = 1/1000.;
		
		return norm;
	}
	
	/**
	 * Distance between two points, floored at 0.001 by norm.
	 */
	private double pointDist(Point2D p1, Point2D p2) {
		double dx = p1.getX() - p2.getX();
		double dy = p1.getY() - p2.getY();
		return norm(dx, dy);
	}
}
