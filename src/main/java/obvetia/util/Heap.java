/*
 * Priority queue contract pairing each element with a double weight; FibonacciHeap implements it
 * as a min-heap.
 */
package obvetia.util;

public interface Heap<K>
{
	public void add(K elem, double weight);
	public void decrease(K elem, double newWeight);
	public double getWeight(K elem);
	public K popRoot();
	public K getRoot();
	public double getRootWeight();
	public boolean remove(K elem);
	public boolean contains(Object elem);
	public int size();
	public boolean isEmpty();
	public void clear();
}
