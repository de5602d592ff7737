package obvetia.example;

import javax.swing.JComponent;

/**
 * Composant pour les exemples, un exemple doit toujours fournir une description.
 */
public interface Example {
	
	/**
	 * Initialiser l'exemple, si ce n'est pas encore fait.
	 */
	public void initialize();
	
	/**
	 * Verifier si l'exemple a été initialisé.
	 */
	public boolean isInitialized();
	
	/**
	 * Obtenir le JComponent correspondant à l'exemple (panel...)
	 */
	public JComponent getComponent();
	
	/**
	 * La description de l'exemple, en texte simple.
	 */
	public String getDescription();
	
	/**
	 * Titre de l'exemple.
	 */
	public String getTitle();
}
