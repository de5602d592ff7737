package obvetia.gui;

import java.util.Collection;

import obvetia.util.Attribute;

/**
 * Boîte de dialogue modale d'édition des propriétés d'un objet. « Valider » écrit
 * les valeurs dans l'objet, « Annuler » le laisse tel qu'il était.
 */
public class PropertiesDialog extends ConfirmDialog {
	private static final long serialVersionUID = 66L;

	private final PropertiesPanel panel;

	public PropertiesDialog(Object target, boolean immediate) {
		this(new PropertiesPanel(target, immediate));
	}

	public <T> PropertiesDialog(T target, Collection<? extends Attribute<T, ?>> attributes, boolean immediate) {
		this(new PropertiesPanel(target, attributes, immediate));
	}

	private PropertiesDialog(PropertiesPanel panel) {
		super(null, "Propri\u00e9t\u00e9s", panel);
		this.panel = panel;
	}

	@Override
	protected void validated() {
		try {
			panel.updateValues();
			super.validated();
		} catch (IllegalArgumentException e) {
			ErrorDialog.showError("Valeur refus\u00e9e.", e.getCause() != null ? e.getCause() : e);
		}
	}
}
