/*
 * Supplies objects of type T on demand, one per create() call.
 */
package obvetia.util;

public interface Factory<T>
{
	public T create();
}
