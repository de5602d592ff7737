package obvetia.gview;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import obvetia.graph.Graph;
import obvetia.graph.GraphAdapter;
import obvetia.graph.GraphException;
import obvetia.graph.SubGraph;
import obvetia.graph.UnknownEdgeException;
import obvetia.graph.UnknownNodeException;

/**
 * Pool d'arêtes et de noeuds. Les pools sont destinés à la gestion d'un certain
 * nombre d'arêtes et noeuds appartenant à un graphe.
 * 
 *
 */
public class GraphPool<N, E> {

	private static final long serialVersionUID = 66L;
	/**
	 * Ensembles des arêtes du pool courant
	 */
	private Set<E> edges;
	/**
	 * Ensemble des noeuds de ce pool
	 */
	private Set<N> nodes;
	/**
	 * Composant de rendu associé au pool courant
	 */
	private GraphComponent<N, E> component;
	
	/**
	 * Construit un nouveau pool. Le pool est vide à sa création.
	 * 
	 * @param c
	 *            Composant de rendu associé
	 */
	public GraphPool(GraphComponent<N, E> c) {
		// LinkedHashSet keeps insertion order, so the iterators and getFirstNode/getFirstEdge
		// return the earliest added element still in the pool.
		this.component = c;
		this.edges = new LinkedHashSet<E>();
		this.nodes = new LinkedHashSet<N>();
		// The listener drops elements from the pool as the graph reports their removal or
		// clearing. It is registered on the graph the component holds at construction time.
		this.getGraph().addGraphListener(new IListener());
	}
	/**
	 * Ajoute une arête au pool. Si ajout d'une arête réussi, le contenu du
	 * composant est invalidé dans la zone de l'arête.
	 * 
	 * @param e
	 *            Arête à ajouter
	 * @return vrai si cette arête a bien été ajoutée
	 */
	public boolean addEdge(E e) {
		// Only null and edges absent from the graph are rejected. An edge already in the pool
		// returns false, but its area is still repainted.
		if (e == null || !this.getGraph().containsEdge(e)) {
			throw new UnknownEdgeException("L'arête indiquée n'appartient pas au graphe");
		}
		boolean ajout = this.edges.add(e);
		this.component.repaintEdgeArea(e);
		return ajout;
	}

	/**
	 * Ajoute un noeud au pool. Si ajout d'un noeud réussi, le contenu du composant
	 * est invalidé dans la zone du noeud.
	 * 
	 * @param node
	 *            Noeud à ajouter
	 * @return vrai si ce noeud a bien été ajouté
	 */
	public boolean addNode(N node) {
		// Only null and nodes absent from the graph are rejected. A node already in the pool
		// returns false, but its area is still repainted.
		if (node == null || !this.getGraph().containsNode(node)) {
			throw new UnknownNodeException("Le noeud indiqué n'appartient pas au graphe");
		}
		boolean ajout = this.nodes.add(node);
		this.component.repaintNodeArea(node);
		return ajout;
	}

	/**
	 * Supprime une arête du pool. Si la suppression d'une arête réussi, le contenu du
	 * composant est invalidé dans la zone de l'arête.
	 * 
	 * @param e
	 *            Arête à supprimer
	 * @return vrai si cette arête a bien été supprimée
	 */
	public boolean removeEdge(E e) {
		// Removing an edge not in the pool returns false and still repaints its area.
		boolean resultat = this.edges.remove(e);
		this.component.repaintEdgeArea(e);
		return resultat;
	}

	/**
	 * Supprime un noeud du pool. Si la suppression d'un noeud réussi, le contenu du
	 * composant est invalidé dans la zone du noeud.
	 * 
	 * @param node
	 *            Noeud à supprimer
	 * @return vrai si ce noeud a bien été supprimé
	 */
	public boolean removeNode(N node) {
		// Removing a node not in the pool returns false and still repaints its area.
		boolean resultat = this.nodes.remove(node);
		this.component.repaintNodeArea(node);
		return resultat;
	}

