package obvetia.util;

/**
 * Static helpers only; the private constructor prevents instantiation.
 */
public final class ConverterUtils
{
	private ConverterUtils() {}
	
	/**
	 * Inverse les rôles de la source et de la cible donc convert devient convertBack
	 * et convertBack devient convert.
	 * @param converter convertisseur à inverser.
	 * @return convertisseur inversé.
	 */
	public static <TS, TT> Converter<TT, TS> invert(Converter<TS, TT> converter)
	{
		// Wraps rather than unwraps: invert(invert(c)) is a two-level wrapper around c, not c
		// itself.
		return new InvConverter<TT, TS>(converter);
	}
	
	/**
	 * Chaine deux convertisseurs au niveau de la cible du premier et de la source du second.
	 * Le convert va donc passer par conv1.convert et conv2.convert tandis que le convertBack
	 * fera l'inverse.
	 * @param conv1 premier convertisseur.
	 * @param conv2 second convertisseur.
	 * @return convertisseur chainé.
	 */
	public static <TS, TM, TT> Converter<TS, TT> chain(Converter<TS, TM> conv1,
                                                       Converter<TM, TT> conv2)
	{
		return new ChainConverter<TS, TM, TT>(conv1, conv2);
	}
	
	///Convertisseur inverse. Il considère que la cible devient la source et la source la cible.
	private static class InvConverter<TT, TS> implements Converter<TT, TS>
	{
		private Converter<TS, TT> converter;

		public InvConverter(Converter<TS, TT> converter)
		{
			this.converter = converter;
		}
		
		@Override
		public TS convert(TT source)
		{
			return converter.convertBack(source);
		}
		
		@Override
		public TT convertBack(TS source)
		{
			return converter.convert(source);
		}
	}
	
	///Chainage de convertisseurs. L'ordre est important.
	private static class ChainConverter<TS, TM, TT> implements Converter<TS, TT>
	{
		private Converter<TS, TM> conv1;
		private Converter<TM, TT> conv2;

		public ChainConverter(Converter<TS, TM> conv1, Converter<TM, TT> conv2)
		{
			this.conv1 = conv1;
			this.conv2 = conv2;
		}
		
		@Override
		public TT convert(TS source)
		{
			return conv2.convert(conv1.convert(source));
		}
		
		@Override
		public TS convertBack(TT target)
		{
			// Mirror of convert: conv2 is undone first, then conv1. With conv1 = a to b and conv2
			// = b to c, convertBack goes c to b to a.
			return conv1.convertBack(conv2.convertBack(target));
		}
	}
}
