package obvetia.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import obvetia.util.Attribute;
import obvetia.util.AttributeListener;

/**
 * Classe de base des TableModel qui contiennent des {@link Attribute}s.
 * 
 * <p>
 * Les classes dérivées doivent créer des constructeurs et implanter les
 * méthodes {@link #getElem(int)} et {@link #rowOfElem(Object)}.
 * 
 * @param <T>
 *            le type des éléments de la table.
 */
public abstract class AbstractAttributeTableModel<T> extends AbstractTableModel {
	private static final long serialVersionUID = 66;

	private List<Attribute> attributes;
	private boolean editable;

	/**
	 * Constructeur de la classe de base.
	 * 
	 * @param attributes
	 *            liste des attributs.
	 * @param editable
	 *            modifiable.
	 */
	public AbstractAttributeTableModel(
			Collection<? extends Attribute<T, ?>> attributes, boolean editable) {
		// Copied so later changes to the caller's collection do not move columns. The column index
		// is the position in this list.
		this.attributes = new ArrayList<Attribute>(attributes);
		this.editable = editable;
		// The initial attributes share one listener, while each added or inserted attribute gets
		// its own. A removed attribute keeps its listener, but its events are dropped because
		// indexOf then returns -1.
		IListener l = new IListener();

		for (Attribute a : this.attributes)
			a.addAttributeListener(l);
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return attributes.get(columnIndex).getType();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return attributes.get(column).getName();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return attributes.size();
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return attributes.get(columnIndex).get(getElem(rowIndex));
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		// Null is always written, while a non-null value is written only when it differs from the
		// current one. This avoids a set and a repaint for unchanged edits.
		if ((value == null) || !value.equals(getValueAt(rowIndex, colIndex))) {
			attributes.get(colIndex).set(getElem(rowIndex), value);
			fireTableCellUpdated(rowIndex, colIndex);
		}
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// One flag governs every cell; there is no per-row or per-column editability.
		return editable;
	}

	/**
	 * Ajoute une colonne à la table.
	 */
	public void addAttribute(Attribute<T, ?> attribute) {
		attributes.add(attribute);
		attribute.addAttributeListener(new IListener());
		fireTableStructureChanged();
	}

	public void removeAttribute(Attribute<T, ?> attribute) {
		if (attributes.remove(attribute))
			fireTableStructureChanged();
	}

	/**
	 * Insère une colonne à la position donnée.
	 */
	public void insertAttribute(int i, Attribute<T, ?> attribute) {
		attributes.add(i, attribute);
		attribute.addAttributeListener(new IListener());
		fireTableStructureChanged();
	}

	/**
	 * Renvoie l'élément d'une ligne
	 * 
	 * @param i
	 *            index de la ligne
	 * @return élément correspondant
	 */
	protected abstract T getElem(int i);

	/**
	 * Indique dans quelle ligne est un élément donné
	 * 
	 * @param elem
	 *            l'élément
	 * @return l'index de la ligne
	 */
	protected abstract int rowOfElem(T elem);

	private class IListener implements AttributeListener {
		@Override
		public void attributeChanged(Attribute at, Object elem) {
			int col = attributes.indexOf(at);
			/*
			 * Transtypage non vérifié vers le type des éléments de la table
			 */
			int row = rowOfElem((T) elem);

			// Changes are ignored for attributes no longer in the table and for elements with no
			// row (rowOfElem returned -1).
			if ((col != -1) && (row != -1))
				fireTableCellUpdated(row, col);
		}
	}
}
