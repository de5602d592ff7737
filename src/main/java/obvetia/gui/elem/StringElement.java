/*
 * Edits a String in a JTextField and displays it in a JLabel. listenEditor notifies the listener
 * each time the text field fires an action event.
 */
package obvetia.gui.elem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StringElement extends AbstractGuiElement<String> {
	public JComponent createEditor() {
		return new JTextField();
	}

	public JComponent createRenderer() {
		return new JLabel();
	}

	public String getEditorValue(JComponent component) {
		assertComponent(component, JTextField.class);

		return ((JTextField) component).getText();
	}

	public void setEditorValue(JComponent component, String value) {
		assertComponent(component, JTextField.class);

		((JTextField) component).setText(value);
	}

	public void setRendererValue(JComponent renderer, String value) {
		assertComponent(renderer, JLabel.class);

		((JLabel) renderer).setText(value);
	}

	/**
	 * The listener gets this element and the editor component, not the text, so it reads the value
	 * back through getEditorValue.
	 */
	public void listenEditor(final JComponent editor,
			final GuiElementListener<String> listener) {
		assertComponent(editor, JTextField.class);

		((JTextField) editor).addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				listener.editorChanged(StringElement.this, editor);
			}
		});
	}

	public int getClickCountToEdit() {

		return 2;
	}
}
