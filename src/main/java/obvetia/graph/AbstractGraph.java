package obvetia.graph;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import obvetia.util.BoundCollection;
import obvetia.util.MultipleIterator;
import obvetia.util.ReadOnlyIterator;

/**
 * Cette classe fournit une implémentation générique pour la structure d'un
 * graphe. Elle sert de base pour la création de diverses structures permettant
 * de stocker un graphe.<br />
 * <br />
 * Cette classe s'appuie sur des {@link Map} offrant un accès en lecture en
 * <code>O(1)</code>. Ces Map sont implémentées sous la forme de
 * {@link LinkedHashMap}, lesquelles permettent d'itérer les éléments dans
 * l'ordre d'insertion.
 * 
 * @see {@link Graph} et {@link SimpleGraph} pour des exemples
 *      d'implémentations.
 * 
 * @param <N>
 *            Type à utiliser pour représenter les nœuds du graphe.
 * @param <E>
 *            Type à utiliser pour représenter les arêtes/arcs du graphe.
 */
public abstract class AbstractGraph<N, E> extends ListenableGraph<N, E> {

	/**
	 * Facteur utilisé pour estimer la capacité initiale de la table des
	 * arêtes/arcs : <code>n<sup>2</sup>/DENSITY_FACTOR</code>.
	 */
	private static final int DENSITY_FACTOR = 12;

	/** Associe chaque nœud à un objet de type {@link NodeInfos}. */
	private final Map<N, NodeInfos> nodes;

	/** Associe chaque arc/arête à un objet de type {@link EdgeInfos}. */
	private final Map<E, EdgeInfos> edges;

	/**
	 * Boolean indiquant si le graphe est orienté ou non.
	 * 
	 * @see {@link #isDirected()}.
	 */
	private final boolean directed;

	/**
	 * Construit une nouvelle structure de graphe (orienté ou non orienté).
	 * 
	 * @param nbNodes
	 *            Le nombre initial de nœuds que l'on souhaite réserver en
	 *            mémoire pour la structure de graphe. La capacité réservée pour
	 *            les arêtes/arcs est de
	 *            <code>N<sup>2</sup>/DENSITY_FACTOR</code>, <code>N</code>
	 *            étant ce nombre de nœuds.
	 * @param directed
	 *            <code>true</code> pour forcer le graphe à être orienté,
	 *            <code>false</code> pour un graphe non-orienté.
	 */
	protected AbstractGraph(int nbNodes, boolean directed) {
		// Zero is accepted and gives empty tables. A negative count is rejected here with the
		// graph's own message.
		if (nbNodes < 0)
			throw new IllegalArgumentException("Le nombre de noeuds doit être positif");

		this.directed = directed;
		nodes = new LinkedHashMap<N, NodeInfos>(nbNodes);
		// The product is computed in long so that large counts cannot overflow int, then capped at
		// Integer.MAX_VALUE. For example, 100 nodes reserve 10000/12 = 833 edge slots.
		edges = new LinkedHashMap<E, EdgeInfos>((int) Math.min((long) nbNodes * nbNodes / DENSITY_FACTOR, Integer.MAX_VALUE));
	}

	@Override
	public final boolean isDirected() {
		return directed;
	}

	@Override
	public final void addNode(N node) {
		assertNonNull(node);

		// The duplicate check and assertAddNode both run before the map is touched, so a refused
		// node leaves no trace. postAddNode runs only once the node is stored, and the event fires
		// last.
		if (containsNode(node))
			throw new StructuralException("Le noeud '" + node + "' est déjà dans le graphe");

		assertAddNode(node);
		nodes.put(node, createNodeInfos(node));
		postAddNode(node);

		fireNodeEvent(EventType.NODE_ADDED, node);
	}

	@Override
	public final boolean removeNode(N node) {
		if (!containsNode(node))
			return false;

		// The REMOVING event fires while the node and all its edges are still in the graph.
		fireNodeEvent(EventType.NODE_REMOVING, node);

		/* Suppression de toutes les arêtes liés au nœuds */
		Iterator<E> nodeEdges = edgesIterator(node);
		// Each edge goes through removeEdge, so every edge fires its own events and runs
		// preRemoveEdge. Its cell in the opposite node's list is dropped as well.
		while (nodeEdges.hasNext()) {
			nodeEdges.next();
			nodeEdges.remove();
		}

		// The node is still in the map here but has no edges left. BipartiteGraph relies on this
		// to read the node's part before it goes.
		preRemoveNode(node);
		nodes.remove(node);
		fireNodeEvent(EventType.NODE_REMOVED, node);

		return true;
	}

