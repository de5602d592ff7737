package obvetia.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import obvetia.gui.elem.DefaultElementPool;
import obvetia.gui.elem.GuiElement;
import obvetia.gui.elem.GuiElementListener;
import obvetia.plugin.PluginsAnalyser;
import obvetia.util.Attribute;

/**
 * Panneau présentant un libellé et un éditeur pour chaque attribut d'un objet.
 * Les valeurs des éditeurs sont écrites dans l'objet par {@link #updateValues()},
 * ou à chaque modification si le panneau est immédiat.
 */
public class PropertiesPanel extends JPanel {
	private static final long serialVersionUID = 66L;

	private final Object target;
	private final List<Attribute<Object, Object>> attributes = new ArrayList<Attribute<Object, Object>>();
	private final List<GuiElement<Object>> elements = new ArrayList<GuiElement<Object>>();
	private final List<JComponent> editors = new ArrayList<JComponent>();

	/**
	 * Panneau des propriétés utilisateur ({@link obvetia.plugin.UserProperty}) de l'objet.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PropertiesPanel(Object target, boolean immediate) {
		this(target, (Collection) new PluginsAnalyser<Object>(target.getClass()).extractAttributes(), immediate);
	}

	@SuppressWarnings("unchecked")
	public <T> PropertiesPanel(T target, Collection<? extends Attribute<T, ?>> attributes, boolean immediate) {
		this.target = target;
		String[] names = new String[attributes.size()];

		for (Attribute<T, ?> att : attributes) {
			Attribute<Object, Object> attribute = (Attribute<Object, Object>) att;
			GuiElement<Object> element = (GuiElement<Object>) DefaultElementPool.INSTANCE.getGuiElement(att.getType());
			JComponent editor = element.createEditor();
			element.setEditorValue(editor, attribute.get(target));

			if (immediate) {
				final int index = this.attributes.size();
				element.listenEditor(editor, new GuiElementListener<Object>() {
					public void editorChanged(GuiElement<Object> guiElement, JComponent source) {
						updateValue(index);
					}
				});
			}

			names[this.attributes.size()] = att.getName();
			this.attributes.add(attribute);
			this.elements.add(element);
			this.editors.add(editor);
		}

		GroupUtilities.makeGrid(this, names, editors.toArray(new JComponent[0]));
	}

	/**
	 * Écrit les valeurs de tous les éditeurs dans l'objet.
	 * 
	 * @throws IllegalArgumentException si une valeur est refusée.
	 */
	public void updateValues() {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < attributes.size(); i++)
			values.add(elements.get(i).getEditorValue(editors.get(i)));
		for (int i = 0; i < attributes.size(); i++)
			attributes.get(i).set(target, values.get(i));
	}

	private void updateValue(int i) {
		attributes.get(i).set(target, elements.get(i).getEditorValue(editors.get(i)));
	}
}
