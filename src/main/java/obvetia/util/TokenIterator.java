package obvetia.util;

import java.util.InputMismatchException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Itérateur sur des token ; permet d'obtenir une interface plus pratique pour parcourir une liste de tokens.
 * 
 * @param <E>
 *            Enumération contenant les types de token
 */
public class TokenIterator<E extends Enum<E>> implements Iterator<Token<E>> {
	private Iterator<Token<E>> itBase;
	/**
	 * Tokens read ahead from itBase but not yet consumed, with index 0 as the next token. It must
	 * be drained before itBase is read again, or tokens come out of order.
	 */
	private List<Token<E>> stackCache;

	/**
	 * Génère un itérateur sur des token à partir d'un itérateur standard.
	 * 
	 * @param itBase
	 *            L'itérateur sur lequel le nouvel itérateur est basé.
	 */
	public TokenIterator(Iterator<Token<E>> itBase) {
		this.itBase = itBase;
		stackCache = new LinkedList<Token<E>>();
	}

	/**
	 * Génère un itérateur sur des token à partir d'un itérable.
	 * 
	 * @param itBase
	 *            L'itérable sur lequel le nouvel itérateur est basé.
	 */
	public TokenIterator(Iterable<Token<E>> itBase) {
		this(itBase.iterator());
	}

	/**
	 * Indique si il existe un prochain token disponible.
	 * 
	 * @return Retourne vrai si il y a un autre token dans l'itérateur, faux sinon.
	 */
	public boolean hasNext() {
		// A non-empty cache always has a token, whatever state itBase is in.
		return stackCache.isEmpty() ? itBase.hasNext() : true;
	}

	/**
	 * Indique si la séquence commence par un ensemble de symboles donné.
	 * 
	 * @param sym
	 *            Les symboles.
	 * 
	 * @return Vrai si l'ensemble de symboles donnés correspond à la sérial de symbole qui vient. Faux sinon.
	 */
	public boolean hasNext(E... sym) {
		// Fills the cache first, so peek below never reads past the end of itBase. An empty sym
		// array returns true.
		if (hasNext(sym.length)) {
			int i = 0;
			while (i < sym.length && peek(i).getSymbol().equals(sym[i])) {
				i++;
			}
			return i == sym.length;
		}
		return false;
	}

	/**
	 * Indique si le prochain symbole est le symbole indiqué.
	 * 
	 * @param sym
	 *            Le symbole à tester.
	 * 
	 * @return Vrai si le prochain symbole est le symbole lu. Faux sinon.
	 */
	public boolean hasNext(E sym) {
		// hasNext() comes first, so peek(0) has a token to read.
		return hasNext() && peek(0).getSymbol().equals(sym);
	}

	/**
	 * Retourne le prochain élément de la liste.
	 * 
	 * @return Le prochain élément de la liste.
	 */
	public Token<E> next() {
		// The cache is read before itBase to keep the original order.
		return stackCache.isEmpty() ? itBase.next() : stackCache.remove(0);
	}

	/**
	 * Récupère le token si celui ci est du bon type.
	 * 
	 * @param type
	 *            Le type attendu pour le token.
	 * 
	 * @return Le token lu.
	 * 
	 * @throws InputMismatchException
	 *             si le symbole lu n'est pas le symbole attendu.
	 */
	public Token<E> next(E type) {
		Token<E> t = next();

		// The token is consumed even when its type does not match, and it is not put back.
		if (!t.getSymbol().equals(type))
			throw new InputMismatchException("Le token n'est pas du type demandé. Type attendu : " + type
					+ " Type trouvé : " + t.getSymbol() + "(" + t.getText() + ")");

		return t;
	}

	/**
	 * Récupère le texte du token si celui ci est du bon type.
	 * 
	 * @param type
	 *            Le type attendu pour le token.
	 * 
	 * @return Le texte du token lu.
	 * 
	 * @throws InputMismatchException
	 *             si le symbole lu n'est pas le symbole attendu.
	 */
	public String nextText(E type) {
		return next(type).getText();
	}

