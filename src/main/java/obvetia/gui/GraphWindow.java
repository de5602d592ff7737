package obvetia.gui;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;

import obvetia.graph.Graph;
import obvetia.gview.GraphComponent;
import obvetia.layout.GraphLayout;
import obvetia.util.Data;
import obvetia.util.Factory;

/**
 * Une fenêtre présentant un graphe, accompagnée d'une boite d'outils.
 * 
 * @param <N> Le type d'information contenus par les noeuds de graphe
 * @param <E> Le type d'information contenus par les branches de graphe
 */
public class GraphWindow<N, E> extends SimpleWindow<N, E> {
	private static final long	serialVersionUID	= 66L;

	/**
	 * Both factories stay null when a constructor without them is used, and ToolBar then receives
	 * null.
	 */
	private Factory<N>			nodeFactory;
	private Factory<E>			edgeFactory;
	private ToolBar<N, E>		toolBar;

	/**
	 * Cre une nouvelle fentre de prsentation pour les graphes avec la couche donne.
	 * <p>
	 * La couche reprsente le graphe prsent par la fentre et selon les informations disponibles
	 * dans la couche, auxquelles l'interface accder.
	 */
	public GraphWindow(GraphLayout<N, E> layout) {
		// build must come last in every constructor. ToolBar takes the component and the factories
		// at creation time, so factories assigned after build would not reach it.
		super(layout);

		build();
	}

	/**
	 * Cre une nouvelle fentre de prsentation pour des coordonnes statiques.
	 * 
	 * @param graph Le graphe  afficher sur la fentre
	 * @param positions La base de donnes des positions des noeuds du graphe
	 */
	public GraphWindow(Graph<N, E> graph, Data<N, Point2D> positions) {
		super(graph, positions);

		build();
	}

	/**
	 * Cre une nouvelle fentre a partir d'un composant de graphe.
	 * 
	 * @param graphComp Le composant d'affichage de graphe dj cr
	 */
	public GraphWindow(GraphComponent<N, E> graphComp) {
		super(graphComp);

		build();
	}

	/**
	 * Cre une nouvelle fentre de prsentation pour les graphes avec la couche donne.
	 * <p>
	 * La couche reprsente le graphe prsent par la fentre et selon les informations disponibles
	 * dans la couche, auxquelles l'interface accder. Fourni les fabricants de noeuds et d'arcs
	 * pour les oprations d'ajout.
	 */
	public GraphWindow(GraphLayout<N, E> layout, Factory<N> nodeFactory, Factory<E> edgeFactory) {
		// The factories are stored before build so that the toolbar is created with them.
		super(layout);

		// Archive l'usine  noeud
		this.nodeFactory = nodeFactory;

		// Archive l'usine  arcs
		this.edgeFactory = edgeFactory;

		build();
	}

	/**
	 * Cre une nouvelle fentre de prsentation pour des coordonnes statiques.
	 * <p>
	 * Fourni les usines de noeuds et d'arcs qui permettront d'ajouter de nouveaux lments au graphe
	 * prsent par cette fentre.
	 * 
	 * @param graph Le graphe  afficher sur la fentre
	 * @param positions La base de donnes des positions des noeuds du graphe
	 */
	public GraphWindow(Graph<N, E> graph, Data<N, Point2D> positions, Factory<N> nodeFactory,
			Factory<E> edgeFactory) {
		// The factories are assigned before build for the same reason as in the layout
		// constructor.
		super(graph, positions);

		// Archive l'usine  noeud
		this.nodeFactory = nodeFactory;

		// Archive l'usine  arcs
		this.edgeFactory = edgeFactory;

		build();
	}

	/**
	 * Cre une nouvelle fentre a partir d'un composant de graphe.
	 * <p>
	 * Fourni les usines de noeuds et d'arcs qui permettront d'ajouter de nouveaux lments au
	 * graphe prsent par cette fentre.
	 * 
	 * @param graphComp Le composant d'affichage de graphe dj cr
	 */
	public GraphWindow(GraphComponent<N, E> graphComp, Factory<N> nodeFactory, Factory<E> edgeFactory) {
		// The factories are assigned before build for the same reason.
		super(graphComp);

		// Archive l'usine  noeud
		this.nodeFactory = nodeFactory;

		// Archive l'usine  arcs
		this.edgeFactory = edgeFactory;

		build();
	}

	/**
	 * Retourne la boite d'outils au ct de cette fentre.
	 * 
	 * @return La boite d'outils de cette fentre
	 */
	public ToolBar<N, E> getToolBar() {
		return toolBar;
	}

	/**
	 * Called once per constructor. A second call would create and add another toolbar.
	 */
	private void build() {
		// Construit la boite d'outils supplmentaire au panneau
		toolBar = new ToolBar<N, E>(getGraphComponent(), nodeFactory, edgeFactory);

		// Ajoute cette boite d'outils au panneau de vue
		add(toolBar, BorderLayout.EAST);
	}
}
