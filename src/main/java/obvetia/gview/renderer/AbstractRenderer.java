package obvetia.gview.renderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obvetia.graph.Graph;
import obvetia.gview.GraphComponent;
import obvetia.gview.GraphMetric;
import obvetia.gview.GraphRenderer;
import obvetia.util.Attribute;
import obvetia.util.AttributeListener;
import obvetia.util.Data;
import obvetia.util.Size2D;

/**
 * Classe de base pour l'implémentation d'un vue de graphe. Elle gère le
 * facteur de détails et possède des méthodes pratiques.
 * <code>AbstractRenderer</code> utilise une instance de
 * {@link obvetia.gview.GraphComponent} pour accéder aux composants du
 * graphe et/ou occasionner l'affichage.
 * 
 * La classe gère les modèles de données de visualisation implémentant
 * l'interface {@link obvetia.util.Attribute}.
 * 
 * @param <T>
 *            le type de l'attribut de modèle de visualisation
 * @param <N>
 *            le type de contenu des noeuds
 * @param <E>
 *            le type de contenu des arêtes
 */
public abstract class AbstractRenderer<T, N, E> implements GraphRenderer<T> {
	/**
	 * Taille par défaut d'un noeud.
	 */
	private static final Dimension2D NODE_DEF_SIZE = new Dimension(25, 25);

	private GraphComponent<N, E> component;
	private Graphics oldContext;
	private IListener internalListener;
	/**
	 * Starts at 0, so inDetailedMode is true for any non-negative zoom until setDetailsFactor is
	 * called.
	 */
	private double detailsFactor;

	/**
	 * Construit un rendu pour le composant défini.
	 * 
	 * @param component
	 *            le composant visuel
	 */
	protected AbstractRenderer(GraphComponent<N, E> component) {
		this.component = component;
		// A single listener instance is kept so that manageAttributes can remove exactly the one
		// it added earlier.
		this.internalListener = new IListener();
	}

	@Override
	public void setDetailsFactor(double detailsFactor) {
		// Negative factors are rejected; 0 makes every non-negative zoom detailed.
		this.assertParam(detailsFactor >= 0, "Facteur de zoom incorrect");
		this.detailsFactor = detailsFactor;
		this.repaintOnNeed();
	}

	@Override
	public double getDetailsFactor() {
		return this.detailsFactor;
	}

	/**
	 * Retourne <code>vrai</code> lorsque la vue courante autorise un affichage
	 * détaillé.
	 */
	protected boolean inDetailedMode() {
		// The threshold is inclusive: a zoom of 1.0 with a factor of 1.0 counts as detailed.
		return this.getComponent().getMetric().getZoom() >= this.detailsFactor;
	}

	/**
	 * Permet d'agrandir une boite englobante.
	 * 
	 * @param rectangle
	 *            le rectangle à agrandir
	 * @param x
	 *            la valeur d'augmentation horizontale
	 * @param y
	 *            la valeur d'augmentation verticale
	 */
	protected void growRec(Rectangle2D rectangle, double x, double y) {
		// Grows each side by x or y, so the size grows by twice that: (10, 10, 20, 20) with x=2,
		// y=3 gives (8, 7, 24, 26). Negative values shrink the box.
		rectangle.setRect(rectangle.getX() - x, rectangle.getY() - y, rectangle.getWidth() + 2 * x,
				rectangle.getHeight() + 2 * y);
	}

	/**
	 * Retourne la métrique associée au graphe courant.
	 * 
	 * @return the metric
	 */
	protected GraphMetric<N, E> getMetric() {
		return this.component.getMetric();
	}

	/**
	 * Retourne le composant graphique utilisé pour l'affichage.
	 * 
	 * @return the component
	 */
	protected GraphComponent<N, E> getComponent() {
		return this.component;
	}

	/**
	 * Retourne le graphe associé.
	 * 
	 * @return the graph
	 */
	protected Graph<N, E> getGraph() {
		return this.component.getGraph();
	}

	/**
	 * Retourne la position associée à un noeud.
	 * 
	 * @param node
	 *            le noeud
	 * @return Point2D
	 */
	protected Point2D getPosition(N node) {
		return this.component.getPositions().get(node);
	}