	@Override
	public final void clearNodes() {
		// Edges are cleared first, so EDGES_CLEARED fires before NODES_CLEARED. No per-node events
		// or preRemoveNode hooks run.
		clearEdges();
		nodes.clear();
		fireGraphEvent(EventType.NODES_CLEARED);
	}

	@Override
	public final boolean containsNode(Object node) {
		return nodes.containsKey(node);
	}

	@Override
	public final int nbNodes() {
		return nodes.size();
	}

	@Override
	public final int outDegree(N node) {
		assertNode(node);
		// In an undirected graph, in-degree and out-degree both equal the full degree.
		return isDirected() ? nodes.get(node).outEdges.size() : degree(node);
	}

	@Override
	public final int inDegree(N node) {
		assertNode(node);
		return isDirected() ? nodes.get(node).inEdges.size() : degree(node);
	}

	@Override
	public final int degree(N node) {
		assertNode(node);
		NodeInfos infos = nodes.get(node);
		// A loop sits in both lists of its node, so it counts 2 toward the degree.
		return infos.outEdges.size() + infos.inEdges.size();
	}

	/**
	 * Méthode appelée lors de la création d'un nœud du graphe. Cette méthode
	 * doit créer et retourner un objet de type {@link NodeInfos} permettant de
	 * stocker des informations supplémentaires pour un nœud précis. Le type
	 * {@link NodeInfos} peut être étendu dans un classe fille, puis la méthode
	 * {@link #createNodeInfos(Object)} peut être redéfinie pour créer l'objet
	 * de la classe fille.
	 * 
	 * @param node
	 *            Le nœud pour lequel la méthode createNodeInfos est appelée. 
	 *            
	 * @return Un objet de type {@link NodeInfos} ou d'une classe fille de
	 *         {@link NodeInfos}.  
	 *         
	 * @see 	{@link BipartiteGraph#createNodeInfos(Object)}
	 */
	protected NodeInfos createNodeInfos(N node) {
		return new NodeInfos();
	}

	/**
	 * Méthode appelée lors de la suppression d'un nœud (via
	 * <code>removeNode(Object)</code> ou l'itérateur des nœuds), juste après
	 * que les arêtes associées à ce nœud aient été supprimées, mais juste avant
	 * que ce nœud ne soit réellement supprimé.<br />
	 * <br />
	 * Cette méthode peut être redéfinie dans une classe fille pour ajouter
	 * d'autres actions.
	 * 
	 * @param node
	 *            Le nœud que l'utilisateur souhaite supprimer.
	 * 
	 * @see 	{@link #removeNode(Object)}.
	 */
	protected void preRemoveNode(N node) {
	}

	/**
	 * Méthode appelée juste après l'ajout d'un nœud au graphe.
	 * 
	 * @param node
	 *            Le nœud venant d'être ajouté.
	 */
	protected void postAddNode(N node) {
	}

	/**
	 * Méthode appelée juste avant l'ajout d'un nœud au graphe.<br />
	 * Cette méthode ne fait rien par défaut et peut être redéfinie dans une
	 * classe fille pour ajouter des vérifications. En cas de problème, cette
	 * méthode peut générer une {@link StructuralException}.
	 * 
	 * @param node
	 *            Le nœud que l'utilisateur souhaite ajouter.
	 */
	protected void assertAddNode(N node) {
	}

	/**
	 * Accesseur en lecture au différentes informations d'un nœud.
	 * 
	 * @param node
	 *            Le nœud dont on souhaite obtenir les informations.
	 * 
	 * @return Un objet de type {@link NodeInfos} ou d'une classe fille de
	 *         {@link NodeInfos}.
	 */
	@SuppressWarnings("unchecked")
	protected NodeInfos getNodeInfos(N node) {
		return nodes.get(node);
	}

