/*
 * Swing asks the table for a renderer and an editor for each cell, and both requests get the same
 * ElementCell, picked by the class of the column. That cell comes from the GuiElement that
 * DefaultElementPool maps to that class. Each ElementCell builds one renderer component and one
 * editor component when it is created. Those components are reused for every row of every column
 * whose class maps to the same element. When the editor reports a change, the cell commits the
 * edit at once.
 */
package obvetia.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import obvetia.gui.elem.DefaultElementPool;
import obvetia.gui.elem.GuiElement;
import obvetia.gui.elem.GuiElementListener;

/**
 * Table d'attributs dont les cellules sont dessinées et éditées par le
 * {@link GuiElement} de la classe de leur colonne.
 */
public class GuiElementTable extends JTable {
	private static final long serialVersionUID = 66L;

	/**
	 * One cell is kept per GuiElement, not per column, so columns whose classes map to the same
	 * element share components. Entries are never removed.
	 */
	private final Map<GuiElement<?>, ElementCell> cells = new HashMap<GuiElement<?>, ElementCell>();

	public GuiElementTable(AbstractAttributeTableModel<?> model) {
		super(model);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The row is ignored, and the same object serves as renderer and as editor, because
		// ElementCell implements both interfaces.
		return cell(column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		return cell(column);
	}

	@SuppressWarnings("unchecked")
	private ElementCell cell(int column) {
		// The cast to Object is needed because the column's class is only known at run time.
		GuiElement<Object> element = (GuiElement<Object>) DefaultElementPool.INSTANCE.getGuiElement(getColumnClass(column));
		ElementCell cell = cells.get(element);
		if (cell == null) {
			cell = new ElementCell(element);
			cells.put(element, cell);
		}
		return cell;
	}

	/**
	 * Rendu et éditeur de cellule délégués à un élément graphique.
	 */
	private static class ElementCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
		private static final long serialVersionUID = 66L;

		private final GuiElement<Object> element;
		private final JComponent renderer;
		private final JComponent editor;

		public ElementCell(GuiElement<Object> element) {
			this.element = element;
			this.renderer = element.createRenderer();
			this.editor = element.createEditor();
			// Swing paints a component's background only when it is opaque, so without this the
			// colours set while rendering would not show.
			renderer.setOpaque(true);
			element.listenEditor(editor, new GuiElementListener<Object>() {
				public void editorChanged(GuiElement<Object> guiElement, JComponent source) {
					// Each change in the editor ends editing right away, so the value is read
					// through getCellEditorValue without waiting for focus to leave the cell.
					stopCellEditing();
				}
			});
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			element.setRendererValue(renderer, value);
			// Both colours are set on every call because one renderer component is shared by all
			// cells, and it would otherwise keep the last cell's selection colours.
			renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			return renderer;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			element.setEditorValue(editor, value);
			return editor;
		}

		@Override
		public Object getCellEditorValue() {
			return element.getEditorValue(editor);
		}

		@Override
		public boolean isCellEditable(EventObject e) {
			// Keyboard and other non-mouse events always start editing. A mouse event needs at
			// least the element's click count, so with a count of 2 a single click does nothing.
			return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= element.getClickCountToEdit();
		}
	}
}
