/*
 * Places nodes row by row on a grid of equal cells. A first pass finds the largest width and
 * height over all nodes. The second pass puts the i-th node in iteration order at column i mod
 * cols and row i div cols; each cell is that largest size plus gap.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;

@UserPlugin("Grille")
public class GridLayout<N, E> extends AbstractLayout<N, E> {

	private int gap;
	
	public GridLayout(Graph<N, E> graph, Data<N, Point2D> pos) {
		super(graph, pos);
		setGap(10);
	}
	
	public GridLayout(Graph<N, E> graph, Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
		super(graph, pos, dim);
		setGap(10);
	}

	@UserProperty("Espace minimum entre 2 noeuds")
	public void setGap(int gap) {
		this.gap = gap;
	}

	@UserProperty("Espace minimum entre 2 noeuds")
	public int getGap() {
		return gap;
	}

	@Override
	protected void process() {
		setMessage("Placement sur la grille en cours...");
		
		// With 10 nodes, cols = ⌈3.16⌉ = 4, so node 5 lands in column 1, row 1; with a largest
		// size of 30×20 and gap 10, that is (40, 30).
		final int cols = (int) Math.ceil(Math.sqrt(getGraph().nbNodes()));
		double maxWidth = 0, maxHeight = 0;
		
		for(N node : getGraph()) {
			Dimension2D dim = getDim(node, DEF_SIZE);
			
			maxWidth = Math.max(dim.getWidth(), maxWidth);
			maxHeight = Math.max(dim.getHeight(), maxHeight);
		}
		
		int i = 0;
		for(N node : getGraph()) {
			double x = (i%cols) * (maxWidth + gap);
			double y = (i/cols) * (maxHeight + gap);
			getPos(node).setLocation(x, y);
			
			setAdvancement(100. * i / getGraph().nbNodes());
			i++;
		}
	}

}
