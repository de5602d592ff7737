package obvetia.util;

/**
 * Objet contenant un symbole et son texte associé. Cet objet modélise un élément
 * terminal dans une erreur d'analyse syntaxique.
 * 
 * @param <E>
 *            Le type énuméré contenant le symbole.
 */
public interface Token<E extends Enum<E>> {
	/**
	 * Le texte du symbole terminal.
	 * 
	 * @return Le texte exacte du symbole terminal tel qu'écrit dans le fichier.
	 */
	public String getText();

	/**
	 * L'enum du symbole terminal.
	 * 
	 * @return L'enum correspondant au symbole terminal.
	 */
	public E getSymbol();
}