	/**
	 * Modifie l'état d'une arête : si elle appartient au pool elle sera
	 * supprimée, et inversement SI elle n'appartient pas elle sera ajoutée
	 * 
	 * @param e
	 *            Arête à modifier
	 */
	public void toggleEdge(E e) {
		// Unlike addEdge, only null is rejected here; graph membership is not checked, so any
		// non-null edge can enter the pool this way.
		if (e == null) {
			throw new UnknownEdgeException("L'arête indiquée n'appartient pas au graphe");
		}
		if (this.edges.contains(e)) {
			this.edges.remove(e);
		} else {
			this.edges.add(e);
		}
		this.component.repaintEdgeArea(e);
	}

	/**
	 * Modifie l'état d'un noeud : si le noeud appartient au pool il sera
	 * supprimé du pool; s'il n'appartient pas, le noeud sera ajouté au pool
	 * 
	 * @param node
	 *            Noeud dont l'état sera modifié
	 */
	public void toggleNode(N node) {
		// Unlike addNode, only null is rejected here; graph membership is not checked.
		if (node == null) {
			throw new UnknownNodeException("Le noeud indiqué n'appartient pas au graphe");
		}
		if (this.nodes.contains(node)) {
			this.nodes.remove(node);
		} else {
			this.nodes.add(node);
		}
		this.component.repaintNodeArea(node);
	}
	
	/**
	 * Vide le pool en supprimant tous ses éléments
	 * 
	 * @see #clearEdges()
	 * @see #clearNodes()
	 */
	public void clear() {
		// Edges are cleared before nodes, and each clear issues its own repaintDamage.
		clearEdges();
		clearNodes();
	}
	/**
	 * Vide toutes les arêtes du pool.
	 * 
	 */
	public void clearEdges() {
			// Damage is reported while the edges are still in the set, then a single repaintDamage
			// covers them all instead of one repaint per edge.
			for (E e : this.edges) {
				this.component.reportEdgeDamage(e);
		}
		this.edges.clear();
		this.component.repaintDamage();
	}
	/**
	 * Vide tous les noeuds du pool.
	 * 
	 */
	public void clearNodes() {
			// Damage is reported while the nodes are still in the set, then a single repaintDamage
			// covers them all.
			for (N n : this.nodes) {
				this.component.reportNodeDamage(n);
		}
		this.nodes.clear();
		this.component.repaintDamage();
	}

	/**
	 * Vérifie si le pool contient un noeud donné
	 * 
	 * @param obj
	 *            Un noeud quelconque
	 * @return vrai si le pool contient la donnée en question
	 */
	public boolean containsNode(Object obj) {
		return this.nodes.contains(obj);
	}

	/**
	 * Vérifie si le pool contient une arête donnée
	 * 
	 * @param obj
	 *            Une arête quelconque
	 * @return vrai si le pool contient la donnée en question
	 */
	public boolean containsEdge(Object obj) {
		return this.edges.contains(obj);
	}

	/**
	 * Teste si un pool est vide
	 * 
	 * @return vrai si le pool est vide
	 */
	public boolean isEmpty() {
		return this.nodes.isEmpty() && this.edges.isEmpty();
	}

	/**
	 * Itérateur sur les arêtes du pool.
	 * 
	 * @return Itérateur sur les arêtes du pool
	 */
	public Iterator<E> edgesIterator() {
		return this.edges.iterator();
	}

	/**
	 * Itérateur sur les noeuds du pool.
	 * 
	 * @return Itérateur sur les noeuds du pool
	 */
	public Iterator<N> nodesIterator() {
		return this.nodes.iterator();
	}
	
	/**
	 * Nombre de noeuds dans le pool
	 * 
	 * @return nombre de noeuds dans le pool
	 */
	public int nbNodes() {
		return this.nodes.size();
	}

	/**
	 * Nombre d'arêtes dans le pool
	 * 
	 * @return nombre d'arêtes dans le pool
	 */
	public int nbEdges() {
		return this.edges.size();
	}

	/**
	 * Renvoie le premier noeud du pool, si le pool n'est pas vide
	 * 
	 * @return Le premier noeud du pool, si existant, null si le pool est vide
	 */
	public N getFirstNode() {
		return this.nodes.isEmpty() ? null : this.nodes.iterator().next();
	}