	@Override
	public final void addEdge(E edge, N source, N target) {
		assertNode(source);
		assertNode(target);
		assertNonNull(edge);

		if (containsEdge(edge))
			throw new StructuralException("Une telle arête existe déjà dans le graphe.");

		assertAddEdge(edge, source, target);

		// Each edge owns two cells, one in the source's outEdges and one in the target's inEdges.
		// They are bound to each other, so removal can reach the second cell from the first
		// without a search.
		BoundCollection.Cell outEdge = nodes.get(source).outEdges.add(edge, null);
		BoundCollection.Cell inEdge = nodes.get(target).inEdges.add(edge, null);
		outEdge.setBoundCell(inEdge);
		inEdge.setBoundCell(outEdge);

		// EdgeInfos is stored only after both cells exist. syncRemoveEdge later reads the
		// endpoints from it.
		edges.put(edge, createEdgeInfos(edge, source, target));
		postAddEdge(edge);

		fireEdgeEvent(EventType.EDGE_ADDED, edge);
	}

	@Override
	public final boolean removeEdge(N source, N target) {
		assertNode(source);
		assertNode(target);

		// When no edge joins the two nodes, null is passed on and removeEdge answers through
		// containsEdge.
		E edge = getEdge(source, target);
		return removeEdge(edge);
	}

	@Override
	public final boolean removeEdge(E edge) {
		if (!containsEdge(edge))
			return false;

		// Order matters: syncRemoveEdge reads the EdgeInfos, so it must run before the map entry
		// is removed.
		fireEdgeEvent(EventType.EDGE_REMOVING, edge);
		preRemoveEdge(edge);
		syncRemoveEdge(edge);
		edges.remove(edge);
		fireEdgeEvent(EventType.EDGE_REMOVED, edge);

		return true;
	}

	@Override
	public final void clearEdges() {

		// The lists are emptied directly, so no per-edge events fire and preRemoveEdge is never
		// called.
		for (NodeInfos infos : nodes.values()) {
			infos.inEdges.clear();
			infos.outEdges.clear();
		}

		edges.clear();
		fireGraphEvent(EventType.EDGES_CLEARED);
	}

	@Override
	public final boolean containsEdge(Object edge) {
		return edges.containsKey(edge);
	}

	@Override
	public final int nbEdges() {
		return edges.size();
	}

	@Override
	public final boolean edgeExists(N source, N target) {
		// Unknown endpoints give false here, whereas getEdge goes through assertNode.
		return containsNode(source) && containsNode(target) && getEdge(source, target) != null;
	}

	@Override
	public final E getEdge(N source, N target) {
		assertNode(source);
		assertNode(target);

		// In an undirected graph this iterator covers both lists, so the edge is found whichever
		// endpoint was its source. The cost is linear in the source's degree, and the first match
		// wins when parallel edges exist.
		Iterator<E> outEdges = outEdgesIterator(source);
		while (outEdges.hasNext()) {
			E out = outEdges.next();
			// For a loop, getOpposite returns the node itself, so getEdge(n, n) finds it.
			if (getOpposite(out, source).equals(target))
				return out;
		}

		return null;
	}

	@Override
	public final boolean isLoop(E edge) {
		assertEdge(edge);
		EdgeInfos infos = edges.get(edge);
		// This uses equals, so endpoints are compared by value, not identity.
		return infos.source.equals(infos.target);
	}

	@Override
	public final N getSource(E edge) {
		assertEdge(edge);
		return edges.get(edge).source;
	}

	@Override
	public final N getTarget(E edge) {
		assertEdge(edge);
		return edges.get(edge).target;
	}

	@Override
	public final N getOpposite(E edge, N node) {
		assertEdge(edge);
		EdgeInfos infos = edges.get(edge);

		// For a loop, the source branch matches first and returns the target, which is the same
		// node.
		if (infos.source.equals(node))
			return infos.target;

		if (infos.target.equals(node))
			return infos.source;

		// A node that is not an endpoint raises an exception rather than returning null.
		throw new UnknownNodeException("Ce noeud n'est pas une extrémité de l'arête");
	}

	/**
	 * Méthode appelé lors de la création d'une arête/arc entre deux nœuds. Le
	 * but de cette méthode est d'initialiser et de retourner un objet
	 * permettant de stocker des informations supplémentaires sur cette arête en
	 * particulier. Le type <code>EdgeInfos</code> peut être étendu dans une
	 * classe fille, puis la méthode <code>createEdgeInfos()</code> peut être
	 * redéfinie pour créer l'objet de la classe fille.
	 * 
	 * @param edge
	 *            L'arête (ou l'arc) en cours d'ajout au graphe.
	 * @param source
	 *            La source de l'arête/arc.
	 * @param target
	 *            La target de l'arête/arc.
	 * 
	 * @return Un objet de type {@link EdgeInfos}.
	 */
	protected EdgeInfos createEdgeInfos(E edge, N source, N target) {
		return new EdgeInfos(source, target);
	}

