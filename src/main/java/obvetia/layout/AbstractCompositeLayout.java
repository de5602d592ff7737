package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import obvetia.graph.Graph;
import obvetia.graph.SubGraph;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.MapData;
import obvetia.util.Size2D;

/**
 * Cette classe est le socle de tous les algorithmes de placements
 * sur une structure de graphe regroupée en sous-graphe ou sur
 * une structure de graphe dont on a regroupé les noeuds suivant
 * un certain critère.
 * 
 * Les classes filles implémentent la fonction {@code #createMapLayout}
 * qui construit un algorithme de placement sur un sous-ensemble du graphe.
 * De plus, la classe fille doit implémenter la fonction
 * {@code #createReduceLayout(Graph, Data, Data)} qui doit renvoyer un algorithme
 * de placement sur les sous-graphe pour un placement global.
 * 
 * @param <N> le sous-type de noeud
 * @param <E> le sous-type d'arc 
 * 
 */
public abstract class AbstractCompositeLayout<N, E> extends AbstractLayout<N, E> {
	
	/* Nombre max de threads pour l'execution des sous-placements */
	private int maxThreads = 5;
	
	/* Algorithme de placement */
	private List<GraphLayout<N, E>> mapLayouts;
	private GraphLayout<SubGraph<N, E>, E> reducedLayout;
	
	/* Modèle de graphe global */
	private Graph<SubGraph<N, E>, E> splitGraph;
	private Data<SubGraph<N, E>, Point2D> splitPosData;
	private Data<SubGraph<N, E>, Dimension2D> splitDimData;
	
