package obvetia.gview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import obvetia.graph.Graph;
import obvetia.graph.GraphAdapter;
import obvetia.gview.event.EdgeListener;
import obvetia.gview.event.GraphComponentEvent;
import obvetia.gview.event.NodeListener;
import obvetia.gview.renderer.DefaultEdgeRenderer;
import obvetia.gview.renderer.DefaultNodeRenderer;
import obvetia.util.Data;

/**
 * A JComponent that is dynamically linked to a graph. <br>
 * <br>
 * Multiple properties are possible, such as rendering quality, damageRedraw and
 * view edges or nodes.
 * <br><br>
 * All actions have to be added to the GraphComponent by "addAction"-method! If 
 * you add the action without "addAction" it will not receive action listener 
 * notifications!
 */
public class GraphComponent<N, E> extends JComponent {
	private static final long serialVersionUID = 66L;
	// graph stuff
	private Graph<N, E> graph;
	private Data<N, Point2D> positions;
	/**
	 * May be null when the two-argument constructor is used.
	 */
	private Data<N, Dimension2D> dimensions;
	private GraphMetric<N, E> metric;
	// graphpools
	private GraphPool<N, E> selection;
	private GraphPool<N, E> highlighter;
	// additional drawables
	private Set<Drawable> draws;
	// browse actions and listeners
	private List<NodeListener<N>> nodeListeners;
	private List<EdgeListener<E>> edgeListeners;
	private Set<GraphAction<N, E>> actions;
	// private vars for MouseProcessor
	private N draggedNode;
	private E draggedEdge;
	// class for determine is element is present on given point (has to be there
	// for event processing etc.)
	private GraphRenderer<E> edgeRenderer;
	private GraphRenderer<N> nodeRenderer;
	// accumulated damaged area for partial repaints
	private Rectangle2D damagedArea;
	// properties
	private boolean viewEdges;
	private boolean viewNodes;
	private boolean debugOutline;
	private boolean quality;
	/**
	 * Quality to return to after disableQuality; only meaningful while qualityState is true.
	 */
	private boolean savedQuality;
	/**
	 * True between disableQuality and the next restoreQuality or setHighQuality.
	 */
	private boolean qualityState;
	private long paintDuration;
	private boolean damageRedraw;

	/**
	 * A new GraphComponent with a view. <br>
	 * <br>
	 * 
	 * @param graph
	 *            The graph to view
	 * @param positions
	 *            The positions of each node one the graph
	 * @param dimensions
	 *            The NodeDimensions of each node, to calculate the clipping
	 *            area
	 */
	public GraphComponent(Graph<N, E> graph, Data<N, Point2D> positions,
			Data<N, Dimension2D> dimensions) {
		// some performance stuff, because we will paint all pixels of the
		// component
		this.setOpaque(true);
		this.graph = graph;
		this.positions = positions;
		this.dimensions = dimensions;
		// set up all class variables
		init();
	}

	public GraphComponent(Graph<N, E> graph, Data<N, Point2D> positions) {
		this(graph, positions, null);
	}

	private void init() {
		// Intitialize basic program logic elements
		metric = new GraphMetric<N, E>(this);
		selection = new GraphPool<N, E>(this);
		highlighter = new GraphPool<N, E>(this);
		draws = new LinkedHashSet<Drawable>();
		actions = new LinkedHashSet<GraphAction<N, E>>();
		nodeListeners = new ArrayList<NodeListener<N>>();
		edgeListeners = new ArrayList<EdgeListener<E>>();
		// add a graph listener
		graph.addGraphListener(new IListener());
		// set some default properties
		viewEdges = true;
		viewNodes = true;
		quality = true;
		damageRedraw = true;
		// create the default GraphRenderers
		edgeRenderer = new DefaultEdgeRenderer<N, E>(this);
		nodeRenderer = new DefaultNodeRenderer<N, E>(this);
	}

