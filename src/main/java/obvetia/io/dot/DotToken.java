/*
 * Pairs a token kind with its matched text; the one-argument constructor leaves the text null,
 * which toString prints as "null".
 */
package obvetia.io.dot;

import obvetia.util.Token;

/**
 * Un token est une petite unite du langage dot
 */
final class DotToken implements Token<DotSym> {

	private String text;
	private DotSym symbol;

	public DotToken(DotSym sym, String text) {
		this.symbol = sym;
		this.text = text;
	}

	public DotToken(DotSym sym) {
		this(sym, null);
	}

	@Override
	public DotSym getSymbol() {
		return symbol;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return symbol + " : " + text;
	}
}
