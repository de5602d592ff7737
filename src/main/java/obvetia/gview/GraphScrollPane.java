package obvetia.gview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Surcouche nécessaire pour associer des barres de défilement à un composant de
 * rendu de graphe ({@code GraphComponent}). Cette couche permet de gérer le
 * déplacement dans la vue en utilisant les barres de défilement, et d'avoir un
 * retour visuel quant à la position de cette vue relativement au graphe.
 * 
 *
 */
public class GraphScrollPane extends JPanel {

	private static final long serialVersionUID = 66L;
	/**
	 * Incrémentation de la barre de défilement par défaut
	 */
	private final static int BLOCK_INCREMENT = 30;
	/**
	 * Composant de rendu associé
	 */
	private GraphComponent<?, ?> component;
	
	/**
	 * Barre de défilement horizontale
	 */
	private JScrollBar hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	
	/**
	 * Barre de défilement verticale
	 */
	private JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	
	/**
	 * Boutton de centrage
	 */
	private JButton corner = new JButton("x");
	
	/**
	 * Zone visible à l'écran
	 */
	private Rectangle2D lastViewArea;
	
	/**
	 * Zone dessinée à l'écran
	 */
	private Rectangle2D lastDrawArea;
	
	/**
	 * IListener de l'ensemble pour la propriété postPaint pour mettre à jour
	 * les barres de défilement en fonction de la nouvelle aire de visualisation
	 */
	private IListener paintListener = new IListener();
	
	/**
	 * ChangeListener de manière à avoir une redéfinition du coin supérieur
	 * gauche de la vue à chaque déplacement de l'une des barres
	 */
	private SListener scrollListener = new SListener();
	
	/**
	 * Le bouton ne sert qu'au centrage dans la vue
	 */
	private BListener cornerListener = new BListener();
	
