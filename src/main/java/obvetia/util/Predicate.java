/*
 * Single-method test that reports whether a given object satisfies a condition.
 */
package obvetia.util;

public interface Predicate<T> {
	public boolean evaluate(T object);
}
