/*
 * Computes a force-directed placement for the graph's nodes using index-based arrays instead of
 * per-node maps. process first copies the node list and adjacency arrays from a GraphStruct into
 * fields whose indices all refer to the same node, then runs placeGraph. Each iteration adds
 * repulsion between every pair of nodes and attraction along every adjacency entry into dispNodes,
 * then moves each node by at most the current temperature on each axis. After the loop, positions
 * are scaled and shifted so the larger extent spans width and the minimum corner lands on the
 * origin.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Random;

import obvetia.graph.Graph;
import obvetia.graph.GraphStruct;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

@UserPlugin("Fast Fruchterman-Reingold")
public class FastFrLayout<N, E> extends AbstractLayout<N, E> {

	/**
	 * Upper bound on iterations; a stop request can end the loop earlier.
	 */
	private int maxIterations;
	
	/**
	 * Side of the placement square. It sets the initial random spread, the ideal distance k, the
	 * starting temperature (80% of it) and the final scaling. It defaults to max(4 x nodes, 500),
	 * so 200 nodes give 800.
	 */
	private double width;
	
	private boolean randomNode;
	
	private Random rnd;
	
	/**
	 * Node order fixed by extractGraph; index i in posNodes, dispNodes and the adjacency arrays
	 * refers to nodes.get(i).
	 */
	private List<N> nodes;
	
	/**
	 * adjList holds neighbour indices; adjIndices[i] must be the nondecreasing, exclusive end of
	 * node i's run in adjList, as the scan in attractForces expects.
	 */
	private int[] adjList, adjIndices;
	
	/**
	 * Net displacement for each node during one iteration, reset to zero in repulsForces.
	 */
	private Point2D[] dispNodes;
	
	/**
	 * The Point2D objects returned by getPos, moved in place by every step.
	 */
	private Point2D[] posNodes;
	
	public FastFrLayout(Graph<N, E> graph, Data<N, Point2D> pos) {
		super(graph, pos);
		init();
	}
	
	public FastFrLayout(Graph<N, E> graph, Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
		super(graph, pos, dim);
		init();
	}
	
	private void init() {
		maxIterations = 500;
		width = Math.max(4*getGraph().nbNodes(), 500);
		randomNode = true;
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
		setMessage("Initialisation des structures de données...");
		extractGraph();
		setMessage("Placement itératif en cours...");
		placeGraph();
	}
	
	/**
	 * Must run before placeGraph: it sizes both arrays to the node count and fills dispNodes with
	 * fresh points, so the force methods can call setLocation without null checks.
	 */
	private void extractGraph() {
		GraphStruct<N, E> struct = new GraphStruct<N, E>(getGraph());
		nodes = struct.getNodes();
		adjList = struct.getAdjencyList();
		adjIndices = struct.getAdjencyIndices();
		
		dispNodes = new Point2D[nodes.size()];
		posNodes = new Point2D[nodes.size()];
		for(int i=0; i<nodes.size(); i++) {
			dispNodes[i] = new Point2D.Double();
			posNodes[i] = getPos(nodes.get(i));
		}
	}
	
	private void placeGraph() {
		// Ideal distance between nodes: with width 500 and 100 nodes, k = 500/10 = 50.
		double k = width / Math.sqrt(getGraph().nbNodes());
		double kSq = k*k;

		double temp = width * 0.8;
		
		if(randomNode)
			initPositions();
		
		// Order matters: repulsForces zeroes each displacement before attractForces adds to it,
		// and calcPositions consumes the sum.
		for(int n=0; n<maxIterations && !stopAsked(); n++) {
			repulsForces(kSq);
			attractForces(k);
			calcPositions(temp);
			
			// Temperature stays at 0.8 x width for the first 10% of iterations, then shrinks by 2%
			// each time. With 500 iterations, cooling applies after iteration 50, so the cap used
			// at iteration 51 is 0.98 times the initial one.
			temp = (n >= maxIterations * 0.1) ? temp * 0.98 : temp;
			setAdvancement((100.*n) / maxIterations);
		}
		
		// Runs even after a stop request, so a partial layout is still normalised.
		adaptPositions();
	}

	private void repulsForces(double kSq) {
		for(int i=0; i<nodes.size(); i++) {
			dispNodes[i].setLocation(0, 0);
			for(int j=0; j<nodes.size(); j++) {
				if(j == i)
					continue;
				
				Point2D p1 = posNodes[i];
				Point2D p2 = posNodes[j];
				
				double d1 = p1.getX() - p2.getX();
				double d2 = p1.getY() - p2.getY();

				// Overlapping nodes are pushed apart in a random direction
				if(d1 == 0 && d2 == 0) {
					d1 = rnd.nextDouble();
					d2 = rnd.nextDouble();
				}
				
				// Scaling the offset by k²/d² gives a push of magnitude k²/d; at d = k the push
				// equals k.
				double norm = kSq / sqNorm(d1, d2);

				d1 = dispNodes[i].getX() + norm * d1;
				d2 = dispNodes[i].getY() + norm * d2;
				
				dispNodes[i].setLocation(d1, d2);
			}
		}
	}

	private void attractForces(double k) {
		int indexFrom = 0;
		for(int indexTo = 0; indexTo < adjList.length; indexTo++) {
			// Find the node owning this adjacency entry
			while(adjIndices[indexFrom] <= indexTo) indexFrom++;

			int adj = adjList[indexTo];
			// Skips entries that point back to their owning node.
			if(indexFrom == adj)
				continue;
			
			Point2D p1 = posNodes[indexFrom];
			Point2D p2 = posNodes[adj];
			
			Point2D disp1 = dispNodes[indexFrom];
			Point2D disp2 = dispNodes[adj];

			double d1 = p1.getX() - p2.getX();
			double d2 = p1.getY() - p2.getY();
			
			// Multiplying the offset by d/k gives a pull of magnitude d²/k, applied with opposite
			// signs so both endpoints move toward each other.
			double norm = norm(d1, d2) / k;
			
			d1 *= norm; 
			d2 *= norm;
			
			disp1.setLocation(disp1.getX() - d1, disp1.getY() - d2);
			disp2.setLocation(disp2.getX() + d1, disp2.getY() + d2);
		}
	}
	
	private void initPositions() {
		// Spreads nodes uniformly over [-width/2, width/2) on both axes, centred on the origin.
		double min = -width / 2;
		for(int i=0; i<nodes.size(); i++)
			posNodes[i].setLocation(min + rnd.nextDouble() * width, min + rnd.nextDouble() * width);
	}
	
	private void calcPositions(double temp) {
		for(int i=0; i<nodes.size(); i++) {
			Point2D pos = posNodes[i];
			Point2D disp = dispNodes[i];
			
			double norm = norm(disp.getX(), disp.getY());
			
			// Each axis moves by its direction share times min(|component|, temp). For disp (30,
			// 40) the norm is 50: with temp 10 the step is (6, 8), and with temp 100 it is (18,
			// 32).
			pos.setLocation(
				pos.getX() + disp.getX() / norm * Math.min(Math.abs(disp.getX()), temp),
				pos.getY() + disp.getY() / norm * Math.min(Math.abs(disp.getY()), temp)
			);
		}
	}
	
	private void adaptPositions() {
		// With fewer than two nodes there is no extent to scale by.
		if(nodes.size() < 2)
			return;
		
		double minX = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		
		for(int i=0; i<nodes.size(); i++) {
			Point2D pos = posNodes[i];
			minX = Math.min(minX, pos.getX());
			minY = Math.min(minY, pos.getY());
			maxX = Math.max(maxX, pos.getX());
			maxY = Math.max(maxY, pos.getY());
		}
		
		// Scale and translate so that the layout fits into the placement area
		double scale = Math.min(width/(maxX - minX), width/(maxY - minY));
		// Worked case: x in [-100, 300], y in [-50, 150] and width 500 give scale min(1.25, 2.5) =
		// 1.25, so x maps to [0, 500] and y to [0, 250].
		double dX = -scale*minX;
		double dY = -scale*minY;
		
		for(int i=0; i<nodes.size(); i++) {
			Point2D pos = posNodes[i];
			pos.setLocation(pos.getX() * scale + dX, pos.getY() * scale + dY);
		}
	}

	/**
	 * Floors a zero length at 0.001 so callers can divide by it.
	 */
	private double norm(double x, double y) {
		double norm = Math.sqrt(x*x + y*y);
		
		if(norm == 0)
			norm = 1/1000.;
		
		return norm;
	}
	
	/**
	 * Floors a zero squared length at 0.00001, keeping the repulsion factor finite.
	 */
	private double sqNorm(double x, double y) {
		double norm = x*x + y*y;

		if(norm == 0)
			norm = 1/100000.;
		
		return norm;
	}
	
}
