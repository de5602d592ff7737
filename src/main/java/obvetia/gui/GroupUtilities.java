package obvetia.gui;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Une classe utilitaire pour aider le traitement des interfaces utilisant la librairie
 * <i>GroupLayout</i>. Ne peut tre instancie.
 */
public final class GroupUtilities {

	/**
	 * Only static helpers are offered here.
	 */
	private GroupUtilities() {
		// Empche l'instanciation de cette classe utilitaire
	}

	/**
	 * Construit une grille avec les colonnes spcifies. Les composants d'une même ligne doivent avoir
	 * le mme indice pour les deux colonnes. Les deux colonnes doivent avoir le mme nombre de
	 * lments.
	 * <p>
	 * Exemple d'utilisation :
	 * 
	 * <pre>
	 * GroupUtilities.makeGrid(panel, new JComponent[] { labelNom, labelAge, labelPays }, new JComponent[] { fieldNom, fieldAge, fieldPays });
	 * </pre>
	 * 
	 * @param container Le panneau sur lequel crire la grille
	 * @param lstColumn1 La liste des composants de la premire colonne
	 * @param lstColumn2 La liste des composants de la deuxime colonne
	 * @throws IllegalArgumentException Si les deux listes n'ont pas la mme longueur
	 */
	public static void makeGrid(JComponent container, JComponent[] lstColumn1,
			JComponent[] lstColumn2) {
		// V\u00E9rifie si les deux listes ont la m\u00EAme longueur
		if (lstColumn1.length != lstColumn2.length) {
			// The length check comes before any layout change, so the container keeps its previous
			// layout when the lengths differ.
			throw new IllegalArgumentException("The two columns must have the same length");
		}

		// The layout is installed on the container here. Any earlier layout is replaced.
		GroupLayout groupLayout = new GroupLayout(container);
		container.setLayout(groupLayout);

		// Auto-Cr\u00E9e des espaces entre chaque \u00E9l\u00E9ment
		groupLayout.setAutoCreateGaps(true);

		// Cr\u00E9e un gap autour des \u00E9l\u00E9ments
		groupLayout.setAutoCreateContainerGaps(true);

		// Cr\u00E9e le groupement vertical des \u00E9l\u00E9ments
		SequentialGroup vGroup = groupLayout.createSequentialGroup();

		// Ajoute les composants ligne par ligne
		for (int i = 0; i < lstColumn1.length; i++) {
			// Cr\u00E9e une nouvelle ligne
			Group line = groupLayout.createParallelGroup(Alignment.BASELINE);

			// Ajoute les deux composants en les alignant dans une m\u00EAme ligne
			line.addComponent(lstColumn1[i]).addComponent(lstColumn2[i]);

			// Ajoute la ligne au groupement vertical
			vGroup.addGroup(line);
		}

		// Applique le groupement vertical au layout
		groupLayout.setVerticalGroup(vGroup);

		// Cr\u00E9e le groupement horizontal des deux colonnes de composants
		SequentialGroup hGroup = groupLayout.createSequentialGroup();

		// Cr\u00E9e les colonnes pour les deux listes
		ParallelGroup column1Group = groupLayout.createParallelGroup();
		// GroupLayout needs every component in both a horizontal and a vertical group. Each pair
		// is therefore added again here after the row groups. Each column is as wide as its widest
		// component.
		ParallelGroup column2Group = groupLayout.createParallelGroup();

		// Ajoute tous les composants  leur groupe
		for (int i = 0; i < lstColumn1.length; i++) {
			// Ajoute le composant de chaque colonne
			column1Group.addComponent(lstColumn1[i]);
			column2Group.addComponent(lstColumn2[i]);
		}

		// Ajoute les deux groupes au gestionnaire
		hGroup.addGroup(column1Group).addGroup(column2Group);

		// Applique le groupement horizontal
		groupLayout.setHorizontalGroup(hGroup);
	}

	/**
	 * Construit une grille avec les colonnes spcifies. La commodit d'utiliser cette mthode
	 * est que l'on peut passer en paramtre le nom des composants contenus dans la colonne 1 sans
	 * avoir  crer des instances de <i>JLabel</i>.
	 * <p>
	 * Les composants d'une même ligne doivent avoir le mme indice pour les deux colonnes. Les deux
	 * colonnes doivent avoir le mme nombre de lments.
	 * <p>
	 * Exemple d'utilisation :
	 * 
	 * <pre>
	 * GroupUtilities.makeGrid(panel, new String[] { &quot;Nom&quot;, &quot;Age&quot;, &quot;Pays&quot; }, new JComponent[] { fieldNom, fieldAge, fieldPays });
	 * </pre>
	 * 
	 * @param container Le panneau sur lequel crire la grille
	 * @param names Les noms des champs de ce panneau
	 * @param fields Les champs associs  chaque libell
	 * @throws IllegalArgumentException Si les deux listes n'ont pas la mme longueur
	 * @see #makeGrid(JComponent, JComponent[], JComponent[])
	 */
	public static void makeGrid(JComponent container, String[] names, JComponent[] fields) {
		// Cre une liste de composants pour la première colonne
		JLabel[] lstColumn1 = new JLabel[names.length];

		// Cre un JLabel  partir des noms donns
		for (int i = 0; i < names.length; i++) {
			// The names array and fields are not compared here. The delegated call throws if their
			// lengths differ.
			lstColumn1[i] = new JLabel(names[i]);
		}

		// Construit la grille
		makeGrid(container, lstColumn1, fields);
	}

}