	public AbstractCompositeLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos) {
		super(graph, nodePos);
	}
	
	public AbstractCompositeLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos, Data<N, Dimension2D> nodeDim) {
		super(graph, nodePos, nodeDim);
	}
	
	@UserProperty("Nombre max. de threads")
	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}
	
	@UserProperty("Nombre max. de threads")
	public int getMaxThreads() {
		return this.maxThreads;
	}
	
	/**
	 * Runs the phases in this order: split, place each subgraph, recentre each subgraph on the
	 * origin, place the reduced graph, then offset nodes by their subgraph's position. Recentring
	 * must come before the global placement, because the final offset is treated as the subgraph's
	 * centre. A stop between phases leaves the remaining phases undone; start() then restores the
	 * saved positions.
	 */
	@Override
	protected void process() {
		this.setMessage("Partition du graphe en cours...");
		this.splitGraph = createSplitGraph();
		if(this.stopAsked())
			return;
		
		this.placeSubGraphs();
		if(this.stopAsked())
			return;
		
		this.correctSubLayouts();
		if(this.stopAsked())
			return;
		
		this.placeGlobalGraph();
		if(this.stopAsked())
			return;
		
		this.recomposeGlobalGraph();
	}
	
	private void placeSubGraphs() {
		this.setMessage("Placement des sous-composantes...");
		
		// Holds one layout per subgraph, in the split graph's iteration order. Its being non-null
		// is what getAdvancement() and stop() use to detect the first phase.
		this.mapLayouts =
				new ArrayList<GraphLayout<N, E>>(
						this.splitGraph.nbNodes());
		
		for(SubGraph<N, E> p: this.splitGraph) {
			this.mapLayouts.add(this.createMapLayout(p,
					this.getPositions(),
					this.getDimensions()));
		}
		
		// Executors.newFixedThreadPool rejects a maxThreads of zero or less with an
		// IllegalArgumentException.
		ExecutorService es = Executors.newFixedThreadPool(this.maxThreads);
		try {
			// invokeAll blocks until every sub-layout has ended. Each one received the same
			// position and dimension data. get() rethrows a failure from any sub-layout as an
			// ExecutionException.
			for(Future<Object> f: es.invokeAll(CallableLayout.createCallableList(this.mapLayouts)))
				f.get();
		} catch (InterruptedException e) {
			// Placement interrompu : annulé comme par stop()
			this.stop();
			// Restores the interrupt flag that was cleared when InterruptedException was thrown,
			// so callers further up can still see it.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			// Rethrows the exception raised inside the sub-layout rather than the executor
			// wrapper.
			throw new IllegalStateException(e.getCause());
		} finally {
			es.shutdown();
		}
	}

	/**
	 * Translates each subgraph so that the centre of its bounding box lies at (0, 0). Example: a
	 * box from (10, 0) to (50, 20) has centre (30, 10), so a node at (40, 15) moves to (10, 5).
	 */
	private void correctSubLayouts() {
		this.setMessage("Correction des sous-placements");
		
		Data<SubGraph<N, E>, Rectangle2D> areaData = this.getSubAreaData();
		for(SubGraph<N, E> p: this.splitGraph) {
			Rectangle2D rect = areaData.get(p);
			for(N n: p) {
				Point2D pos = this.getPos(n);
				pos.setLocation(pos.getX()-rect.getCenterX(),
						pos.getY()-rect.getCenterY());
			}
		}
	}
	
	private void placeGlobalGraph() {
		this.setMessage("Placement global...");
		
		// Box sizes are not affected by the recentring, and every subgraph starts at (0, 0). The
		// reduced layout moves these points in place.
		this.splitDimData = this.getSubDimData();
		this.splitPosData = this.getSubPosData();
		this.reducedLayout = this.createReduceLayout(
			this.splitGraph, this.splitPosData,
			this.splitDimData);
		
		// Runs synchronously on the current thread, after all sub-layouts have ended.
		this.reducedLayout.start();
	}

	private void recomposeGlobalGraph() {
		this.setMessage("Recomposition du graphe...");
		
		for(SubGraph<N, E> p: this.splitGraph) {
			for(N n: p) {
				Point2D pos = this.getPos(n);
				// Since the recentring, node positions are relative to the subgraph centre, so
				// adding the subgraph's final position gives absolute coordinates.
				pos.setLocation(
						pos.getX()+this.splitPosData.get(p).getX(),
						pos.getY()+this.splitPosData.get(p).getY());
			}
		}
	}
	
	@Override
	public double getAdvancement() {
		// Once the reduced layout exists, only its progress is reported. Before that, the mean of
		// the sub-layouts is used. Example: sub-layouts at 100, 50 and 0 give 50.
		if(this.reducedLayout != null) {
			return this.reducedLayout.getAdvancement();
		} else if(this.mapLayouts != null &&
				this.mapLayouts.size() > 0) {
			double adv = 0;
			for(GraphLayout<N, E> l: this.mapLayouts) {
				adv += l.getAdvancement();
			} return adv/this.mapLayouts.size();
		} else {
			return 0;
		}
	}
	
	@Override
	public void stop() {
		super.stop();
		// Forwards the request to whichever phase is running. A non-null reducedLayout means the
		// sub-layouts have already ended.
		if(this.reducedLayout != null) {
			this.reducedLayout.stop();
		} else if(this.mapLayouts != null) {
			for(GraphLayout<N, E> l: this.mapLayouts) {
				l.stop();
			}
		}
	}
	
	public Graph<SubGraph<N, E>, E> getSplitGraph() {
		return this.splitGraph;
	}

	public Data<SubGraph<N, E>, Point2D> getSplitPosData() {
		return splitPosData;
	}

	public Data<SubGraph<N, E>, Dimension2D> getSplitDimData() {
		return splitDimData;
	}

	/**
	 * Cette méthode est appelée au début du placement afin
	 * d'obtenir le modèle de découpage du graphe initial.
	 * @return le {@code Graph} constitué de sous-graphes.
	 */
	protected abstract Graph<SubGraph<N, E>, E> createSplitGraph();
	
	/**
	 * Cette fonction renvoie un algorithme de placement totalement
	 * construit qui effectuera le placement sur le sous-graphe
	 * donné.
	 * @param sub est le sous-graphe à placer.
	 * @param pos le placement des noeuds.
	 * @param dim les dimensions des noeuds.
	 * @return un algorithme de placement de graphe construit sur le
	 * sous-graphe donné et avec les dimensions donnés.
	 */
	protected abstract GraphLayout<N, E> createMapLayout(
			SubGraph<N,E> sub,
			Data<N, Point2D> pos, Data<N, Dimension2D> dim);
	
	/**
	 * Cette fonction renvoie un algorithme de placement totalement
	 * construit qui effectuera le placement global.
	 * @param g le graphe composé des sous-graphes à placer.
	 * @param pos le placement des sous-graphes.
	 * @param dim les dimensions des sous-graphes.
	 */
	protected abstract GraphLayout<SubGraph<N,E>, E> createReduceLayout(
			Graph<SubGraph<N, E>, E> g,
			Data<SubGraph<N, E>, Point2D> pos,
			Data<SubGraph<N, E>, Dimension2D> dim);
	
	private Data<SubGraph<N, E>, Point2D> getSubPosData() {
		Data<SubGraph<N, E>, Point2D> sub = new MapData<>();
		for(SubGraph<N, E> p: this.splitGraph) {
			sub.set(p, new Point2D.Double(0, 0));
		} return sub;
	}
	
	private Data<SubGraph<N, E>, Dimension2D> getSubDimData() {
		// Every subgraph needs at least one node here, because its area is null otherwise.
		Data<SubGraph<N, E>, Rectangle2D> area = this.getSubAreaData();
		Data<SubGraph<N, E>, Dimension2D> sub = new MapData<>();
		for(SubGraph<N, E> p: this.splitGraph) {
			Rectangle2D rect = area.get(p);
			sub.set(p,  new Size2D.Double(rect.getWidth(), rect.getHeight()));
		} return sub;
	}
	
	/**
	 * The area of a subgraph is the union of its node rectangles, each centred on the node
	 * position. DEF_SIZE is used only when no dimension data exists at all.
	 */
	private Data<SubGraph<N, E>, Rectangle2D> getSubAreaData() {
		Data<SubGraph<N, E>, Rectangle2D> subArea = new MapData<>();
		for(SubGraph<N, E> p: this.splitGraph) {
			Rectangle2D area = null;
			for(N n: p) {
				Point2D pos = this.getPos(n);
				Dimension2D dim = this.getDim(n, this.DEF_SIZE);
				Rectangle2D r = new Rectangle2D.Double(
					pos.getX()-dim.getWidth()/2,
					pos.getY()-dim.getHeight()/2,
					dim.getWidth(),
					dim.getHeight());
				// The first rectangle seeds the union, and Rectangle2D.add then grows it to
				// enclose each following rectangle.
				if(area == null)
					area = r;
				else
					area.add(r);
			} subArea.set(p, area);
		} return subArea;
	}
	
	/**
	 * Wraps a layout so that its synchronous start() runs on a pool thread. The returned object
	 * only signals completion.
	 */
	private static class CallableLayout<N, E> implements Callable<Object> {

		private GraphLayout<N, E> layout;
		
		public CallableLayout(GraphLayout<N, E> layout) {
			this.layout = layout;
		}
		
		@Override
		public Object call() {
			this.layout.start();
			return new Object();
		}
		
		public static 
		<N, E>
		List<Callable<Object>> createCallableList(
					List<GraphLayout<N, E>> layouts
				) {
			List<Callable<Object>> list = new ArrayList<Callable<Object>>(
					layouts.size());
			for(GraphLayout<N, E> i: layouts) {
				list.add(new CallableLayout<N, E>(i));
			} return list;
		}
		
	}
	
}
