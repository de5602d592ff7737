package obvetia.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class MultipleIterator<T> implements Iterator<T> {
  private final Iterator<Iterator<T>> itMultiple;
  private Iterator<T> itSimple;
  private Iterator<T> lastIt;

  public MultipleIterator(Iterator<T>... iterators) {
    itMultiple = Arrays.asList(iterators).iterator();
  }

  @Override
  public T next() {
    // Avance si besoin l'itérateur simple.
    if (!hasNext())
      throw new NoSuchElementException();
    // Records the source of the returned element for remove().
    lastIt = itSimple;

    return itSimple.next();
  }

  @Override
  public boolean hasNext() {
    // Si l'itérateur simple n'existe pas ou ne peut pas avancer,
    // passe à l'itérateur suivant s'il en existe.
    if ((itSimple == null || !itSimple.hasNext()) && itMultiple.hasNext()) {
      // Keeps remove() aimed at the iterator that returned the last element, even when hasNext()
      // moves on to the next iterator before remove() is called.
      lastIt = itSimple;
      itSimple = itMultiple.next();
      // Recurses to skip empty iterators, one level per consecutive empty one, until an element or
      // the end is found.
      hasNext();
    }

    return (itSimple != null && itSimple.hasNext());
  }

  @Override
  public void remove() {
    if (lastIt != null) {
      lastIt.remove();
    }
  }
}
