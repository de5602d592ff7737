/*
 * Scatters each node uniformly over a square of side size with its corner at the origin, in the
 * graph's iteration order. A stop request ends the pass at once and leaves later nodes at their
 * previous positions.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Random;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

@UserPlugin("Aléatoire")
public class RandomLayout<N, E> extends AbstractLayout<N, E> {

	/**
	 * Side of the square, 400 by default; coordinates fall in [0, size).
	 */
	private int size;
	private Random rnd;
	
	public RandomLayout(Graph<N, E> graph, Data<N, Point2D> pos) {
		super(graph, pos);
		size = 400;
		rnd = new Random();
	}
	
	public RandomLayout(Graph<N, E> graph, Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
		super(graph, pos, dim);
		size = 400;
		rnd = new Random();
	}
	
	@UserProperty("Taille de la zone de placement")
	public int getSizeArea() {
		return size;
	}

	@UserProperty("Taille de la zone de placement")
	public void setSizeArea(int sizeArea) {
		this.size = sizeArea;
	}
	
	@UserProperty("Source aléatoire")
	public void setRandom(Random rnd) {
		this.rnd = rnd;
	}
	
	@UserProperty("Source aléatoire")
	public Random getRandom() {
		return rnd;
	}

	@Override
	protected void process() {
		setMessage("Placement aléatoire en cours...");
		int i = 0;
		
		for(N node : getGraph()) {
			if(!stopAsked()) {
				i++;
				double x = rnd.nextDouble() * getSizeArea();
				double y = rnd.nextDouble() * getSizeArea();
				getPos(node).setLocation(x, y);
				// Integer arithmetic truncates progress: with 3 nodes the first reports 33 and the
				// last reports 100.
				setAdvancement(100 * i / getGraph().nbNodes());
			}
			else
				return;
		}
		
	}
	
}
