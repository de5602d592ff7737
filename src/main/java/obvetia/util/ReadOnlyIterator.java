package obvetia.util;

import java.util.Iterator;

/**
 * Itérateur de lecture seule. Empêche la suppression d'un élément lors d'une itération.
 */
public class ReadOnlyIterator<T> implements Iterator<T> {
  private final Iterator<T> itElems;
  private T prevElem;

  public ReadOnlyIterator(Iterator<T> itElems) {
    this.itElems = itElems;
  }

  @Override
  public T next() {
    // Kept for getLastElem(); null before the first next().
    return prevElem = itElems.next();
  }

  @Override
  public boolean hasNext() {
    return itElems.hasNext();
  }

  /**
   * Ignores the request instead of throwing, so the underlying collection is never modified
   * through this iterator.
   */
  @Override
  public void remove() {
    // Rien.
  }

  /**
   * Accesseur à l'élément précédent.
   *
   * @return Le dernier élément retourné par l'itérateur.
   */
  protected T getLastElem() {
    return prevElem;
  }

  /**
   * Accesseur à l'itérateur sous-jacent.
   *
   * @return L'itérateur de référence, à utiliser avec les précautions d'usage.
   */
  protected Iterator<T> getRefIterator() {
    return itElems;
  }
}
