/*
 * Maintains a min-priority Fibonacci heap of HeapCell nodes linked in circular rings: a root ring
 * reached through minCell, and one child ring per node. A HashMap from element to cell lets
 * decrease, remove and getWeight reach a node directly. popRoot lifts the minimum's children into
 * the root ring, and consolidate merges roots of equal degree. decrease cuts a node that becomes
 * lighter than its parent, and the mark flags drive cascading cuts.
 */
package obvetia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class FibonacciHeap<T> implements Heap<T>
{
	/**
	 * Equals 1/ln(phi), about 2.078; multiplied by ln n it gives log base phi of n, which sizes
	 * consolidate's degree table.
	 */
	private static final double ONE_LOG_PHI = 1.0/Math.log((1 + Math.sqrt(5))/2);
	private HeapCell minCell;
	/**
	 * Keys follow equals and hashCode, so add rejects an element equal to one already present.
	 */
	private Map<T, HeapCell> heap = new HashMap<T, HeapCell>();
	private int nbElems;
	
	@Override
	public void add(T elem, double weight)
	{
		if(!heap.containsKey(elem))
		{
			HeapCell cell = new HeapCell(elem, weight);
			heap.put(elem, cell);
			if(minCell != null)
			{
				// Splices the cell to the right of minCell; it becomes the minimum only when
				// strictly lighter, so a tie keeps the older root.
				cell.left = minCell;
				cell.right = minCell.right;
				minCell.right = cell;
				cell.right.left = cell;
				if(weight < minCell.weight)	minCell = cell;
			}
			else
			{
				minCell = cell;
			}
			nbElems++;
		}
		else
		{
			throw new IllegalArgumentException("Cet élément est déjà dans le tas.");
		}
	}
	
	@Override
	public void clear()
	{
		while(nbElems > 0)
			popRoot();
	}
	
	@Override
	public void decrease(T elem, double weight)
	{
		HeapCell heapCell = getHeapCell(elem);
		// An equal weight is accepted; only a larger one throws.
		if(weight <= heapCell.weight)
		{
			heapCell.weight = weight;
			HeapCell parent = heapCell.parent;
			if(parent != null && heapCell.weight < parent.weight)
			{
				cut(heapCell, parent);
				cascadingCut(parent);
			}
			if(heapCell.weight < minCell.weight)
			{
				minCell = heapCell;
			}
		}
		else
		{
			throw new IllegalArgumentException("Le nouveau poids doit être plus petit que l'ancien");
		}
	}

	@Override
	public boolean remove(T elem)
	{
		if(contains(elem))
		{
			// decrease moves the cell to the root ring when it is lighter than its parent, and
			// makes it minCell when it is strictly below the current minimum; popRoot then takes
			// out minCell.
			decrease(elem, Double.NEGATIVE_INFINITY);
			popRoot();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	/**
	 * temps amorti en O(log n).
	 */
	public T popRoot()
	{
		if(minCell != null)
		{
			HeapCell min = minCell;
			if(minCell != null)
			{
				HeapCell child = minCell.child;
				// Children are counted by degree because the child ring is circular; next is read
				// before the links change.
				for(int i = 0; i < minCell.degree; i++)
				{
					HeapCell next = child.right;
					child.left.right = child.right;
					child.right.left = child.left;
					child.left = minCell;
					child.right = minCell.right;
					minCell.right = child;
					child.right.left = child;
					child.parent = null;
					child = next;
				}
				minCell.left.right = minCell.right;
				minCell.right.left = minCell.left;
				// A cell that is its own right neighbour was the only root; otherwise any root
				// stands in until consolidate finds the minimum.
				if(minCell == minCell.right)
				{
					minCell = null;
				}
				else
				{
					minCell = minCell.right;
					consolidate();
				}
			}
			// This runs after consolidate, so size() there still counts the popped element.
			heap.remove(min.elem);
			nbElems--;
			return min.elem;
		}
		else
		{
			throw new NoSuchElementException("Aucun élément dans le tas.");
		}
	}
	
	@Override
	public int size()
	{
		return nbElems;
	}
	@Override
	public boolean isEmpty()
	{
		return minCell == null;
	}
	
	@Override
	public boolean contains(Object elem)
	{
		return heap.containsKey(elem);
	}
	
	@Override
	public double getWeight(T elem)
	{
		return getHeapCell(elem).weight;
	}
	
	@Override
	public T getRoot()
	{
		if(minCell != null)
			return minCell.elem;
		else
			throw new NoSuchElementException("Aucun élément dans le tas.");
	}
	
	@Override
	public double getRootWeight()
	{
		if(minCell != null)
			return minCell.weight;
		else
			throw new NoSuchElementException("Aucun élément dans le tas.");
	}

	private HeapCell getHeapCell(T elem)
	{
		if(heap.containsKey(elem))
		{
			return heap.get(elem);
		}
		else
		{
			throw new IllegalArgumentException("L'élément n'est pas dans ce tas.");
		}
	}
	private void cascadingCut(HeapCell cell)
	{
		HeapCell parent = cell.parent;
		if(parent != null)
		{
			// A first lost child only marks the node; a second one cuts the node too and continues
			// upward.
			if(!cell.mark)
			{
				cell.mark = true;
			}
			else
			{
				cut(cell, parent);
				cascadingCut(parent);
			}
		}
	}
	// Fusionne les racines de même degré, puis reconstruit la liste des racines et le minimum.
	private void consolidate()
	{
		// Example: a size() of 10 gives ln 10 times 2.078, about 4.78, so there are 5 slots for
		// degrees 0 to 4.
		int listSize = (int)Math.floor(Math.log(size()) * ONE_LOG_PHI) + 1;
		List<HeapCell> list = new ArrayList<HeapCell>(listSize);
		for(int k = 0; k < listSize; k++)
			list.add(null);
		// Roots are counted before any linking, since linking reshapes the ring and minCell may
		// become a child, so the walk could not stop on it.
		int rootCount = 0;
		HeapCell min = minCell;
		if(min != null)
		{
			rootCount++;
			min = min.right;
			while(min != minCell)
			{
				rootCount++;
				min = min.right;
			}
		}
		while(rootCount > 0)
		{
			int degree = min.degree;
			HeapCell sibling = min.right;
			HeapCell temp;
			// Each waiting root of the same degree is merged: the heavier becomes a child of the
			// lighter, a tie keeps min as parent, and the degree rises by one.
			while((temp = list.get(degree)) != null)
			{
				if(min.weight > temp.weight)
				{
					HeapCell next = min;
					min = temp;
					temp = next;
				}
				link(temp, min);
				list.set(degree, null);
				degree++;
			}
			list.set(degree, min);
			min = sibling;
			rootCount--;
		}
		// The first non-empty slot seeds minCell; later roots are re-spliced beside it and replace
		// it when strictly lighter.
		minCell = null;
		for(int j = 0; j < listSize; j++)
		{
			HeapCell heapCell = list.get(j);
			if(minCell == null || heapCell == null)
			{
				if(heapCell != null)
					minCell = heapCell;
				continue;
			}
			else
			{
				heapCell.left.right = heapCell.right;
				heapCell.right.left = heapCell.left;
				heapCell.left = minCell;
				heapCell.right = minCell.right;
				minCell.right = heapCell;
				heapCell.right.left = heapCell;
				if(heapCell.weight < minCell.weight)
				{
					minCell = heapCell;
				}
			}
		}
	}
	private void cut(HeapCell cell, HeapCell parent)
	{
		cell.left.right = cell.right;
		cell.right.left = cell.left;
		parent.degree--;
		if(parent.child == cell)
		{
			parent.child = cell.right;
		}
		if(parent.degree == 0)
		{
			parent.child = null;
		}
		cell.left = minCell;
		cell.right = minCell.right;
		minCell.right = cell;
		cell.right.left = cell;
		cell.parent = null;
		cell.mark = false;
	}
	private void link(HeapCell cell, HeapCell parent)
	{
		cell.left.right = cell.right;
		cell.right.left = cell.left;
		cell.parent = parent;
		if(parent.child == null)
		{
			parent.child = cell;
			cell.right = cell;
			cell.left = cell;
		}
		else
		{
			cell.left = parent.child;
			cell.right = parent.child.right;
			parent.child.right = cell;
			cell.right.left = cell;
		}
		parent.degree++;
		cell.mark = false;
	}
	
	private class HeapCell
	{
		public T elem;
		public HeapCell parent;
		public HeapCell child;
		public HeapCell left;
		/**
		 * Both links start at the cell itself, forming a one-cell ring.
		 */
		public HeapCell right = this;
		public boolean mark;
		public double weight;
		public int degree;
		
		public HeapCell(T elem, double weight)
		{
			this.left = this;
			this.elem = elem;
			this.weight = weight;
		}
	}
}
