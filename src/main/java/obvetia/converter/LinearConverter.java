package obvetia.converter;

import obvetia.util.Converter;

/**
 * Applique une fonction affine à un nombre : <code>a·x + b</code>. La conversion
 * inverse donne <code>(y - b) / a</code>, sous forme de Double.
 * 
 * @param <N> type des nombres convertis (Double pour utiliser la conversion inverse).
 */
public class LinearConverter<N extends Number> implements Converter<N, Double> {
	/**
	 * Coefficient directeur.
	 */
	private double a;
	/**
	 * Ordonnée à l'origine.
	 */
	private double b;

	/**
	 * Initialise la fonction <code>a·x + b</code>.
	 * @param a		Coefficient directeur (non nul).
	 * @param b		Ordonnée à l'origine.
	 */
	public LinearConverter(double a, double b) {
		this.a = a;
		this.b = b;
	}

	@Override
	public Double convert(N val) {
		return val != null ? a * val.doubleValue() + b : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public N convertBack(Double val) {
		return val != null ? (N) Double.valueOf((val - b) / a) : null;
	}

}
