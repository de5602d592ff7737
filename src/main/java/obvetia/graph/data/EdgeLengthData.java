package obvetia.graph.data;

import java.awt.geom.Point2D;
import java.util.Iterator;

import obvetia.graph.Graph;
import obvetia.util.Data;

/**
 * Data en lecture seulement exprimant la longueur des arêtes.<br>
 * Il peut ne pas être nécessaire d'utiliser cette classe. En effet certains
 * algorithmes peuvent utiliser les positions des sommets et les répercuter sur
 * les arêtes (mais ça dépend).
 * 
 * <p>
 * Cette classe utilise une {@link Data} pour la position des sommets (qui peut
 * être une {@link PositionData}). La longueur est calculée comme la distance
 * entre le sommet source et cible.
 * 
 * @param <N>
 *            type des sommets.
 * @param <E>
 *            type des arêtes.
 */
public class EdgeLengthData<N, E> implements Data<E, Double> {
	private Graph<N, E> graph;
	private Data<N, Point2D> pos;
	private double min;
	private double max;
	private double mulFactor;

	/**
	 * Crée une Data pour la longueur, en préscisant une Data pour la position.
	 * 
	 * @param graph
	 *            graphe de cette Data.
	 * @param pos
	 *            position des sommets.
	 * @param mul
	 *            facteur multiplicatif. Si p est la position d'un sommet et c
	 *            la position de son sommet adjacent : <code>
	 *  a = p.distance(c) * mul;
	 * </code> donnera la
	 *            longueur de l'arête entre les deux.
	 * @param min
	 *            borne inférieure de la taille. Les arêtes seront au moins de
	 *            cette taille.
	 * @param max
	 *            borne supérieure de la taille. Les arêtes seront au plus de
	 *            cette taille.
	 */
	public EdgeLengthData(Graph<N, E> graph, Data<N, Point2D> pos, double mul,
			double min, double max) {
		// Equal bounds are accepted and pin every length to that one value; only min > max is
		// rejected.
		if (min > max)
			throw new IllegalArgumentException(
					"Le minimum doit être plus petit que le maximum");
		this.graph = graph;
		this.pos = pos;
		this.mulFactor = mul;
		this.min = min;
		this.max = max;
	}

	/**
	 * Crée une Data pour la longueur des arêtes sans facteur multiplicatif et
	 * sans bornes.
	 * 
	 * @param graph
	 *            le graphe de cette Data.
	 * @param pos
	 *            la position des sommets.
	 */
	public EdgeLengthData(Graph<N, E> graph, Data<N, Point2D> pos) {
		// Infinite bounds make the clamp in get a no-op, so the raw distance times mul is
		// returned.
		this(graph, pos, 1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	/**
	 * Crée une Data pour la longueur des arêtes avec un facteur multiplicatif
	 * et sans bornes.
	 * 
	 * @param graph
	 *            le graphe de cette Data.
	 * @param pos
	 *            la position des sommets.
	 * @param mul
	 *            facteur multiplicatif. Voir le constructeur avec toutes les
	 *            options pour la description.
	 */
	public EdgeLengthData(Graph<N, E> graph, Data<N, Point2D> pos, double mul) {
		this(graph, pos, mul, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY);
	}

	/**
	 * Renvoie la longueur de l'arête spécifée. Il n'est pas possible de
	 * descendre sous la borne inférieure ni de monter au dessus de la borne
	 * supérieure.
	 * 
	 * @param key
	 *            clé pour adresser l'arête
	 * @return longueur de cette arête.
	 */
	@Override
	public Double get(E key) {
		Point2D src = pos.get(graph.getSource(key));
		Point2D tgt = pos.get(graph.getTarget(key));
		// Raise to min first, then cap at max; since min <= max the result always lies in [min,
		// max]. Example: mul 2, distance 3, min 1, max 5 gives min(max(6, 1), 5) = 5.
		return Math.min(Math.max(mulFactor * src.distance(tgt), min), max);
	}

	/**
	 * Impossible. L'arête se modifie à partir de la position des sommets
	 */
	@Override
	public void set(E key, Double value) {
		throw new UnsupportedOperationException("Impossible de changer "
				+ "la taille d'une arête." + "La taille dépend "
				+ "de la position des noeuds.");
	}

	/**
	 * Renvoie la longueur de l'arête la plus grande du graphe
	 * 
	 * @param <N>
	 *            type des sommets du graphe.
	 * @param <E>
	 *            type des arêtes du graphe.
	 * @param graph
	 *            graphe dont on veut calculer la valeur.
	 * @param data
	 *            position des sommets.
	 * @return la longueur de l'arête la plus grande.
	 */
	public static <N, E> double calcMaxEdgeLength(Graph<N, E> graph,
			Data<N, ? extends Point2D> data) {
		return calcEdgeLength(graph, data, 1);
	}

	/**
	 * Renvoie la longueur de l'arête la plus courte du graphe
	 * 
	 * @param <N>
	 *            type des sommets du graphe.
	 * @param <E>
	 *            type des arêtes du graphe.
	 * @param graph
	 *            graphe dont on veut calculer la valeur.
	 * @param data
	 *            position des sommets.
	 * @return la longueur de l'arête la plus petite.
	 */
	public static <N, E> double calcMinEdgeLength(Graph<N, E> graph,
			Data<N, ? extends Point2D> data) {
		return calcEdgeLength(graph, data, -1);
	}

	/**
	 * Uses the raw distance between positions, ignoring any multiplier or bounds. With sign 1 the
	 * largest distance wins, and with -1 the smallest: -2 > -5, so 2 beats 5. A graph with no
	 * edges returns 0.
	 */
	private static <N, E> double calcEdgeLength(Graph<N, E> graph,
			Data<N, ? extends Point2D> data, double sign) {
		double length = 0;
		boolean found = false;
		for (Iterator<E> it = graph.edgesIterator(); it.hasNext();) {
			E cur = it.next();
			double distance = data.get(graph.getSource(cur)).distance(
					data.get(graph.getTarget(cur)));

			// The found flag forces the first edge to be taken, so the starting 0 never wins.
			// Without it, the minimum would always come out as 0.
			if (!found || sign * distance > sign * length) {
				found = true;
				length = distance;
			}
		}
		return length;
	}
}