	/**
	 * Méthode appelée juste avant la suppression d'une arête/d'un arc.
	 * 
	 * @param edge
	 *            L'arête/l'arc que l'on souhaite supprimer.
	 */
	protected void preRemoveEdge(E edge) {
	}

	/**
	 * Méthode appelée juste après l'ajout d'une arête/d'un arc au graphe.
	 * 
	 * @param edge
	 *            L'arête/arc ajouté.
	 */
	protected void postAddEdge(E edge) {
	}

	/**
	 * Méthode appelée juste avant l'ajout d'une arête/d'un arc entre deux nœuds
	 * du graphe. 
	 * Cette méthode ne fait rien par défaut et peut être redéfinie dans une classe
	 * fille pour ajouter des vérifications. En cas de problème, cette méthode peut générer
	 * une {@link StructuralException}.
	 * 
	 * @param edge
	 *            L'arête/arc que l'on souhaite ajouter.
	 * @param source
	 *            La source de l'arête/arc (que l'on souhaite ajouter).
	 * @param target
	 *            La target de l'arête/arc (que l'on souhaite ajouter).
	 */
	protected void assertAddEdge(E edge, N source, N target) {
	}

	/**
	 * Supprime l'arête donnée de la liste {@link NodeInfos#outEdges} de sa
	 * source et de la liste {@link NodeInfos#inEdges} de sa target, en
	 * s'appuyant sur la cellule liée à la cellule sortante.
	 * 
	 * @param edge
	 *            L'arête ou l'arc dont on souhaite éliminer les références dans
	 *            le graphe.
	 */
	private void syncRemoveEdge(E edge) {
		EdgeInfos infos = edges.get(edge);
		NodeInfos source = nodes.get(infos.source);
		NodeInfos target = nodes.get(infos.target);
		// Only the source's cell is looked up; the target's cell is reached through the binding
		// set in addEdge.
		BoundCollection.Cell outEdge = source.outEdges.getCell(edge);
		BoundCollection.Cell inEdge = outEdge.getBoundCell();

		source.outEdges.remove(outEdge);
		target.inEdges.remove(inEdge);
	}

	/**
	 * Accesseur en lecture au différentes informations d'une arête/un arc.
	 * 
	 * @param edge
	 *            L'arête/l'arc dont on souhaite obtenir les informations.
	 * 
	 * @return Un objet de type {@link EdgeInfos}.
	 */
	protected EdgeInfos getEdgeInfos(E edge) {
		return edges.get(edge);
	}

	@Override
	public final Iterator<E> outEdgesIterator(N node) {
		assertNode(node);

		// Undirected graphs have no edge direction, so in-edges and out-edges are both the full
		// edge set.
		if (!isDirected())
			return edgesIterator(node);

		return new NodeEdgesIterator(node, nodes.get(node).outEdges.iterator());
	}

	@Override
	public final Iterator<E> inEdgesIterator(N node) {
		assertNode(node);

		if (!isDirected())
			return edgesIterator(node);

		return new NodeEdgesIterator(node, nodes.get(node).inEdges.iterator());
	}

	@Override
	public final Iterator<E> edgesIterator(N node) {
		assertNode(node);
		NodeInfos infos = nodes.get(node);

		NodeEdgesIterator out = new NodeEdgesIterator(node, infos.outEdges.iterator());
		NodeEdgesIterator in = new NodeEdgesIterator(node, infos.inEdges.iterator());

		// Out-edges come first, then in-edges. A loop therefore appears twice, once from each
		// list.
		return new MultipleIterator<E>(out, in);
	}

	@Override
	public final Iterator<E> edgesIterator() {
		// Edges come in insertion order. remove() on this iterator goes through EdgesIterator.
		return new EdgesIterator(edges.keySet().iterator());
	}

	@Override
	public final Iterator<N> nodesIterator() {
		return new NodesIterator(nodes.keySet().iterator());
	}

	@Override
	public final Iterator<N> iterator() {
		return nodesIterator();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName() + (isDirected() ? " orienté" : " non-orienté"));
		builder.append("\nNb de noeuds : " + nbNodes() + ", nb d'arêtes/arcs : " + nbEdges());
		builder.append("\nNoeuds : ");
		for (N node : this) {
			builder.append(node);
			builder.append(", ");
		}
		// The trailing ", " is trimmed only when at least one node was appended.
		if (nbNodes() > 0)
			builder.delete(builder.length() - 2, builder.length());