	/**
	 * Renvoie la première arête du pool, si le pool n'est pas vide
	 * 
	 * @return La première arête du pool, si existante, null si le pool est vide
	 */
	public E getFirstEdge() {
		return this.edges.isEmpty() ? null : this.edges.iterator().next();
	}
	
	/**
	 * Ajoute les éléments du graphe associé au composant de rendu courant au
	 * pool.
	 * 
	 * @see #addAll(SubGraph sg)
	 */
	public void addAll() {
		// The component's whole graph is passed to add, which honours the node and edge visibility
		// flags.
		add(this.component.getGraph());
	}

	/**
	 * Ajoute les éléments du sous-graphe donné. Le sous-graphe doit
	 * appartenir au graphe utilisé par le composant de rendu associé à ce pool.
	 * 
	 * @param sg
	 *            Sous-graphe à ajouter au pool
	 * @see #addAll()
	 * @throws GraphException
	 *             Si le graphe parent du sous-graphe n'est pas celui du
	 *             composant de rendu
	 */
	public void addAll(SubGraph<N, E> sg) {
		// The parent graph is compared with equals, not identity.
		if (sg.getParentGraph().equals(this.getGraph())) {
			add(sg);
		} else {
			throw new GraphException("Le sous-graphe n'a pas le bon graphe parent");
		}
	}

	/**
	 * Only kinds reported visible by the component are added. Elements go straight into the sets
	 * without per-element damage, and one full repaint follows.
	 */
	private void add(Graph<N, E> parent) {
		if (this.component.isNodesVisible()) {
			Iterator<N> itNodes = parent.nodesIterator();
			while (itNodes.hasNext()) {
				this.nodes.add(itNodes.next());
			}
		}
		if (this.component.isEdgesVisible()) {
			Iterator<E> itEdges = parent.edgesIterator();
			while (itEdges.hasNext()) {
				this.edges.add(itEdges.next());
			}
		}
		this.component.repaint();
	}

	/**
	 * Inverse tous les éléments sélectionnés dans le pool. Cette méthode
	 * permet d'obtenir le sous graphe complémentaire du sous graphe selectionné
	 */
	public void invert() {
		// Every node and edge of the graph is toggled regardless of the visibility flags, with one
		// area repaint per element.
		Iterator<N> itNodes = this.getGraph().iterator();
		while (itNodes.hasNext()) {
			this.toggleNode(itNodes.next());
		}
		Iterator<E> itEdges = this.getGraph().edgesIterator();
		while (itEdges.hasNext()) {
			this.toggleEdge(itEdges.next());
		}
	}

	/**
	 * Ajoute au pool tous les éléments présents dans un certain rectangle..
	 * 
	 * @param area
	 *            Zone de sélection des noeuds et des arêtes
	 */
	public void addFromFrame(Rectangle2D area) {
		// isPresentIn requires the element to lie entirely inside area. Elements already in the
		// pool are re-added with no effect on the set but have their damage reported again. One
		// repaintDamage covers everything at the end.
		if (this.component.isNodesVisible()) {
			Iterator<N> itNodes = this.component.getGraph().nodesIterator();
			while (itNodes.hasNext()) {
				N node = itNodes.next();
				if (this.component.getNodeRenderer().isPresentIn(node, area)) {
					this.nodes.add(node);
					this.component.reportNodeDamage(node);
				}
			}
		}
		if (this.component.isEdgesVisible()) {
			Iterator<E> itEdges = this.component.getGraph().edgesIterator();
			while (itEdges.hasNext()) {
				E edge = itEdges.next();
				if (this.component.getEdgeRenderer().isPresentIn(edge, area)) {
					this.edges.add(edge);
					this.component.reportEdgeDamage(edge);
				}
			}
		}
		this.component.repaintDamage();

	}

	/**
	 * Supprime du graphe tous les éléments du pool.
	 */
	public void delete() {
		// This iterates over a copy because graph removals reported to IListener remove the edge
		// from this.edges, and iterating the live set while it shrinks would throw
		// ConcurrentModificationException. Edges are removed before nodes.
		Iterator<E> itEdges = new LinkedHashSet<E>(this.edges).iterator();
		while (itEdges.hasNext()) {
			this.component.getGraph().removeEdge(itEdges.next());
		}
		// Nodes are iterated over a copy for the same reason as the edges.
		Iterator<N> itNodes = new LinkedHashSet<N>(this.nodes).iterator();
		while (itNodes.hasNext()) {
			this.component.getGraph().removeNode(itNodes.next());
		}
	}