	/**
	 * Retourne le prochain token si celui ci est du bon type.
	 * 
	 * @param type
	 *            Le type recherché.
	 * 
	 * @return Le token si il a été trouvé, null sinon.
	 */
	public Token<E> find(E type) {
		if (hasNext(type))
			return next();
		return null;
	}

	/**
	 * Récupère le texte du prochain token si celui ci est du bon type.
	 * 
	 * @param type
	 *            Le type recherché.
	 * 
	 * @return Le texte du token si il a été trouvé, null sinon.
	 */
	public String findText(E type) {
		if (hasNext(type))
			return next().getText();
		return null;
	}

	/**
	 * Skip le nombre de token indiqué en paramètre si ce nombre de token existe.
	 * 
	 * @param nb
	 *            Le nombre de token à consommer.
	 * 
	 * @return L'itérateur courant.
	 */
	public TokenIterator<E> skip(int nb) {
		// Stops early at the end. nb <= 0 consumes nothing.
		for (int i = 0; i < nb && hasNext(); i++)
			next();
		return this;
	}

	/**
	 * Skip au plus nb tokens consécutifs du type indiqué.
	 * 
	 * @param s
	 *            Le type à consommer.
	 * @param nb
	 *            Le nombre maximal de token à consommer.
	 * 
	 * @return L'itérateur courant.
	 */
	public TokenIterator<E> skip(E s, int nb) {
		for (int i = 0; i < nb && hasNext(s); i++)
			next();
		return this;
	}

	/**
	 * Skip les tokens de type indiqué en paramètre jusqu'à ce que le prochain token soit différent de ce type.
	 * 
	 * @param type
	 *            Le type à consommer.
	 * 
	 * @return L'itérateur courant.
	 */
	public TokenIterator<E> skip(E type) {
		while (hasNext(type))
			next();
		return this;
	}

	/**
	 * Skip les tokens de type spécifié en paramètre jusqu'à ce que le prochain token ne fasse pas parti de cet ensemble
	 * de type.
	 * 
	 * @param types
	 *            Les types à consommer.
	 * 
	 * @return L'itérateur courant.
	 */
	@SuppressWarnings("unchecked")
	public TokenIterator<E> skip(E... types) {
		boolean found = true;

		// Repeats until a full pass consumes nothing, so a sequence like A B A with types {A, B}
		// is skipped entirely.
		while (found) {
			found = false;
			for (E type : types)
				while (hasNext(type)) {
					found = true;
					next();
				}
		}

		return this;
	}

	/**
	 * Non supporté; renvoie une UnsupportedOperationsException.
	 * 
	 * @throws UnsupportedOperationException
	 *             Quand la méthode est appelée.
	 */
	public void remove() {
		throw new UnsupportedOperationException("La suppression n'est pas supportée.");
	}

	/**
	 * Lit le prochain token.
	 * 
	 * @return Le prochain symbole, si il existe. Null sinon.
	 */
	public Token<E> whatNext() {
		return hasNext() ? peek(0) : null;
	}

	/**
	 * Récupère le prochain token sans le consommer. Lit dans le cache ou dans l'itérateur selon les besoins.
	 * 
	 * @param i
	 *            le nombre de token a avancé dans le futur.
	 * 
	 * @return Le prochain token.
	 */
	private Token<E> peek(int i) {
		// With 1 token cached and i = 2, diff = 2 tokens are fetched. Past the end, itBase.next()
		// throws, so callers check hasNext first.
		if (stackCache.size() <= i) {
			int diff = i - stackCache.size() + 1;
			for (int j = 0; j < diff; j++)
				stackCache.add(itBase.next());
		}

		return stackCache.get(i);
	}

	// Remplit le cache jusqu'à nbItems tokens si possible ; indique si ce nombre est atteint.
	private boolean hasNext(int nbItems) {
		while (stackCache.size() < nbItems && itBase.hasNext())
			stackCache.add(itBase.next());

		// True when nbItems <= 0.
		return stackCache.size() >= nbItems;
	}
}