	public Graph<N, E> getGraph() {
		return graph;
	}

	public Data<N, Point2D> getPositions() {
		return positions;
	}

	public Data<N, Dimension2D> getDimensions() {
		return dimensions;
	}

	/**
	 * Metric is necessary to calculate transformations between screen
	 * coordinates and graph coordinates. <br>
	 * <br>
	 * 
	 * @return metric
	 */
	public GraphMetric<N, E> getMetric() {
		return metric;
	}

	/**
	 * Returns the selection pool.<br>
	 * <br>
	 * 
	 * @return selection
	 */
	public GraphPool<N, E> getSelection() {
		return selection;
	}

	public GraphPool<N, E> getHighlighter() {
		return highlighter;
	}

	public boolean addAction(GraphAction<N, E> action) {
		// Set semantics: adding an action twice is ignored, so its listeners are never registered
		// twice.
		if (actions.add(action)) {
			// add listeners to the current class
			this.addNodeListener(action);
			this.addEdgeListener(action);
			this.addMouseListener(action);
			this.addMouseMotionListener(action);
			this.addMouseWheelListener(action);
			this.addKeyListener(action);
			action.connected(this, true);
			return true;
		}
		return false;
	}

	public boolean removeAction(GraphAction<N, E> action) {
		if (actions.remove(action)) {
			// remove listeners from the current class
			this.removeNodeListener(action);
			this.removeEdgeListener(action);
			this.removeMouseListener(action);
			this.removeMouseMotionListener(action);
			this.removeMouseWheelListener(action);
			this.removeKeyListener(action);
			action.connected(this, false);
			return true;
		}
		return false;
	}

	public Set<GraphAction<N, E>> getAllActions() {
		return Collections.unmodifiableSet(actions);
	}

	public void removeAllActions() {
		// Iterates a copy because removeAction removes from actions, which would break an iterator
		// over the set itself.
		Iterator<GraphAction<N, E>> iter = new ArrayList<GraphAction<N, E>>(
				actions).iterator();
		while (iter.hasNext()) {
			this.removeAction(iter.next());
		}
		actions.clear();
	}

	/**
	 * Adds a new drawable object to the internal set <br>
	 * <br>
	 * 
	 * @param drawable
	 *            The drawable object
	 */
	public void addDrawable(Drawable drawable) {
		// Only a newly added drawable causes a repaint, limited to its bounds.
		if (draws.add(drawable)) {
			reportDamage(drawable.getBounds());
			repaintDamage();
		}
	}

	/**
	 * Removes a drawable object from the internal set <br>
	 * <br>
	 * 
	 * @param drawable
	 *            The drawable object
	 */
	public void removeDrawable(Drawable drawable) {
		if (draws.remove(drawable)) {
			reportDamage(drawable.getBounds());
			repaintDamage();
		}
	}

	/**
	 * Returns an <b>unmodifiable</b> set of the drawables <br>
	 * <br>
	 * 
	 * @return unmodifiable set of the drawables
	 */
	public Set<Drawable> getAllDrawables() {
		return Collections.unmodifiableSet(draws);
	}

	/**
	 * Removes all drawable objects from the internal set <br>
	 * <br>
	 */
	public void removeAllDrawables() {
		// Repaints everything, because the cleared drawables' bounds are not collected.
		draws.clear();
		repaint();
	}

	/**
	 * Sets the renderings hints to either high quality painting with
	 * anti-aliasing, or very inaccurate but faster painting. By default, high
	 * quality is enabled.<br>
	 * <br>
	 * 
	 * @param quality
	 *            Set true to enable anti-aliasing, false to disable it.
	 */
	public void setHighQuality(boolean quality) {
		boolean old = this.quality;
		this.quality = quality;
		// Resets the temporary-disable state, so a later restoreQuality does nothing.
		savedQuality = quality;
		qualityState = false;
		firePropertyChange("quality", old, quality);
		if (quality != old)
			repaint();
	}

