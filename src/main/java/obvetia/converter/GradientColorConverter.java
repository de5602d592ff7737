package obvetia.converter;

import java.awt.Color;
import java.util.Arrays;

import obvetia.util.Converter;

/**
 * Détermine une échelle de couleur en fonction d'un nombre donné.
 * Elle est basée sur les espaces de couleurs HSV. Les dégradés sont affichés en parcourant le spectre de couleurs. <br>
 * Par exemple, un dégradé de Rouge à Cyan passera par les couleurs Vermillon, Orange, ocre, etc...
 */
public class GradientColorConverter<N extends Number> implements Converter<N, Color> {
	/**
	 * Couleurs composants le dégradé
	 */
	private Color[] colors;
	/**
	 * Nuances composants le dégradé
	 */
	private Color[] gradColors;
	/**
	 * Minimum
	 */
	private double min;
	/**
	 * Maximum
	 */
	private double max;

	/**
	 * Initialise le convertisseur avec le minimum, le maximum, le nombre de couleurs de l'échelle, et la liste de couleurs à utiliser.
	 * @param min		Borne inférieure.
	 * @param max		Borne supérieure.
	 * @param nb		Nombre de couleurs créées.
	 * @param colors   	Couleurs de base.
	 */
	public GradientColorConverter(double min, double max, int nb, Color... colors) {
		// min == max is accepted: every value then takes one of the two bound branches in convert,
		// so the division by max - min is never reached.
		if (min > max || nb <= 0) {
			throw new IllegalArgumentException("Minimum ou nombre de couleurs incorrect");
		} else {
			// The array is cloned so later changes to the caller's array do not alter the colours
			// used.
			this.colors = colors.clone();
			this.min = min;
			this.max = max;
			gradColors = new Color[nb];
			interpolColors();
		}
	}

	/**
	 * Initialise le convertisseur avec le minimum, le maximum, et la liste de couleurs à interpoler.
	 */
	public GradientColorConverter(double min, double max, Color... colors) {
		this(min, max, 255, colors);
	}

	@Override
	public Color convert(N val) {
		double value = val.doubleValue();
		if (value <= min) {
			return gradColors[0];
		} else if (value >= max) {
			return gradColors[gradColors.length - 1];
		} else {
			// Example: min 0, max 10, 255 shades, value 5 gives (5 / 10) * 254 = 127.
			int n = (int) ((value - min) / (max - min) * (gradColors.length - 1));
			return gradColors[n];
		}
	}

	@Override
	public N convertBack(Color color) {
		throw new UnsupportedOperationException("Impossible de retourner un nombre en fonction d'une couleur !");
	}

	/**
	 * Interpole les couleurs de base.
	 */
	private void interpolColors() {
		if (colors.length == 1) {
			Arrays.fill(gradColors, colors[0]);
		} else {
			// Slots per segment between two base colours, e.g. 255 shades and 3 colours give
			// 127.5. Segment 0 fills 0..127, and segment 1 starts at (int) 127.5 = 127,
			// overwriting that slot.
			double size = gradColors.length / ((double) colors.length - 1);
			int firstPos = 0;
			float[] firstHSV = null;
			float[] lastHSV = null;
			double[] deltaHSV = new double[3];
			for (int i = 0; i < colors.length - 1; i++) {
				firstPos = (int) (i * size);
				firstHSV = Color.RGBtoHSB(colors[i].getRed(), colors[i].getGreen(), colors[i].getBlue(), null);
				lastHSV = Color
						.RGBtoHSB(colors[i + 1].getRed(), colors[i + 1].getGreen(), colors[i + 1].getBlue(), null);

				// Hue is interpolated linearly with no wrap-around, which is why red to cyan
				// passes through orange and yellow.
				deltaHSV[0] = (lastHSV[0] - firstHSV[0]) / size;
				deltaHSV[1] = (lastHSV[1] - firstHSV[1]) / size;
				deltaHSV[2] = (lastHSV[2] - firstHSV[2]) / size;

				for (int j = firstPos; j < (i + 1) * size; j++) {
					gradColors[j] = Color.getHSBColor((float) (firstHSV[0] + (j - firstPos) * deltaHSV[0]),
							(float) (firstHSV[1] + (j - firstPos) * deltaHSV[1]),
							(float) (firstHSV[2] + (j - firstPos) * deltaHSV[2]));
				}
			}
			// The loop stops one step short of the next colour, so the last slot is set to the
			// exact last base colour.
			gradColors[gradColors.length - 1] = colors[colors.length - 1];
		}
	}

}