	/**
	 * Retourne la dimension associée à un noeud. Si aucune dimension n'a été
	 * trouvée, la méthode retourne une taille par défaut utilisée pour tous les
	 * noeuds.
	 * 
	 * @param node
	 *            le noeud dont on cherche les dimensions
	 * @return Dimension2D
	 * @see #NODE_DEF_SIZE
	 */
	protected Dimension2D getDimension(N node) {
		// Both a null dimension map and a missing entry fall back to the 25x25 default. That
		// default is one shared mutable Dimension, so changing the returned object resizes every
		// node that has no entry.
		Dimension2D d = this.getComponent().getDimensions() != null
				? this.getComponent().getDimensions().get(node)
				: null;
		return d == null ? NODE_DEF_SIZE : d;
	}

	/**
	 * Publie un message sur le composant graphique pour que celui-ci soit
	 * rafraichi.
	 */
	protected void repaintOnNeed() {
		this.getComponent().repaint();
	}

	/**
	 * Publie un message sur le composant graphique pour que celui-ci soit
	 * rafraichi dans le cas ou l'attribut en question est actif sur le rendu.
	 * 
	 * @param attribut
	 *            l'attribut étudié
	 */
	protected abstract void repaintOnNeed(T attribut);

	/**
	 * Vérifie qu'une assertion est vraie.Si elle ne l'est pas, la méthode lance une
	 * exception {@link IllegalArgumentException}.
	 * 
	 * @param assertion
	 *            l'assertion à étudier
	 * @param message
	 *            le message associé à l'assertion positionné dans l'exception
	 */
	protected void assertParam(boolean assertion, String message) {
		if (!assertion) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Change la police pour l'affichage.
	 * 
	 * @param g
	 *            le contexte graphique en cours
	 * @param size
	 *            la nouvelle taille de la police
	 */
	protected void changeFont(Graphics g, int size) {
		g.setFont(new Font("sans serif", Font.BOLD, size));
		// Remembers this context so later getStringSize calls measure with this font until the
		// next changeFont.
		this.oldContext = g;
	}

	/**
	 * Retourne la taille d'une chaîne de caractères.
	 * 
	 * @param string
	 *            la chaîne
	 * @return Dimension2D
	 */
	protected Dimension2D getStringSize(String string) {
		// Before any changeFont there is no context to measure with, so a 1x1 placeholder size is
		// returned.
		if (this.oldContext != null) {
			Rectangle2D r = this.oldContext.getFontMetrics().getStringBounds(string, this.oldContext);
			return new Size2D.Double(r.getWidth(), r.getHeight());
		} else {
			return new Dimension(1, 1);
		}
	}

	/**
	 * Représente un chaîne de caractères à partir d'un point de base et d'une
	 * dimension.
	 * 
	 * @param point
	 *            le point de base
	 * @param dimension
	 *            la taille de la chaîne
	 * @return Rectangle2D
	 */
	protected Rectangle2D getStringBounds(Point2D point, Dimension2D dimension) {
		// The point is treated as the left end of the text baseline, so the box extends upward:
		// point (5, 20) with size 30x10 gives (5, 10, 30, 10).
		return new Rectangle2D.Double(point.getX(), point.getY() - dimension.getHeight(), dimension.getWidth(),
				dimension.getHeight());
	}

	/**
	 * Gère la gestion des attributs de modèle de données de visualisation pour
	 * détecter les changements internes. Lorsqu'un attribut change, la méthode
	 * {@link #repaintOnNeed(Object)} est lancée.
	 * 
	 * @param oldData
	 *            ancien attribut
	 * @param newData
	 *            nouvel attribut
	 */
	@SuppressWarnings("unchecked")
	protected void manageAttributes(Data<T, ?> oldData, Data<T, ?> newData) {
		// The old data is detached before the new one is attached. A null argument fails
		// instanceof and is skipped, as is plain Data that is not an Attribute.
		if (oldData instanceof Attribute) {
			((Attribute<T, ?>) oldData).removeAttributeListener(this.internalListener);
		}
		if (newData instanceof Attribute) {
			((Attribute<T, ?>) newData).addAttributeListener(this.internalListener);
		}
	}

	private class IListener implements AttributeListener {

		@Override
		@SuppressWarnings("unchecked")
		public void attributeChanged(Attribute data, Object context) {
			// The cast to T is unchecked, so a context of another type only fails where
			// repaintOnNeed uses it as T.
			AbstractRenderer.this.repaintOnNeed((T) context);
		}

	}

}
