package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.util.Data;
import obvetia.util.MapData;
import obvetia.util.Size2D;

/**
 * Cette classse regroupe les fonctionnalités de bases pour les
 * algorithmes de placements. Ainsi, elle permet de stopper
 * l'exécution ou de mettre à jour l'avancement. Elle gère elle
 * même la sauvegarde et la restauration des positions.
 * Dans le cas d'une annulation.
 * 
 *
 * @param <N> sous-type de noeud
 * @param <E> sous-type d'arc
 */
public abstract class AbstractLayout<N, E> implements GraphLayout<N, E> {
	
	/**
	 * A 20 x 20 size used by subclasses for nodes when no dimension data was given.
	 */
	protected final Dimension2D DEF_SIZE = new Size2D.Double(20, 20);
	
	private boolean finished;
	/**
	 * Volatile because stop() is called from another thread while process() runs, and process()
	 * polls this flag.
	 */
	private volatile boolean stopFlag;
	private double advancement;
	
	// Backup positions
	private Data<N, Point2D> initNodePos;
	
	// Local positions
	private Data<N, Point2D> nodePos;
	private Data<N, Dimension2D> nodeDim;
	
	private Graph<N, E> graph; // Graphe local
	
	private String message;
	
	public AbstractLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		this(graph, nodePos, null);
	}
	
	public AbstractLayout(Graph<N, E> graph, Data<N, Point2D> nodePos,
			Data<N, Dimension2D> sizeData) {
		this.graph = graph;
		this.nodePos = nodePos;
		this.nodeDim = sizeData;
	}
	
	/**
	 * Cette méthode est appelée afin de réaliser le placement.
	 */
	protected abstract void process();
	
	/**
	 * Runs synchronously. The positions must be saved before process() alters them, so that
	 * finish() can restore them after a stop.
	 */
	@Override
	public void start() {
		// Initialisation à l'appel de start().
		this.finished = false;
		this.advancement = 0.;
		this.stopFlag = false;
		this.savePositions();
		this.process();
		this.finish();
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}
	
	@Override
	public void stop() {
		this.stopFlag = true;
	}
	
	@Override
	public double getAdvancement() {
		return this.advancement;
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}
	
	protected void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Change l'avancement du placement courant. Toute
	 * valeur supérieure à 100 est interprétée comme
	 * égale à 100, toute valeur inférieur à 0 comme
	 * {@code Double.NEGATIVE_INFINITY} (pas d'information
	 * sur l'avancement).
	 * 
	 * @param advancement la nouvelle valeur d'avancement.
	 */
	protected void setAdvancement(double advancement) {
		// Example: 120 is stored as 100. Any negative value, such as -1, is stored as
		// NEGATIVE_INFINITY to mean the progress is unknown.
		if(advancement > 100) {
			this.advancement = 100.;
		} else if(advancement < 0) {
			this.advancement = Double.NEGATIVE_INFINITY;
		} else {
			this.advancement = advancement;
		}
	}
	
	@Override
	public Graph<N, E> getGraph() {
		return this.graph;
	}
	
	@Override
	public Data<N, Point2D> getPositions() {
		return this.nodePos;
	}
	
	@Override
	public Data<N, Dimension2D> getDimensions() {
		return this.nodeDim;
	}
	
	/**
	 * Renvoie vrai si l'utilisateur a demandé l'arrêt du
	 * placement courant. Cette fonction est un accesseur
	 * sur le flag {@link #stopFlag}.
	 * 
	 * @return vrai si l'utilisateur a demandé l'arrêt
	 * du placement.
	 */
	protected boolean stopAsked() {
		return this.stopFlag;
	}
	
	/**
	 * Renvoie la position la position du noeud donné.
	 * @param n le noeud donné dont on souhaite connaître
	 * la position.
	 * @return la position du noeud n.
	 */
	protected Point2D getPos(N n) {
		return this.nodePos.get(n);
	}
	
	/**
	 * Renvoie les dimensions du noeud n. Si aucune
	 * dimension n'est fournie, renvoie {@code null}.
	 * 
	 * @param n le noeud dont on souhaite connaître
	 * 			les dimensions.
	 * @return les dimensions du noeud n ou {@code null}
	 * si aucune information n'est fournie.
	 */
	protected Dimension2D getDim(N n) {
		return this.nodeDim==null?null:this.nodeDim.get(n);
	}
	
	/**
	 * Renvoie les dimensions du noeud n. Si aucune information
	 * n'est fournie, renvoie la dimension fournie en argument.
	 * 
	 * @param n le noeud dont on souhaite connaitre les dimensions.
	 * @param defaultDim la dimension par défaut du noeud.
	 * @return les dimensions du noeud ou {@code defaultDim} si
	 * aucune information n'est donnée.
	 */
	protected Dimension2D getDim(N n, Dimension2D defaultDim) {
		// The default applies only when there is no dimension data at all. A node missing from
		// existing data gets whatever nodeDim returns.
		return this.nodeDim==null?defaultDim:this.nodeDim.get(n);
	}
	
	/**
	 * After a stop, the advancement keeps its last value and is not set to 100.
	 */
	private void finish() {
		if(!this.stopFlag) {
			// À la fin du placement, si aucune annulation n'a été
			// demandée, cela entraine la mise à jour de l'avancement.
			this.advancement = 100.;
		} else {
			// Si une annulation a été demandée, on restore la position
			// des noeuds.
			this.restorePositions();
		} this.finished = true; // Fin du placement, pour qui veut le savoir :)
	}
	
	/**
	 * Coordinates are copied, because layouts move the shared Point2D objects in place with
	 * setLocation. Every node of the graph must already have a position.
	 */
	private void savePositions() {
		// On sauvegarde les positions.
		this.initNodePos = new MapData<>(this.graph.nbNodes());
		for(N n: this.graph) {
			Point2D pos = this.nodePos.get(n);
			this.initNodePos.set(n, new Point2D.Double(pos.getX(), pos.getY()));
		}
	}
	
	private void restorePositions() {
		// On restore les positions.
		for(N n: this.graph) {
			// Writes back into the existing Point2D objects, so anyone holding them sees the
			// original coordinates again.
			this.nodePos.get(n).setLocation(this.initNodePos.get(n));
		}
	}
	
}
