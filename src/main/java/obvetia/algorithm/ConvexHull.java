/*
 * Computes the convex hull of nodes placed by a position map, using a monotone chain over points
 * sorted by x and then y. `process` builds a lower chain and an upper chain with `calcHull`, joins
 * them into one cycle, and stores the result in `hull`. When the instance was built from a graph,
 * `getSubGraph` lazily wraps the hull nodes in a subgraph.
 */
package obvetia.algorithm;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvetia.graph.Graph;
import obvetia.graph.GraphUtils;
import obvetia.graph.SubGraph;
import obvetia.util.Data;

public class ConvexHull<T, E> implements SubGraphable<T, E> {
	private List<T> hull;
	private List<T> points;
	private Graph<T, E> graph;
	private SubGraph<T, E> subGraph;
	private Data<T, Point2D> pos;

	public ConvexHull(Graph<T, E> graph, Data<T, Point2D> pos) {
		this.graph = graph;
		this.points = GraphUtils.copyNodes(graph);
		this.pos = pos;
		process();
	}

	public ConvexHull(Collection<? extends T> points, Data<T, Point2D> pos) {
		this.points = new ArrayList<T>(points);
		this.pos = pos;
		process();
	}

	public List<T> getHull() {
		return hull;
	}

	@Override
	public SubGraph<T, E> getSubGraph() {
		// Built once and cached; it stays null for the collection constructor since `graph` is
		// unset there; only hull nodes are added, no edges.
		if (subGraph == null && graph != null) {
			subGraph = new SubGraph<T, E>(graph);
			for (T t : this.hull) {
				if (!subGraph.containsNode(t))
					subGraph.addNode(t);
			}
		}
		return subGraph;
	}

	public static <T2, E2> List<T2> compute(Graph<T2, E2> graph,
			Data<T2, Point2D> pos) {
		ConvexHull<T2, E2> ch = new ConvexHull<T2, E2>(graph, pos);
		return ch.getHull();
	}

	private void process() {
		// Up to two points form their own hull and are copied unchanged.
		if (this.points.size() <= 2) {
			hull = new ArrayList<T>(this.points.size());
			hull.addAll(this.points);
			return;
		}

		ArrayList<T> sortedPoints = new ArrayList<T>(this.points);
		Collections.sort(sortedPoints, new CoordsComparator(false));

		ArrayList<T> partialHullLower = new ArrayList<T>();
		calcHull(sortedPoints, partialHullLower, true);

		Collections.sort(sortedPoints, new CoordsComparator(false));

		List<T> partialHullUpper = new ArrayList<T>();
		calcHull(sortedPoints, partialHullUpper, false);

		this.hull = new ArrayList<T>();
		this.hull.addAll(partialHullLower);

		// Both chains start at the leftmost point and end at the rightmost, so dropping the shared
		// ends avoids duplicates; the reversal continues the cycle from right to left.
		partialHullUpper.remove(0);
		partialHullUpper.remove(partialHullUpper.size() - 1);
		Collections.reverse(partialHullUpper);

		this.hull.addAll(partialHullUpper);
	}

	private void calcHull(List<T> sortedPoints, List<T> hullPart,
			boolean lowerHull) {
		// Needs at least two sorted points, which `process` guarantees.
		hullPart.add(sortedPoints.get(0));
		hullPart.add(sortedPoints.get(1));

		for (int i = 2; i < sortedPoints.size(); i++) {
			T t = sortedPoints.get(i);

			while (hullPart.size() >= 2) {
				T secondLastT = hullPart.get(hullPart.size() - 2);
				T lastT = hullPart.get(hullPart.size() - 1);

				double factor = lowerHull ? 1 : -1;
				// Collinear points are dropped too. With A(0,0), B(1,1), C(2,0), the cross product
				// is -2, so the lower chain removes B, while the upper chain (factor -1) keeps it,
				// giving the hull [A, C, B].
				if (factor * crossProduct(secondLastT, lastT, t) <= 0.0)
					hullPart.remove(hullPart.size() - 1);
				else
					break;
			}
			hullPart.add(t);
		}
	}

	private double crossProduct(T center, T p, T q) {
		Point2D pCenter = pos.get(center);
		Point2D pp = pos.get(p);
		Point2D pq = pos.get(q);

		// Positive when q lies to the left of the vector from center to p.
		return (pp.getX() - pCenter.getX()) * (pq.getY() - pCenter.getY())
				- (pq.getX() - pCenter.getX()) * (pp.getY() - pCenter.getY());
	}

	private class CoordsComparator implements Comparator<T> {
		private boolean min;

		public CoordsComparator(boolean min) {
			this.min = min;
		}

		@Override
		public int compare(T t1, T t2) {
			Point2D p1 = pos.get(t1);
			Point2D p2 = pos.get(t2);
			// With `min` false, points sort by ascending x, then ascending y.
			if (p1.getX() > p2.getX()
					|| (p1.getX() == p2.getX() && p1.getY() > p2.getY()))
				return min ? -1 : 1;
			if (p1.getX() < p2.getX()
					|| (p1.getX() == p2.getX() && p1.getY() < p2.getY()))
				return min ? 1 : -1;
			return 0;
		}
	}

}
