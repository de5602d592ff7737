package obvetia.util;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Alternative à la LinkedList dont chaque élément est rangé dans une cellule, qui peut être
 * liée à une autre cellule via le boundCell. La cellule retournée par l'add permet ensuite de
 * retirer l'élément en temps constant. L'itérateur vérifie que la cellule courante est encore
 * présente, sinon il passe à la suivante.
 * @param <E> type des éléments qui composeront la collection
 */
public class BoundCollection<E> extends AbstractCollection<E>
{
	/**
	 * Number of cells currently linked; kept in step by add, remove(Cell) and clear so size() runs
	 * in constant time.
	 */
	private int nbElems;
	private Cell firstCell;
	private Cell lastCell;

	@Override
	public boolean add(E elem)
	{
		add(elem, null);
		return true;
	}
	
	/**
	 * Ajout d'un élément à la collection puis retour d'une cellule. Cette dernière permet d'avoir un
	 * accès rapide à l'élément pour le retirer en temps constant. Le boundCell sert de cellule liée à
	 * celle retournée.
	 * @param elem élément.
	 * @param boundCell cellule réciproque.
	 * @return cellule d'accès à élément.
	 */
	public Cell add(E elem, Cell boundCell)
	{
		// Appends at the tail in constant time. This class only stores boundCell; readers reach it
		// through getBoundCell.
		Cell cell = new Cell();
		cell.boundCell = boundCell;
		cell.refList = this;
		cell.elem = elem;
		cell.prevCell = lastCell;
		if(lastCell != null)
			lastCell.nextCell = cell;
		if(firstCell == null)
			firstCell = cell;
		lastCell = cell;
		nbElems++;
		return cell;
	}
	
	@Override
	public int size()
	{
		return nbElems;
	}

	@Override
	public boolean contains(Object o)
	{
		return getCell(o) != null;
	}
	
	@Override
	public boolean remove(Object o)
	{
		// getCell searches from the tail, so with duplicates this removes the most recently added
		// equal element. It returns false when no element matches.
		return remove(getCell(o));
	}
	
	@Override
	public boolean isEmpty()
	{
		return nbElems == 0;
	}
	
	@Override
	public void clear()
	{
		// Detaching every cell makes cells returned earlier, and live iterators, treat them as
		// absent.
		for(Cell cell = firstCell; cell != null; cell = cell.nextCell)
			cell.refList = null;
		nbElems = 0;
		firstCell = null;
		lastCell = null;
	}
	
	public E getFirst()
	{
		if(!isEmpty())
			return firstCell.elem;
		else
			throw new NoSuchElementException();
	}

	@Override
	public Iterator<E> iterator()
	{
		return new ConcurrentIterator();
	}

	/**
	 * Retourne la cellule associée à la valeur passée. La recherche se fait en parcourant dans l'ordre
	 * inverse d'insertion les cellules et en regardant avec equals.
	 * @param elem valeur.
	 * @return cellule associée. 
	 */
	public Cell getCell(Object elem)
	{
		// Walks from the tail, so the latest equal element wins. A null argument matches a null
		// element, and null is returned when nothing matches.
		Cell curCell;
		for(curCell = lastCell;
				curCell != null && !(curCell.elem == null && elem == null) && !(curCell.elem != null && curCell.elem.equals(elem));
				curCell = curCell.prevCell);
		return curCell;
	}

	public class Cell
	{
		private BoundCollection<E> refList;
		private E elem;
		private Cell nextCell;
		private Cell prevCell;
		private Cell boundCell;
		
		public E getElem()
		{
			return elem;
		}
		
		public void setBoundCell(Cell cell)
		{
			boundCell = cell;
		}
		
		public Cell getBoundCell()
		{
			return boundCell;
		}
	}
	
	/**
	 * Retire la cellule de la collection. Si elle est absente, rien ne se passe.
	 * @param cell cellule à enlever.
	 * @return true si la cellule a été retirée, false sinon;
	 */
	public boolean remove(Cell cell)
	{
		// The contains check makes a second removal of the same cell return false instead of
		// corrupting the links.
		if(cell != null && contains(cell))
		{
			if(cell.prevCell != null)
				cell.prevCell.nextCell = cell.nextCell;
			if(cell.nextCell != null)
				cell.nextCell.prevCell = cell.prevCell;
			if(firstCell == cell)
				firstCell = cell.nextCell;
			if(lastCell == cell)
				lastCell = cell.prevCell;
			// The removed cell keeps its nextCell and prevCell, so an iterator standing on it can
			// still move forward.
			cell.refList = null;
			nbElems--;
			return true;
		}
		return false;
	}
	
	/**
	 * Indique si la cellule est présente : elle doit provenir de cette collection et être
	 * encore chaînée à ses cellules voisines.
	 * @param cell cellule à tester.
	 * @return true si la cellule est présente, false sinon.
	 */
	public boolean contains(Cell cell)
	{
		// The cell must belong to this collection and both neighbours must still point back to it.
		// A null cell throws here, so callers check for null first.
		return cell.refList == this &&
		       !(cell.nextCell != null && cell != cell.nextCell.prevCell) &&
		       !(cell.prevCell != null && cell != cell.prevCell.nextCell);
	}
	
	/**
	 * Tolerates removals made during iteration by skipping detached cells. Once the cursor has
	 * passed the tail, cells appended later are not visited.
	 */
	private class ConcurrentIterator implements Iterator<E>
	{
		private Cell curCell;
		// Dernière cellule retournée par next(), celle que remove() doit retirer.
		private Cell retCell;
		
		public ConcurrentIterator()
		{
			curCell = firstCell;
		}
		
		@Override
		public boolean hasNext()
		{
			posCursor();
			return curCell != null;
		}

		@Override
		public E next()
		{
			posCursor();
			if(curCell != null)
			{
				retCell = curCell;
				curCell = curCell.nextCell;
				return retCell.elem;
			}
			else
			{
				throw new NoSuchElementException();
			}
		}

		@Override
		public void remove()
		{
			// A second remove() for the same next() finds retCell detached and throws.
			if(retCell != null && contains(retCell))
				BoundCollection.this.remove(retCell);
			else
				throw new IllegalStateException("Element déjà supprimé");
		}
		
		private void posCursor()
		{
			// Follows the links kept by detached cells until it reaches one still in the list, or
			// the end.
			while(curCell != null && !contains(curCell))
				curCell = curCell.nextCell;
		}
	}
}