	/**
	 * Construit un nouveau panneau avec des barres de déroulement verticales et
	 * hotizontales. Aucun composant de rendu n'est associé, c'est pourquoi le
	 * composant dérivé de {@code JComponent} ne sera pas affiché.
	 */
	public GraphScrollPane() {
		super();
		setLayout(new BorderLayout());
		hScrollBar.setBlockIncrement(BLOCK_INCREMENT);
		vScrollBar.setBlockIncrement(BLOCK_INCREMENT);
		// Listening on the models catches changes made by the user and by setValues alike.
		hScrollBar.getModel().addChangeListener(scrollListener);
		vScrollBar.getModel().addChangeListener(scrollListener);
		JPanel sPanel = new JPanel();
		sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.X_AXIS));
		sPanel.add(hScrollBar);
		// The button takes the vertical bar's width and the horizontal bar's height so it fills
		// the square where the bars meet.
		corner.setPreferredSize(new Dimension(vScrollBar.getPreferredSize().width, hScrollBar.getPreferredSize().height));
		corner.addActionListener(cornerListener);
		corner.setToolTipText("Tout afficher");
		sPanel.add(corner);
		super.add(sPanel, BorderLayout.SOUTH);
		super.add(vScrollBar, BorderLayout.EAST);
	}

	/**
	 * Construit un nouveau panneau associé au composant {@code c}. Le composant
	 * sera affiché au centre de la fenêtre, et ses propriétés seront modifiées
	 * en utilisant les barres de déroulement latérales.
	 * 
	 * @param c
	 *            Composant associé au panneau
	 */
	public GraphScrollPane(GraphComponent<?, ?> c) {
		this();
		this.setGraphComponent(c);
	}

	/**
	 * Change le composant de rendu associé au panneau courant
	 * 
	 * @param c
	 *            Nouveau composant de rendu
	 */
	public void setGraphComponent(GraphComponent<?, ?> c) {
		// c must be non-null. The listener is detached from the previous component so its repaints
		// no longer move these bars.
		Component old = this.component;
		if (old != null) {
			old.removePropertyChangeListener("postPaint", paintListener);
			super.remove(old);
		}
		this.component = c;
		this.component.addPropertyChangeListener("postPaint", paintListener);
		// super.add is used so that the CENTER branch of the overridden add is not re-entered.
		super.add(this.component, BorderLayout.CENTER);
		this.firePropertyChange("graphComponent", old, c);
	}

	/**
	 * Accesseur - le composant de rendu associé
	 * 
	 * @return le composant de rendu associé au panneau
	 */
	public GraphComponent<?, ?> getGraphComponent() {
		return this.component;
	}

	/**
	 * Accesseur - la barre de déroulement horizontale
	 * 
	 * @return la barre de déroulement horizontale
	 */
	public JScrollBar getHorizontalScrollBar() {
		return hScrollBar;
	}

	/**
	 * Accesseur - la barre de déroulement verticale
	 * 
	 * @return la barre de déroulement verticale
	 */
	public JScrollBar getVerticalScrollBar() {
		return vScrollBar;
	}

	public void add(Component comp, Object constraints) {
		// Anything added at CENTER is routed to setGraphComponent and must therefore be a
		// GraphComponent, or the cast throws ClassCastException.
		if (constraints != null && constraints.equals(BorderLayout.CENTER)) {
			this.setGraphComponent((GraphComponent<?, ?>) comp);
		} else {
			super.add(comp, constraints);
		}
	}

	/**
	 * The visible area is in graph units, and the range is its union with the graph bounds so the
	 * thumb still fits when the view reaches past the graph. For example, width 800, zoom 2 and
	 * corner x 100 give view x 100 and width 400. Graph bounds from x 50 to 300 then give a range
	 * of 50 to 500, so setValues(100, 400, 50, 500) is called.
	 */
	protected void updateBarValues() {
		GraphMetric<?, ?> m = component.getMetric();
		int w = component.getWidth();
		int h = component.getHeight();
		Rectangle2D vArea = m.componentToGraph(new Rectangle(0, 0, w, h));
		Rectangle2D dArea = m.getMaxBounds();
		Rectangle2D na = new Rectangle2D.Double();
		na.setFrame(vArea);
		if (dArea != null) {
			na.add(dArea);
		}
		// setValues notifies SListener, which calls setCorner and repaints. Skipping unchanged
		// areas keeps the resulting postPaint from setting the bars again.
		if (lastDrawArea == null || lastViewArea == null || !lastDrawArea.equals(na) || !lastViewArea.equals(vArea)) {
			hScrollBar.setValues((int)vArea.getX(), (int)vArea.getWidth(), (int)na.getX(), (int)na.getMaxX());
			vScrollBar.setValues((int)vArea.getY(), (int)vArea.getHeight(), (int)na.getY(), (int)na.getMaxY());
			lastDrawArea = na;
			lastViewArea = vArea;
		}
	}

	/**
	 * Classe interne : répond au changement du contenu du component associé
	 * par le viewport. Ceci correspond à un nouveau dessin via la méthode
	 * {@code paintComponent(Graphics g)}.
	 */
	private class IListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			updateBarValues();
		}
	}

	/**
	 * Classe interne : {@code ChangeListener} lié aux barres de défilement. Cette
	 * gestion assure la synchronisation de la vue sur le graphe en mettant à jour
	 * les coordonnées du coin supérieur gauche du composant de rendu associé.
	 */
	private class SListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			// Both values are read on any change, so the corner snaps to whole graph units on both
			// axes, for example x 10.7 becomes 10.
			int x = hScrollBar.getValue();
			int y = vScrollBar.getValue();
			// The bars exist and can fire before any component is attached.
			if (component != null)
				component.getMetric().setCorner(x, y);
		}
	}

	/**
	 * Classe interne : action effectuée lors d'un clic sur le bouton entre les
	 * barres de défilement. Cette action assure que le composant de rendu est
	 * non-null, et si c'est le cas déplace le coin du composant de sorte à
	 * avoir tous les noeuds et arêtes dans une vue.
	 * 
	 */
	private class BListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (component != null) {
				component.getMetric().centerView();
			}
		}
	}
}