	/**
	 * Draws a red rectangle on the sceens edges in order to debug the clipping
	 * area.<br>
	 * <br>
	 * 
	 * @param debugOutline
	 *            Set to true to draw debugoutline, false to disable it.
	 */
	public void setDebugOutline(boolean debugOutline) {
		boolean old = this.debugOutline;
		this.debugOutline = debugOutline;
		firePropertyChange("debugOutline", old, debugOutline);
		repaint();
	}

	/**
	 * True if high quality painting with anti-aliasing renderhints is active.<br>
	 * <br>
	 * 
	 * @return true if it is enabled, false if disabled for speed.
	 */
	public boolean isHighQuality() {
		return quality;
	}

	/**
	 * Temporarily disables high quality painting and remembers the previous
	 * state. This is meant for program use, not for a user toggling the
	 * quality. For this use {@link #setHighQuality(boolean)}.<br>
	 * <br>
	 * 
	 * @see #restoreQuality()
	 */
	public void disableQuality() {
		// Repeated calls keep the first saved value. No repaint and no property event here; the
		// next paint just runs without antialiasing.
		if (!qualityState) {
			savedQuality = quality;
			quality = false;
			qualityState = true;
		}
	}

	/**
	 * Restores the quality of the last disableQuality call. If quality wasn't
	 * disabled, nothing happens. For setting the quality, use
	 * {@link #setHighQuality(boolean)}<br>
	 * <br>
	 */
	public void restoreQuality() {
		if (qualityState) {
			// Goes through setHighQuality, which clears qualityState and repaints only if the
			// value changes.
			setHighQuality(savedQuality);
		}
	}

	/**
	 * Sets the painting of edges on or off.<br>
	 * <br>
	 * 
	 * @param edges
	 *            True if edges should be painted.
	 */
	public void setEdgesVisible(boolean edges) {
		boolean old = this.viewEdges;
		this.viewEdges = edges;
		firePropertyChange("edgesVisible", old, edges);
		repaint();
	}

	/**
	 * Sets the painting of all nodes on or not.<br>
	 * <br>
	 * 
	 * @param viewNodes
	 *            If true nodes are painted, otherwise not.
	 */
	public void setNodesVisible(boolean viewNodes) {
		boolean old = this.viewNodes;
		this.viewNodes = viewNodes;
		firePropertyChange("nodesVisible", old, viewNodes);
		repaint();
	}

	/**
	 * Returns whether edges are rendered.<br>
	 * <br>
	 */
	public boolean isEdgesVisible() {
		return viewEdges;
	}

	/**
	 * Returns whether nodes are rendered.<br>
	 * <br>
	 */
	public boolean isNodesVisible() {
		return viewNodes;
	}

	/**
	 * Returns the current nodeRenderer.<br>
	 * <br>
	 * 
	 * @return noderenderer
	 */
	public GraphRenderer<N> getNodeRenderer() {
		return nodeRenderer;
	}

	/**
	 * Returns the current edgerenderer.<br>
	 * <br>
	 * 
	 * @return edgerenderer
	 */
	public GraphRenderer<E> getEdgeRenderer() {
		return edgeRenderer;
	}

	/**
	 * Sets the current edgerenderer.<br>
	 * <br>
	 */
	public void setEdgeRenderer(GraphRenderer<E> edgeRenderer) {
		GraphRenderer<E> old = this.edgeRenderer;
		this.edgeRenderer = edgeRenderer;
		firePropertyChange("edgeRenderer", old, edgeRenderer);
		repaint();
	}

	/**
	 * Sets the current noderenderer.<br>
	 * <br>
	 */
	public void setNodeRenderer(GraphRenderer<N> nodeRenderer) {
		GraphRenderer<N> old = this.nodeRenderer;
		this.nodeRenderer = nodeRenderer;
		firePropertyChange("nodeRenderer", old, nodeRenderer);
		repaint();
	}

