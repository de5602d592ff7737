package obvetia.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import obvetia.plugin.UserPlugin;

/**
 * Définition d'un graphe biparti dans la théorie des graphes : les nœuds sont
 * répartis en deux paquets (appelés Parts dans le contexte de cette classe), et
 * chaque arête relie deux nœuds de Parts différents.
 * 
 * Un nouveau nœud est placé sur le premier Part. Lors de l'ajout d'une arête
 * entre deux nœuds d'un même Part, le Part de la target (et de tous les nœuds
 * qui lui sont reliés) est inversé ; si les deux nœuds restent sur le même
 * Part, une {@link StructuralException} est levée.
 * 
 */
@UserPlugin("Graphe biparti")
public class BipartiteGraph<N, E> extends SimpleGraph<N, E> {

	/**
	 * Le nombre total de nœuds placés sur la Part 1.
	 */
	private int countPart1;
	
	/**
	 * Le nombre total de nœuds placés sur la Part 2.
	 */
	private int countPart2;

	/**
	 * Crée une nouvelle structure de graphe biparti.
	 * 
	 * @param directed
	 *            <code>true</code> pour un graphe orienté,
	 *            <code>false</code> pour non-orienté.
	 */
	public BipartiteGraph(boolean directed) {
		// 100 reserved nodes give an edge capacity of 10000/12 = 833.
		this(100, directed);
	}

	/**
	 * Crée une nouvelle structure de graphe biparti.
	 * 
	 * @param nbNodes
	 *            Le nombre initial de nœuds que l'on souhaite réserver en
	 *            mémoire pour la structure de graphe.
	 * @param directed
	 *            <code>true</code> pour un graphe orienté,
	 *            <code>false</code> pour non-orienté.
	 */
	public BipartiteGraph(int nbNodes, boolean directed) {
		super(nbNodes, directed);
	}

	/* === Activités === */
	/**
	 * {@inheritDoc}
	 * En plus, s'assure que les nœuds reliés par la future arête soient sur
	 * deux parts distinctes. Si c'est impossible, une exception
	 * {@link StructuralException} sera levée.
	 */
	@Override
	protected void assertAddEdge(E edge, N source, N target) {
		// The parent's checks run before any part is changed.
		super.assertAddEdge(edge, source, target);
		/* Si les nœuds se situent sur le même Part, essayer de les placer sur deux Part distincts. */
		if (getNumPart(source) == getNumPart(target)) {
			/* Inversion Part de target et on vérifie que les deux nœuds n'ont pas le même Part. */
			changePart(target);
			// Flipping the target flips its whole connected component. If the source belongs to
			// that component, it flips too and both stay equal. That happens exactly when the new
			// edge would close an odd cycle.
			if (getNumPart(source) == getNumPart(target)) {
				/* Sinon, on remet tout en état et on quitte en levant une exception. */
				changePart(target);
				// A second flip walks the same component, so it restores every part changed by the
				// first.
				throw new StructuralException("Impossible d'ajouter cette arête. Le graphe doit être biparti.");
			}
		}
	}

	@Override
	protected void postAddNode(N node) {
		// This keeps countPart1 in step with the default part 1 set by BipartiteNodeInfos.
		super.postAddNode(node);
		/* Un nouveau nœud est placé sur le premier Part. */
		countPart1++;
	}

	@Override
	protected void preRemoveNode(N node) {
		super.preRemoveNode(node);
		
		// When called from removeNode the node is still in the map. The value -1 leaves both
		// counters untouched.
		int part = containsNode(node) ? getNumPart(node) : -1;
		if (part == 1)
			countPart1--;
		else if (part == 2)
			countPart2--;
	}

	/* === Accesseurs === */
	/**
	 * Accesseur en lecture du Part d'un nœud. La fonction retournera 1 si le
	 * nœud se situe sur le premier Part, 2 si le nœud se situe sur le
	 * deuxième Part.
	 * 
	 * @param node
	 *            Le nœud dont on souhaite récuperer le numéro du part
	 *            correspondant.
	 * 
	 * @return 1 ou 2 selon le numéro du part où est situé le nœud.
	 */
	public final int getNumPart(N node) {
		assertNode(node);
		return getNodeInfos(node).part;
	}

