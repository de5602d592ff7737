package obvetia.graph;

import java.util.ArrayList;
import java.util.List;

import obvetia.plugin.UserPlugin;

/**
 * Forêt d'arbres enracinés. Un nouveau nœud est la racine de son propre
 * arbre. Une arête ne peut relier que deux arbres distincts : l'arbre de la
 * target est alors accroché sous la source (et réenraciné en la target si
 * besoin). L'orientation des arcs ne restreint pas cet ajout.<br />
 * <br />
 * La suppression d'une arête sépare un arbre en deux : la partie basse devient
 * un arbre dont la racine est l'extrémité basse de l'arête. La suppression
 * d'un nœud fait de ses fils des racines.
 * 
 * @param <N>
 *            Type à utiliser pour représenter les nœuds de l'arbre.
 * @param <E>
 *            Type à utiliser pour représenter les arêtes/arcs de l'arbre.
 */
@UserPlugin("Arbre")
public class TreeGraph<N, E> extends AbstractGraph<N, E> implements Tree<N, E> {

	/**
	 * Crée une forêt vide.
	 * 
	 * @param directed
	 *            <code>true</code> pour un graphe orienté,
	 *            <code>false</code> pour non-orienté.
	 */
	public TreeGraph(boolean directed) {
		this(100, directed);
	}

	/**
	 * Crée une forêt vide.
	 * 
	 * @param nbNodes
	 *            Le nombre initial de nœuds que l'on souhaite réserver en
	 *            mémoire.
	 * @param directed
	 *            <code>true</code> pour un graphe orienté,
	 *            <code>false</code> pour non-orienté.
	 */
	public TreeGraph(int nbNodes, boolean directed) {
		super(nbNodes, directed);
		/* clearEdges() ne passe pas par preRemoveEdge() : tous les nœuds redeviennent des racines. */
		addGraphListener(new GraphAdapter<N, E>() {
			@Override
			public void edgesCleared(Graph<N, E> graph) {
				for (N node : TreeGraph.this)
					setParent(node, null, null);
			}
		});
	}

	@Override
	public int getDepth(N node) {
		int depth = 0;
		for (N cur = getParent(node); cur != null; cur = getParent(cur))
			depth++;
		return depth;
	}

	@Override
	public N getRoot(N node) {
		N root = node;
		for (N cur = getParent(node); cur != null; cur = getParent(cur))
			root = cur;
		return root;
	}

	@Override
	public void setRoot(N newRoot) {
		/* Inversion de la chaîne des pères, du nouveau nœud racine jusqu'à l'ancienne racine. */
		N prev = null;
		E prevEdge = null;
		N cur = newRoot;
		while (cur != null) {
			N next = getParent(cur);
			E nextEdge = getNodeInfos(cur).parentEdge;
			setParent(cur, prev, prevEdge);
			prev = cur;
			prevEdge = nextEdge;
			cur = next;
		}
	}

	@Override
	public int height() {
		int height = 0;
		for (N node : this)
			height = Math.max(height, getDepth(node));
		return height;
	}

	@Override
	public List<N> rootNodes() {
		List<N> roots = new ArrayList<N>();
		for (N node : this)
			if (getNodeInfos(node).parent == null)
				roots.add(node);
		return roots;
	}

	/**
	 * @return Le père du nœud, <code>null</code> pour une racine.
	 */
	private N getParent(N node) {
		assertNode(node);
		return getNodeInfos(node).parent;
	}

	private void setParent(N node, N parent, E parentEdge) {
		TreeNodeInfos infos = getNodeInfos(node);
		infos.parent = parent;
		infos.parentEdge = parentEdge;
	}

	@Override
	protected void assertAddEdge(E edge, N source, N target) {
		super.assertAddEdge(edge, source, target);
		if (getRoot(source).equals(getRoot(target)))
			throw new StructuralException("Impossible d'ajouter cette arête : elle créerait un cycle dans l'arbre.");
	}

	@Override
	protected void postAddEdge(E edge) {
		super.postAddEdge(edge);
		N target = getTarget(edge);
		setRoot(target);
		setParent(target, getSource(edge), edge);
	}

	@Override
	protected void preRemoveEdge(E edge) {
		super.preRemoveEdge(edge);
		/* L'extrémité basse de l'arête devient une racine. */
		N lower = edge.equals(getNodeInfos(getSource(edge)).parentEdge) ? getSource(edge) : getTarget(edge);
		setParent(lower, null, null);
	}

	/* === Sous classes === */
	@Override
	protected TreeNodeInfos createNodeInfos(N node) {
		return new TreeNodeInfos();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TreeNodeInfos getNodeInfos(N node) {
		return (TreeNodeInfos) super.getNodeInfos(node);
	}

	/**
	 * Informations sur les nœuds de l'arbre : leur père et l'arête qui les y
	 * relie (<code>null</code> pour une racine).
	 */
	private class TreeNodeInfos extends NodeInfos {

		/** Le père du nœud. */
		public N parent;

		/** L'arête reliant le nœud à son père. */
		public E parentEdge;
	}
}
