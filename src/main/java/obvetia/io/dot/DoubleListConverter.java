package obvetia.io.dot;

import obvetia.util.Converter;

/**
 * Convertit une liste de nombres séparés par des virgules, comme DOT les écrit
 * ("12.5,40" pour un point, quatre nombres pour un rectangle), en tableau de
 * doubles, et inversement.
 */
public class DoubleListConverter implements Converter<String, double[]> {

	public static final DoubleListConverter INSTANCE = new DoubleListConverter();

	@Override
	public double[] convert(String source) {

		if (source == null) {
			return null;
		}

		String[] parts = source.trim().split("\\s*,\\s*");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Double.parseDouble(parts[i]);
		}
		return values;
	}

	@Override
	public String convertBack(double[] values) {

		if (values == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (double value : values) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(value);
		}
		return sb.toString();
	}
}