	/**
	 * Returns the last node of the graph present on the given graph point, or
	 * null if there is none.<br>
	 * <br>
	 * 
	 */
	public N nodePresent(Point2D componentPos) {
		// Every node is tested and the last match in graph iteration order wins. The point is in
		// graph coordinates; processMouseEvent converts it first.
		N present = null;
		for (N node : graph) {
			if (nodeRenderer.isPresentOn(node, componentPos))
				present = node;
		}
		return present;
	}

	/**
	 * Returns the last edge of the graph present on the given graph point, or
	 * null if there is none.<br>
	 * <br>
	 */
	public E edgePresent(Point2D componentPos) {
		E present = null;
		for (Iterator<E> iter = graph.edgesIterator(); iter.hasNext();) {
			E edge = iter.next();
			if (edgeRenderer.isPresentOn(edge, componentPos))
				present = edge;
		}

		return present;
	}

	/**
	 * Repaints an area on which the given node is displayed using the current
	 * GraphRenderer<br>
	 * <br>
	 * 
	 * @param node
	 *            the node to repaint
	 */
	public void repaintNodeArea(N node) {
		if (!damageRedraw)
			repaint();
		else {
			// Nodes not in the graph are ignored; otherwise only their bounds, converted to
			// component pixels, are repainted.
			if (graph.containsNode(node))
				repaint(getMetric().graphToComponent(
						nodeRenderer.getBounds(node)));
		}
	}

	/**
	 * Repaints an area on which the given edge is displayed using the current
	 * GraphRenderer<br>
	 * <br>
	 * 
	 * @param edge
	 *            the edge to repaint
	 */
	public void repaintEdgeArea(E edge) {
		if (!damageRedraw)
			repaint();
		else {
			if (graph.containsEdge(edge))
				repaint(getMetric().graphToComponent(
						edgeRenderer.getBounds(edge)));
		}
	}

	/**
	 * Manually reports damage on the given node<br>
	 * <br>
	 * 
	 * @param node
	 *            the node that should be updated at next repaint
	 */
	public void reportNodeDamage(N node) {
		if (graph.containsNode(node)) {
			reportDamage(nodeRenderer.getBounds(node));

		}
	}

	/**
	 * Manually reports damage on the given edge<br>
	 * <br>
	 * 
	 * @param edge
	 *            the edge that should be updated at next repaint
	 */
	public void reportEdgeDamage(E edge) {
		if (graph.containsEdge(edge))
			reportDamage(edgeRenderer.getBounds(edge));
	}

	/**
	 * Reports damages on the given bounds<br>
	 * <br>
	 * 
	 * @param damage
	 *            bounding box of a area that has been damaged
	 */
	public void reportDamage(Rectangle2D damage) {
		// The first rectangle is copied, so the caller's object is never changed by later unions.
		// Example: (0,0,10,10) then (20,5,5,5) gives (0,0,25,10).
		if (damagedArea == null) {
			damagedArea = new Rectangle2D.Double();
			damagedArea.setFrame(damage);
		} else
			damagedArea.add(damage);
	}

	/**
	 * Removes all currently reported damages.<br>
	 * <br>
	 */
	public void clearDamage() {
		damagedArea = null;
	}

	/**
	 * Repaints the reported damaged area, or the whole component if
	 * damageRedraw is disabled. Nothing happens if no damage was reported.
	 * 
	 * <br>
	 * <br>
	 */
	public void repaintDamage() {
		if (damageRedraw && damagedArea != null) {
			Rectangle clip = metric.graphToComponent(damagedArea);
			// Widens the clip by one pixel on each side: (10,10,20,20) becomes (9,9,22,22).
			clip.grow(1, 1);
			repaint(clip);
		} else if (damagedArea != null) {
			repaint();
		}
	}

