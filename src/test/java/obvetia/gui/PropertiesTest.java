/*
 * Tests the property panels and tables that edit objects through their attributes. find walks a
 * Swing container depth-first and is reused by other test classes. field picks a text field by its
 * current text, which is how each test reaches the field for a given property. A panel built with
 * false writes only on updateValues, while one built with true writes on each action event.
 */
package obvetia.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import obvetia.generator.DummyGenerator;
import obvetia.generator.GraphGenerator;
import obvetia.generator.TreeGenerator;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.util.Attribute;
import obvetia.util.DataUtils;
import obvetia.util.Factory;
import obvetia.util.MapData;

public class PropertiesTest {

	private static final Factory<Graph<Node, Edge>> GRAPHS = () -> new SimpleGraph<Node, Edge>(false);

	/** Les composants d'un type, dans tout le conteneur. */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/**
	 * Fails when no field shows exactly this text.
	 */
	private static JTextField field(Container c, String text) {
		for (JTextField f : find(c, JTextField.class))
			if (text.equals(f.getText()))
				return f;
		return fail("pas de champ " + text);
	}

	@Test
	void propertiesPanelWritesOnlyOnUpdate() {
		TreeGenerator<Node, Edge> gen = new TreeGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		PropertiesPanel panel = new PropertiesPanel(gen, false);
		JTextField nbNodes = field(panel, "200");
		// Only checks that a field showing the default 4 exists.
		field(panel, "4");
		nbNodes.setText("12");
		// Typing alone changes nothing until updateValues runs.
		assertEquals(200, gen.getNbNodes());
		panel.updateValues();
		assertEquals(12, gen.generate().nbNodes());

		nbNodes.setText("-3");
		// The setter rejects the negative count, the panel wraps that failure twice, and the
		// generator keeps its previous 12.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, panel::updateValues);
		assertTrue(e.getCause().getCause() instanceof IllegalArgumentException);
		assertEquals(12, gen.getNbNodes());
		// Max children gets a valid 3 while the node count is not a number. The update is refused,
		// and max children stays at 4.
		field(panel, "4").setText("3");
		nbNodes.setText("abc");
		assertThrows(IllegalArgumentException.class, panel::updateValues);
		assertEquals(4, gen.getMaxChildren());
	}

	@Test
	void immediatePanelWritesOnEachChange() {
		Edge edge = new Edge();
		PropertiesPanel panel = new PropertiesPanel(edge, true);
		JTextField capacity = field(panel, String.valueOf(edge.getCapacity()));
		capacity.setText("9");
		// postActionEvent fires the field's action as Enter would, and an immediate panel turns
		// that into a write.
		capacity.postActionEvent();
		assertEquals(9, edge.getCapacity());
	}

	@Test
	@SuppressWarnings("unchecked")
	void generatorPanelUsesTheSelectedGenerator() {
		TreeGenerator<Node, Edge> tree = new TreeGenerator<>(GRAPHS, Node.FACTORY, Edge.FACTORY);
		List<GraphGenerator<Node, Edge>> gens = List.of(new DummyGenerator<>(GRAPHS), tree);
		GeneratorPanel<Node, Edge> panel = new GeneratorPanel<>(gens);
		// The combo lists generators by display name in list order, with the first one selected at
		// start.
		JComboBox<String> combo = find(panel, JComboBox.class).get(0);
		assertEquals("Graphe vide", combo.getItemAt(0));
		assertEquals("G\u00e9n\u00e9rateur d'arbres", combo.getItemAt(1));
		assertEquals(0, panel.createGraph().nbNodes());
		combo.setSelectedIndex(1);
		assertSame(tree, panel.getGenerator());
		// Edits in the shown panel reach the selected generator, and createGraph uses them without
		// an explicit update.
		field(panel, "200").setText("30");
		assertEquals(30, panel.createGraph().nbNodes());
	}

	@Test
	void tableEditsLabelsAndFollowsTheNodes() {
		Graph<Node, Edge> g = new SimpleGraph<>(false);
		Node a = new Node();
		g.addNode(a);
		NodeTableModel<Node, Edge> model = new NodeTableModel<>(g, Node.class, true);
		GuiElementTable table = new GuiElementTable(model);
		int label = table.getColumnModel().getColumnIndex("Label");
		// The label column is found by its header. Editing the cell and then stopping the edit
		// writes the text into the node.
		assertTrue(table.editCellAt(0, label));
		((JTextField) table.getEditorComponent()).setText("nouveau");
		table.getCellEditor().stopCellEditing();
		assertEquals("nouveau", a.getLabel());

		Node b = new Node();
		g.addNode(b);
		// The model follows the graph, so rows appear and disappear with its nodes.
		assertEquals(2, table.getRowCount());
		g.removeNode(a);
		assertEquals(1, table.getRowCount());
		assertEquals(b.getLabel(), table.getValueAt(0, label));
	}

	@Test
	void addedColumnFollowsItsValuesAndNullCellsShowNull() {
		Graph<Node, Edge> g = new SimpleGraph<>(false);
		Node a = new Node(), b = new Node();
		g.addNode(a);
		g.addNode(b);
		NodeTableModel<Node, Edge> model = new NodeTableModel<>(g, List.of());
		MapData<Node, Integer> weights = new MapData<>();
		weights.set(a, 5);
		Attribute<Node, Integer> weight = DataUtils.toAttribute(weights, "Poids", Integer.class);
		model.addAttribute(weight);
		// Inserting at 0 puts Autre before Poids, so Poids ends up in column 1.
		model.insertAttribute(0, DataUtils.toAttribute(new MapData<Node, Object>(), "Autre", Object.class));
		GuiElementTable table = new GuiElementTable(model);
		assertEquals("5", text(table, 0, 1));
		// Cells without a value render as (null).
		assertEquals("(null)", text(table, 1, 1));
		assertEquals("(null)", text(table, 1, 0));

		List<Integer> rows = new ArrayList<>();
		model.addTableModelListener(e -> rows.add(e.getFirstRow()));
		weight.set(b, 7);
		// Setting a value through the attribute notifies the table with b's row, 1.
		assertEquals(List.of(1), rows);
	}

	/**
	 * Runs the table's renderer for the cell and reads the text its label would draw.
	 */
	private static String text(GuiElementTable table, int row, int column) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}
}
