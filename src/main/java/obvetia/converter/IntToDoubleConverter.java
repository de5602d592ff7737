package obvetia.converter;

import obvetia.util.Converter;
import obvetia.util.ConverterUtils;

/**
 * Permet de convertir un entier en double.
 */
public class IntToDoubleConverter implements Converter<Integer, Double> {
	
	/**
	 * Instance par défaut, pratique car ce convertisseur n'a pas besoin d'instance personnalisée.
	 */
	public static final IntToDoubleConverter INSTANCE = new IntToDoubleConverter();
	
	/**
	 * Inverse de l'instance par défaut.
	 */
	public static final Converter<Double, Integer> INV_INSTANCE = ConverterUtils
			.invert(IntToDoubleConverter.INSTANCE);

	@Override
	public Double convert(Integer i) {
		return i != null ? i.doubleValue() : null;
	}

	@Override
	public Integer convertBack(Double i) {
		// intValue truncates toward zero (2.9 gives 2, -2.9 gives -2); null passes through
		// unchanged in both directions.
		return i != null ? i.intValue() : null;
	}

}
