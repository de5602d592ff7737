package obvetia.converter;

import java.awt.geom.Dimension2D;

import obvetia.util.Converter;
import obvetia.util.ConverterUtils;
import obvetia.util.Size2D;

/**
 * Permet la conversion de Double en Dimension2D (Cercle). Le double correspond au diamètre du cercle.<br>
 * <i>Note :</i> ce convertisseur autorise la conversion de <b>toutes</b> les instances de Dimension2D, pas seulement Dimension2D.Double.
 */
public class DoubleToDimConverter implements Converter<Double, Dimension2D> {
	
	/**
	 * Instance par défaut, pratique car ce convertisseur n'a pas besoin d'instance personnalisée.
	 */
	public static final DoubleToDimConverter INSTANCE = new DoubleToDimConverter();
	
	/**
	 * Inverse de l'instance par défaut.
	 */
	public static final Converter<Dimension2D, Double> INV_INSTANCE = ConverterUtils
			.invert(DoubleToDimConverter.INSTANCE);

	@Override
	public Dimension2D convert(Double val) {
		// A null value throws NullPointerException here when it is unboxed.
		return new Size2D.Double(val, val);
	}

	@Override
	public Double convertBack(Dimension2D dim) {
		// Averages the two sides, so a non-square size maps to its mean (4 x 6 gives 5.0); a
		// Double converted then converted back comes out unchanged.
		return (dim.getWidth() + dim.getHeight()) / 2;
	}

}
