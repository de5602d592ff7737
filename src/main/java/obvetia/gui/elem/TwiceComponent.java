package obvetia.gui.elem;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Used as component to gui-elements that can be used to show two elements. Show
 * "[TextField1] : [TextField2]". The separator text can be set to whatever you
 * want.
 */
public class TwiceComponent extends JPanel {
	private static final long serialVersionUID = 66L;

	private JTextField textField1;
	private JTextField textField2;

	/**
	 * @param separator
	 *            The string in between textFields
	 * @param text1
	 *            first input field text
	 * @param text2
	 *            second field text
	 */
	public TwiceComponent(String separator, String text1, String text2) {

		// BoxLayout on the X axis puts field, separator and field in one row, in the order they
		// are added below.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(new EmptyBorder(0, 0, 0, 0));

		// Five columns sets the preferred width of each field.
		textField1 = new JTextField(text1, 5);
		textField2 = new JTextField(text2, 5);

		// The separator is padded with a space on each side, so ":" shows as " : ".
		JLabel separatorLabel = new JLabel(" " + separator + " ");

		this.add(textField1);
		this.add(separatorLabel);
		this.add(textField2);

	}

	public void setText1(String text) {
		textField1.setText(text);
	}

	public void setText2(String text) {
		textField2.setText(text);
	}

	public String getText1() {
		return textField1.getText();
	}

	public String getText2() {
		return textField2.getText();
	}

	public JTextField getTextField1() {
		return textField1;
	}

	public JTextField getTextField2() {
		return textField2;
	}

	/**
	 * Width may grow without limit but height stays at the preferred height, so a BoxLayout parent
	 * stretches the panel only sideways.
	 */
	public Dimension getMaximumSize() {
		Dimension pref = getPreferredSize();

		return new Dimension(Integer.MAX_VALUE, (int) pref.getHeight());
	}

	public Dimension getMinimumSize() {
		super.setEnabled(false);

		// The minimum equals the preferred size, so layouts never shrink the fields below five
		// columns.
		return getPreferredSize();
	}

	/**
	 * Only the two fields are toggled; the panel's own enabled flag is not changed by this method.
	 */
	public void setEnabled(boolean enabled) {

		textField1.setEnabled(enabled);
		textField2.setEnabled(enabled);
	}
}