		Iterator<E> edges = edgesIterator();
		builder.append("\nArêtes/Arcs : ");
		while (edges.hasNext()) {
			E edge = edges.next();
			builder.append(edge);
			builder.append("[" + getSource(edge) + ", " + getTarget(edge) + "], ");
		}
		if (nbEdges() > 0)
			builder.delete(builder.length() - 2, builder.length());

		return builder.toString();
	}

	/**
	 * Informations relatives aux nœuds du graphe. Cette classe associe à
	 * chaque nœud deux listes d'arêtes ou d'arcs : sa liste d'arêtes/arcs
	 * sortants, ainsi que sa liste d'arêtes/arcs entrants.
	 * 
	 */
	protected class NodeInfos {

		/** Listes des arêtes/arcs entrants. */
		public BoundCollection<E> inEdges = new BoundCollection<E>();

		/** Listes des arêtes/arcs sortants. */
		public BoundCollection<E> outEdges = new BoundCollection<E>();
	}

	/**
	 * Représente une arête ou un arc (c'est selon) du graphe. Renferme plus
	 * spécialement les informations relatives à la source et à la target de
	 * l'arête/arc.
	 * 
	 */
	protected class EdgeInfos {

		/** Source de l'arête/arc. */
		public N source;

		/** Target de l'arête/arc. */
		public N target;

		/**
		 * Instancie des informations relatives à une arête/un arc lié(e)s à une
		 * source et à une target en particulier.
		 */
		public EdgeInfos(N source, N target) {
			this.source = source;
			this.target = target;
		}
	}

	/**
	 * Itérateur asssigné à chacun des nœuds du graphe, permettant de parcourir
	 * soit les arêtes/arcs sortants, soit les arêtes/arcs entrants. Les seules
	 * méthodes autorisées sont la suppression via <code>remove()</code>, et la
	 * lecture de l'élément courant via <code>next()</code>.
	 */
	private class NodeEdgesIterator extends ReadOnlyIterator<E> {

		/** Nœud sur lequel cet itérateur itère. */
		private final N node;

		public NodeEdgesIterator(N node, Iterator<E> iterator) {
			super(iterator);
			this.node = node;
		}

		@Override
		public void remove() {
			assert node != null;
			// Removal goes through the graph's removeEdge, so events and hooks fire and both bound
			// cells are dropped.
			removeEdge(getLastElem());
		}
	}

	/**
	 * Itérateur asssigné au graphe lui-même, permettant d'itérer sur toutes les
	 * arêtes/arcs du graphe. Les seules méthodes autorisées sont la suppression
	 * via <code>remove()</code>, et la lecture de l'élément courant via
	 * <code>next()</code>.
	 */
	private class EdgesIterator extends ReadOnlyIterator<E> {

		public EdgesIterator(Iterator<E> iterator) {
			super(iterator);
		}

		@Override
		public void remove() {
			// This repeats removeEdge's steps, but the map entry is removed through the keySet
			// iterator. Calling edges.remove while iterating would make the iterator throw
			// ConcurrentModificationException.
			E edge = getLastElem();
			fireEdgeEvent(EventType.EDGE_REMOVING, edge);
			preRemoveEdge(edge);
			syncRemoveEdge(edge);
			getRefIterator().remove();
			fireEdgeEvent(EventType.EDGE_REMOVED, edge);
		}
	}

	/**
	 * Itérateur sur la liste des références des nœuds du graphe. Les
	 * seules méthodes permises à cet itérateur sont la suppression via
	 * <code>remove()</code>, et la lecture de l'élément courant via
	 * <code>next()</code>. Lors de la suppression d'un nœud, les arêtes/arcs
	 * associés au nœud sont également supprimés du graphe.
	 */
	private class NodesIterator extends ReadOnlyIterator<N> {

		public NodesIterator(Iterator<N> iterator) {
			super(iterator);
		}

		@Override
		public void remove() {
			// This repeats removeNode's steps, removing the node through the keySet iterator for
			// the same reason.
			N node = getLastElem();
			fireNodeEvent(EventType.NODE_REMOVING, node);

			Iterator<E> edges = edgesIterator(node);
			while (edges.hasNext()) {
				edges.next();
				edges.remove();
			}

			preRemoveNode(node);
			getRefIterator().remove();
			fireNodeEvent(EventType.NODE_REMOVED, node);
		}
	}
}
