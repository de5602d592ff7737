package obvetia.graph;

import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.Factory;

/**
 * Représente une arête / un arc simple dans un graphe. Cette classe donne accès
 * à des informations relatives à l'arête telle que son poids, son flot, sa
 * capacité ou encore son label.<br />
 * <br />
 * Cette classe fournit des {@link Data} permettant de manipuler ces
 * informations ({@link #WEIGHT_DATA}, {@link #LABEL_DATA}, {@link #FLOW_DATA},
 * {@link #CAPACITY_DATA}) ainsi qu'une fabrique {@link #FACTORY}.
 * 
 */
@UserPlugin("Arête simple")
public class Edge {

	/** Index afin de créer des arêtes avec des labels différents. */
	private static int curIdx = 0;
	
	/**
	 * Permet de lire et de modifier simplement le poids d'une arête via son
	 * {@link Data#get(Object)} et son {@link Data#set(Object, Object)}.
	 */
	public static final Data<Edge, Double> WEIGHT_DATA = new Data<Edge, Double>() {
		@Override
		public Double get(Edge edge) {
			// The getter boxes the value. Setting null throws NullPointerException when it is
			// unboxed into the double field.
			return edge.weight;
		}

		@Override
		public void set(Edge edge, Double value) {
			edge.weight = value;
		}
	};
	
	/**
	 * Permet de lire et de modifier simplement le label d'une arête via son
	 * {@link Data#get(Object)} et son {@link Data#set(Object, Object)}.
	 */
	public static final Data<Edge, String> LABEL_DATA = new Data<Edge, String>() {
		@Override
		public String get(Edge edge) {
			return edge.label;
		}

		@Override
		public void set(Edge edge, String value) {
			edge.label = value;
		}
	};
	
	/**
	 * Permet de lire et de modifier simplement le flot d'une arête via son
	 * {@link Data#get(Object)} et son {@link Data#set(Object, Object)}.
	 */
	public static final Data<Edge, Integer> FLOW_DATA = new Data<Edge, Integer>() {
		@Override
		public Integer get(Edge edge) {
			// Setting null throws NullPointerException when it is unboxed into the int field.
			return edge.flow;
		}

		@Override
		public void set(Edge edge, Integer value) {
			edge.flow = value;
		}
	};
	
	/**
	 * Permet de lire et de modifier simplement la capacité d'une arête via son
	 * {@link Data#get(Object)} et son {@link Data#set(Object, Object)}.
	 */
	public static final Data<Edge, Integer> CAPACITY_DATA = new Data<Edge, Integer>() {
		@Override
		public Integer get(Edge edge) {
			return edge.capacity;
		}

		@Override
		public void set(Edge edge, Integer value) {
			edge.capacity = value;
		}
	};

	/**
	 * Fabrique dédiée à la construction d'arêtes de type {@link Edge}.
	 */
	public static final Factory<Edge> FACTORY = new Factory<Edge>() {

		@Override
		public Edge create() {
			// Every instance built here takes the next counter value for its label.
			return new Edge();
		}
	};

	/** Poids de l'arête. */
	private double weight;

	/** Label (texte) de l'arête. */
	private String label;

	/** Flot de l'arête. */
	private int flow;

	/** Capacité de l'arête. */
	private int capacity;

	/** Instancie une nouvelle arête. */
	public Edge() {
		// Labels "@0", "@1", … come from a static counter shared by every Edge; the increment is
		// not synchronized.
		this.label = "@" + curIdx++;
	}

	/** Instancie une nouvelle arête dont le label est formé des deux extrémités. */
	public Edge(Object source, Object target) {
		// This constructor leaves the counter unchanged. The label is built from the endpoints'
		// toString, e.g. "a-b", and a null endpoint gives "null".
		this.label = source + "-" + target;
	}

	/** Instancie une nouvelle arête avec le poids donné. */
	public Edge(double weight) {
		// The label still comes from the counter; only the weight is set afterward.
		this();
		setWeight(weight);
	}

	/* === Accesseurs === */
	/**
	 * Accesseur en lecture du poids de l'arête.
	 * 
	 * @return Le poids de l'arête.
	 */
	@UserProperty("Poids")
	public double getWeight() {
		return weight;
	}

	/**
	 * Accesseur en ecriture du poids de l'arête.
	 * 
	 * @param weight
	 *            Le nouveau poids de l'arête.
	 */
	@UserProperty("Poids")
	public void setWeight(double weight) {
		this.weight = weight;
	}

	
	/**
	 * Accesseur en lecture de la capacité de l'arête.
	 * 
	 * @return La capacité de l'arête.
	 */
	@UserProperty("Capacité")
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Accesseur en ecriture de la capacité de l'arête.
	 * 
	 * @param capacity
	 *            La nouvelle capacité de l'arête.
	 */
	@UserProperty("Capacité")
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	/**
	 * Accesseur en lecture du flot de l'arête.
	 * 
	 * @return Le flot de l'arête.
	 */
	@UserProperty("Flot")
	public int getFlow() {
		return this.flow;
	}

	/**
	 * Accesseur en ecriture du flot de l'arête.
	 * 
	 * @param flow
	 *            Le nouveau flot de l'arête.
	 */
	@UserProperty("Flot")
	public void setFlow(int flow) {
		this.flow = flow;
	}

	/**
	 * Le label (le texte) de l'arête est employé par
	 * <code>toString()</code>.
	 * 
	 * @return Le label de l'arête.
	 */
	@UserProperty("Label")
	public String getLabel() {
		return label;
	}

	/**
	 * Modifie le label de l'arête, utilisé par <code>toString()</code>.
	 * 
	 * @param label
	 *            String utilisé pour la suite lors des appels à toString().
	 */
	@UserProperty("Label")
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// This returns null if the label was set to null.
		return getLabel();
	}
}