	public boolean isDamageRedraw() {
		return damageRedraw;
	}

	/**
	 * Sets whether only damaged areas are repainted instead of the whole
	 * component.<br>
	 * <br>
	 * 
	 * @param damageRedraw
	 *            New value of the property damageRedraw.
	 */
	public void setDamageRedraw(boolean damageRedraw) {
		boolean old = this.damageRedraw;
		this.damageRedraw = damageRedraw;
		// No repaint; the new mode applies from the next repaint request.
		firePropertyChange("damageRedraw", old, this.damageRedraw);
	}

	// --- PAINTING ---
	/**
	 * Main method for drawing the whole graph. Only elements intersecting the
	 * clip region are painted.<br>
	 * <br>
	 * 
	 * @param g
	 *            given graphics object
	 */
	protected void paintComponent(Graphics g) {
		long start = System.currentTimeMillis();

		// apply renderhints
		setRenderingHints(g);
		// cool default swing-paintcomponent method to notify UIManager about
		// repaint
		super.paintComponent(g);
		// paint background
		paintBackground(g.create());
		// save transformation to g to restore it later
		AffineTransform trans = changeTransform(g);
		// paint the Drawables "back to front"
		paintDrawables(g.create(), Drawable.Position.BACKGROUND);
		if (viewEdges) {
			paintEdges(g.create(), false);
			paintEdges(g.create(), true);
		}
		paintDrawables(g.create(), Drawable.Position.MIDDLEGROUND);
		if (viewNodes) {
			paintNodes(g.create(), false);
			paintNodes(g.create(), true);
		}
		paintDrawables(g.create(), Drawable.Position.FOREGROUND);

		// measure paint duration
		paintDuration = System.currentTimeMillis() - start;
		// clear the bounds
		damagedArea = null;
		// restore transformations of g
		((Graphics2D) g).setTransform(trans);

		// paint debugging
		paintDebugOutline(g.create());

		// notify listeners that painting has finished
		firePropertyChange("postPaint", null, null);
	}

	protected AffineTransform changeTransform(Graphics g) {
		// The metric transform is concatenated onto, not substituted for, Swing's current
		// transform. The old one is returned so the caller can restore it.
		AffineTransform trans = ((Graphics2D) g).getTransform();
		((Graphics2D) g).transform(getMetric().getTransform());
		return trans;
	}

	/**
	 * Sets the renderhints of the graphics depending on if highQuality or
	 * lowQuality. Can be overridden for other needs.<br>
	 * <br>
	 * 
	 * @param g
	 *            the graphics object
	 */
	protected void setRenderingHints(Graphics g) {
		// Speed hints are always set. Antialiasing is only switched on, so with quality off it
		// keeps whatever value g already had.
		Graphics2D g2d = (Graphics2D) g;
		// set rendering hints here (now speed)
		g2d
				.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
						RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE);