	/**
	 * Accesseur en lecture des parts du graphe.
	 * 
	 * @param numPart
	 *            1 pour obtenir la liste des nœuds présents sur le premier
	 *            Part, 2 pour obtenir la liste des nœuds présents sur le
	 *            second Part.
	 * 
	 * @return La {@link List} des nœuds présent sur le Part donné.
	 */
	public final List<N> getPart(int numPart) {
		List<N> part = new ArrayList<N>();

		if (numPart != 1 && numPart != 2)
			throw new IllegalArgumentException("Le numéro de la partie doit être égal à 1 ou 2.");

		// Nodes come in insertion order; each call scans every node.
		for (N node : this) {
			if (getNodeInfos(node).part == numPart)
				part.add(node);
		}

		return part;
	}

	/**
	 * Accesseur en lecture du nombre de nœuds présents sur un Part.
	 * 
	 * @param numPart
	 *            1 pour le nombre de nœuds du premier Part, 2 pour celui du
	 *            second Part. Toute autre valeur lève une
	 *            {@link IllegalArgumentException}.
	 * 
	 * @return Le nombre d'éléments présents sur le Part considéré.
	 */
	public final int getNbPart(int numPart) {
		if (numPart != 1 && numPart != 2)
			throw new IllegalArgumentException("Le numéro de la partie doit être égal à 1 ou 2.");
		
		// The counters answer in constant time without a scan.
		return numPart == 1 ? countPart1 : countPart2;
	}

	/**
	 * Change le Part du nœud donné, ainsi que, récursivement, celui de tous
	 * les nœuds qui lui sont reliés.
	 * 
	 * @param node
	 *            Le nœud dont on souhaite changer le Part.
	 */
	public final void changePart(N node) {
		changePart(node, new LinkedList<N>());
	}

	/**
	 * Change le Part du nœud donné, puis celui de chacun de ses voisins non
	 * encore visités, récursivement.
	 * 
	 * @param node
	 *            Le nœud dont on souhaite changer le Part.
	 * 
	 * @param visited
	 *            La liste des nœuds déjà visités afin de ne pas changer le Part
	 *            du même nœud deux fois.
	 */
	private void changePart(N node, Queue<N> visited) {
		// A part other than 1 or 2 is left as is, but the walk still continues to the neighbours.
		BipartiteNodeInfos infos = getNodeInfos(node);
		if (infos.part == 1) {
			infos.part = 2;
			countPart1--;
			countPart2++;
		}
		else if (infos.part == 2) {
			infos.part = 1;
			countPart1++;
			countPart2--;
		} 

		// The node is marked before its edges are walked, so loops and cycles stop here. contains
		// on a LinkedList is linear, and the recursion goes as deep as the longest chain of
		// unvisited neighbours.
		visited.offer(node);
		Iterator<E> neighborEdges = edgesIterator(node);
		while (neighborEdges.hasNext()) {
			N neighbor = getOpposite(neighborEdges.next(), node);
			if (!visited.contains(neighbor))
				changePart(neighbor, visited);
		}
	}

	/* === Sous classes === */
	@Override
	protected BipartiteNodeInfos createNodeInfos(N node) {
		return new BipartiteNodeInfos();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected BipartiteNodeInfos getNodeInfos(N node) {
		return (BipartiteNodeInfos) super.getNodeInfos(node);
	}

	/**
	 * Informations sur les nœuds permettant de savoir sur quel Part se trouve
	 * un nœud. Elle hérite de toutes les informations sur les nœuds
	 * habituelles d'un {@link AbstractGraph} et ajoute simplement un champ
	 * <code>part</code> permettant de savoir si le nœud se trouve sur un Part 
	 * ou l'autre.
	 */
	private class BipartiteNodeInfos extends NodeInfos {

		/** Le Part (1 ou 2) sur lequel se trouve le nœud. */
		public int part;

		public BipartiteNodeInfos() {
			this.part = 1; // Part par défaut.
		}
	}
}