	/**
	 * Retourne un sous-graphe de la sélection
	 * 
	 * @return SubGraph le sous-graphe
	 */
	public SubGraph<N, E> toSubGraph() {
		// Nodes are copied first. An edge is kept only if both its endpoints are pool nodes, so an
		// edge selected without its endpoints is dropped.
		SubGraph<N, E> result = new SubGraph<N, E>(this.getGraph());
		for(N node : this.nodes) {
			result.addNode(node);
		}
		for(E edge : this.edges) {
			N nodeSrc = this.getGraph().getSource(edge);
			N nodeTgt = this.getGraph().getTarget(edge);
			if (result.containsNode(nodeSrc) && result.containsNode(nodeTgt)) {
				result.addEdge(edge);
			}
		}
		return result;
	}
	
	/**
	 * Donne le rectangle contenant le subgraph sélectionné
	 * 
	 * @param nodes a vrai si les noeuds du pool doivent être pris en compte
	 *            dans le calcul du rectangle renvoyé
	 * @param edges a vrai si les arêtes du pool doivent être prises en compte
	 *            dans le calcul du rectangle renvoyé
	 * @param incAdjEdges a vrai si les arêtes adjacentes aux noeuds de la
	 *            sélection doivent être incluses dans le rectangle retourné
	 * 
	 * @return le rectangle contenant le subgraph sélectionné
	 */
	public Rectangle2D getBounds(boolean nodes, boolean edges, boolean incAdjEdges) {
		// Returns null when nothing contributes, for example an empty pool or both flags false.
		// With incAdjEdges, adjacent edges come from the graph rather than the pool, so unselected
		// edges also widen the area.
		Rectangle2D res = null;
		Iterator<N> itNodes = this.nodesIterator();
		Iterator<E> itEdges = this.edgesIterator();
		if (nodes) {
			for(; itNodes.hasNext();) {
				N node = itNodes.next();
				res = createUnion(res, this.component.getNodeRenderer().getBounds(node));
				if (incAdjEdges) {
					Iterator<E> itEdgesAdj = this.getGraph().edgesIterator(node);
					while (itEdgesAdj.hasNext()){
						E edge = itEdgesAdj.next();
						res = createUnion(res, this.component.getEdgeRenderer().getBounds(edge));
					}
				}
			}
		}
		if (edges) {
			for(; itEdges.hasNext();) {
				E edge = itEdges.next();
				res = createUnion(res, this.component.getEdgeRenderer().getBounds(edge));
			}
		}
		return res;
	}
	
	/**
	 * A new rectangle is always built, so neither argument is modified. When r1 is null, r2 must
	 * be non-null.
	 */
	private Rectangle2D createUnion(Rectangle2D r1, Rectangle2D r2) {
		Rectangle2D res = new Rectangle2D.Double();
		if (r1 == null) {
			res.setFrame(r2);
		} else if (r2 == null) {
			res.setFrame(r1);
		} else {
			res.setFrame(r1);
			res.add(r2);
		}
		return res;
	}
	
	/**
	 * Accesseur - le graphe associé au pool
	 * 
	 * @return le graphe associé à ce pool
	 */
	private Graph<N, E> getGraph() {
		return this.component.getGraph();
	}

	/**
	 * Classe interne. GraphListener couche basse concernant la suppression
	 * 
	 *
	 */
	private class IListener extends GraphAdapter<N, E> {

		/**
		 * These callbacks only update the sets and request no repaint.
		 */
		@Override
		public void nodeIsRemoving(Graph<N, E> sg, N node) {
			GraphPool.this.nodes.remove(node);
		}

		@Override
		public void edgeIsRemoving(Graph<N, E> g, E edge) {
			GraphPool.this.edges.remove(edge);
		}

		@Override
		public void edgesCleared(Graph<N, E> g) {
			GraphPool.this.edges.clear();
		}

		@Override
		public void nodesCleared(Graph<N, E> g) {
			GraphPool.this.nodes.clear();
		}

	}

}