		// enable antialias
		if (quality)
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
	}

	/**
	 * Fills the background with current background(this.getBackground()).<br>
	 * <br>
	 * 
	 * @param g
	 *            The given graphics to draw on
	 */
	protected void paintBackground(Graphics g) {
		Rectangle clip = g.getClipBounds();
		((Graphics2D) g).setPaint(getBackground());
		((Graphics2D) g).fill(clip);
	}

	/**
	 * Either paints unselected nodes or selected nodes depending on second
	 * parameter. This behaviour is useful for selection process.<br>
	 * <br>
	 * 
	 * @param onlySelected
	 *            if true it will only paint nodes from the selection storage
	 * @param g
	 *            the graphics object to paint on
	 * @see GraphRenderer#draw(Object, Graphics)
	 */
	protected void paintNodes(Graphics g, boolean onlySelected) {
		// Called twice: the unselected pass skips selected nodes and the selected pass draws them
		// afterwards, on top. The clip is already in graph coordinates, matching the renderer's
		// bounds.
		Iterator<N> iter = onlySelected ? selection.nodesIterator() : graph
				.iterator();
		Rectangle clip = g.getClipBounds();
		while (iter.hasNext()) {
			N node = iter.next();
			if (nodeRenderer.getBounds(node).intersects(clip)
					&& (onlySelected || !selection.containsNode(node))) {
				nodeRenderer.draw(node, g);
			}
		}
	}

	/**
	 * Either paints unselected edges or selected edges depending on second
	 * parameter. This behavior is useful for selection process.<br>
	 * <br>
	 * 
	 * @param onlySelected
	 *            if true it will only paint edges from the selection storage
	 * @param g
	 *            the graphics object to paint on
	 * @see GraphRenderer#draw(Object, Graphics)
	 */
	protected void paintEdges(Graphics g, boolean onlySelected) {
		Iterator<E> iter = onlySelected ? selection.edgesIterator() : graph
				.edgesIterator();
		Rectangle clip = g.getClipBounds();
		while (iter.hasNext()) {
			E edge = iter.next();
			if (edgeRenderer.getBounds(edge).intersects(clip)
					&& (onlySelected || !selection.containsEdge(edge))) {
				edgeRenderer.draw(edge, g);
			}
		}
	}

	/**
	 * Paints the drawables of the given position that intersect the clip.<br>
	 * <br>
	 * 
	 * @param g
	 *            The graphics object
	 * @param which
	 *            Specified position
	 * @see Drawable
	 */
	protected void paintDrawables(Graphics g, Drawable.Position which) {
		// only draw a drawable if its Bounds intersect with our current clip!
		Rectangle clip = g.getClipBounds();
		for (Drawable draw : draws) {
			// Drawables of one layer paint in insertion order, since draws is a LinkedHashSet.
			if (draw.zPosition().equals(which) && draw.getBounds().intersects(clip))
				draw.draw(g);
		}
	}

	/**
	 * Draws a red rectangle to visualize the clipping area and writes the
	 * paint duration on the top.<br>
	 * <br>
	 * 
	 * @param g
	 *            The graphics object
	 */
	protected void paintDebugOutline(Graphics g) {
		// draw debugOutline if necessary
		if (debugOutline) {
			Graphics2D g2d = (Graphics2D) g;
			Rectangle clip = g.getClipBounds();
			g2d.setColor(Color.RED);
			// Width and height minus one keep the right and bottom lines inside the clip.
			g2d.drawRect(clip.x, clip.y, clip.width - 1, clip.height - 1);
			g2d.drawString(paintDuration + " ms", clip.x, clip.y
					+ g2d.getFontMetrics().getHeight());
		}
	}

	/**
	 * Main method of the printing procedure. Similar to paintComponent but
	 * without swing special stuff like backgroundfill, damagelog and
	 * -processing..<br>
	 * <br>
	 * 
	 * @param g
	 *            The graphics object
	 */
	protected void printComponent(Graphics g) {
		// Unlike paintComponent: no rendering hints, no background fill, no timing, and damage is
		// left untouched.
		AffineTransform trans = changeTransform(g);
		paintDrawables(g.create(), Drawable.Position.BACKGROUND);
		if (viewEdges) {
			paintEdges(g.create(), false);
			paintEdges(g.create(), true);
		}
		paintDrawables(g.create(), Drawable.Position.MIDDLEGROUND);
		if (viewNodes) {
			paintNodes(g.create(), false);
			paintNodes(g.create(), true);
		}
		paintDrawables(g.create(), Drawable.Position.FOREGROUND);

		// restore transformations of g
		((Graphics2D) g).setTransform(trans);
	}

	// --- EVENT PROCESSING ---
	public void addNodeListener(NodeListener<N> nodeListener) {
		nodeListeners.add(nodeListener);
	}

	public void addEdgeListener(EdgeListener<E> edgeListener) {
		edgeListeners.add(edgeListener);
	}

	public void removeEdgeListener(EdgeListener<E> edgeListener) {
		edgeListeners.remove(edgeListener);
	}

	public void removeNodeListener(NodeListener<N> nodeListener) {
		nodeListeners.remove(nodeListener);
	}

	/**
	 * Processes the MouseEvent.<br>
	 * <br>
	 * 
	 */
	protected void processMouseEvent(MouseEvent e) {
		// save pressed dragged node/edge of the current mouse click
		if (e.getID() == MouseEvent.MOUSE_CLICKED
				|| e.getID() == MouseEvent.MOUSE_PRESSED) {
			// Both a node and an edge are recorded; routing below decides which of them receives
			// the event.
			Point2D point = metric.componentToGraph(e.getPoint());
			draggedNode = nodePresent(point);
			draggedEdge = edgePresent(point);
		}
		// call listeners ( if nodeListener and edgeListener overlap, then its
		// the nodelisteners task)
		if (draggedNode != null && this.isNodesVisible()) {
			fireNodeEvent(new GraphComponentEvent<N, E>(e, draggedNode,
					draggedEdge, this));
		} else if (draggedEdge != null && this.isEdgesVisible()) {
			fireEdgeEvent(new GraphComponentEvent<N, E>(e, draggedNode,
					draggedEdge, this));
		} else {
			super.processMouseEvent(e);
		}
		// reset dragged node/edge of the current mouse click
		if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			draggedNode = null;
			draggedEdge = null;
		}
	}

	/**
	 * Processes the MouseEvent.<br>
	 * <br>
	 * 
	 */
	protected void processMouseMotionEvent(MouseEvent e) {
		// just process motion if draggedNode resp. draggedEdge is the origin!
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			// Drags go to the element pressed, even when the cursor has left it.
			if (draggedNode != null && viewNodes) {
				fireNodeEvent(new GraphComponentEvent<N, E>(e, draggedNode,
						draggedEdge));
			} else if (draggedEdge != null && viewEdges) {
				fireEdgeEvent(new GraphComponentEvent<N, E>(e, draggedNode,
						draggedEdge));
			} else
				super.processMouseMotionEvent(e);
		} else
			super.processMouseMotionEvent(e);
	}

	protected void fireEdgeEvent(GraphComponentEvent<N, E> e) {
		for (EdgeListener<E> listener : edgeListeners)
			switch (e.getID()) {
			case MouseEvent.MOUSE_CLICKED:
				listener.edgeClicked(e);
				break;
			case MouseEvent.MOUSE_PRESSED:
				listener.edgePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				listener.edgeReleased(e);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				listener.edgeDragged(e);
				break;
			}
	}

	protected void fireNodeEvent(GraphComponentEvent<N, E> e) {
		for (NodeListener<N> listener : nodeListeners) {
			switch (e.getID()) {
			case MouseEvent.MOUSE_CLICKED:
				listener.nodeClicked(e);
				break;
			case MouseEvent.MOUSE_PRESSED:
				listener.nodePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				listener.nodeReleased(e);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				listener.nodeDragged(e);
				break;
			}
		}
	}

	/**
	 * GraphListener for the current graph. Does autorepainting.<br>
	 * <br>
	 * 
	 */
	private class IListener extends GraphAdapter<N, E> {
		/**
		 * Every change repaints the whole component rather than a damaged area.
		 */
		public void nodeRemoved(Graph<N, E> graph, N node) {
			repaint();
		}

		public void nodeAdded(Graph<N, E> graph, N node) {
			repaint();
		}

		public void edgeRemoved(Graph<N, E> graph, E edge) {
			repaint();
		}

		public void edgeAdded(Graph<N, E> graph, E edge) {
			repaint();
		}

		public void nodesCleared(Graph<N, E> graph) {
			repaint();
		}

		public void edgesCleared(Graph<N, E> graph) {
			repaint();
		}
	}

}
