package obvetia.gview;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Définit le comportement d'un renderer. Un renderer sert à représenter un
 * élément graphique. Cette interface se focalise sur la représentation de
 * noeuds et d'arêtes.
 * 
 *
 * @param <T>
 *            Type des éléments représentés
 */
public interface GraphRenderer<T> {

	/**
	 * Dessine l'objet graphique concerné
	 * 
	 * @param object
	 *            L'objet à dessiner
	 * @param g
	 *            Contexte graphique dans lequel dessiner cet objet
	 */
	public void draw(T object, Graphics g);

	/**
	 * Teste l'appartenance d'un point à un objet graphique. Un point
	 * appartient à un objet graphique s'il se trouve sur son contour ou s'il
	 * se trouve à l'intérieur de cet objet
	 * 
	 * @param object
	 *            L'objet à tester
	 * @param p
	 *            Le point
	 * @return vrai si le point appartient à cet objet
	 */
	public boolean isPresentOn(T object, Point2D p);

	/**
	 * Teste l'inclusion d'un objet graphique dans un rectangle. Un objet
	 * graphique est inclus dans un rectangle s'il est entièrement contenu à
	 * l'intérieur de ce rectangle
	 * 
	 * @param object
	 *            L'objet à tester
	 * @param r
	 *            Le rectangle
	 * @return vrai si l'objet est inclus dans le rectangle
	 */
	public boolean isPresentIn(T object, Rectangle2D r);

	/**
	 * Modifie le niveau de détaillement
	 * 
	 * @param factor
	 *            Le nouveau niveau de détaillement en pourcentage
	 */
	public void setDetailsFactor(double factor);

	/**
	 * Accesseur - le niveau de détaillement
	 * 
	 * @return Le niveau de détaillement du renderer en pourcentage
	 */
	public double getDetailsFactor();

	/**
	 * Renvoie le rectangle correspondant à la zone minimum où dessiner
	 * l'objet graphique concerné
	 * 
	 * @param object
	 *            L'objet dont on veut connaître la zone de rafraichissement
	 * @return Le rectangle qu'il faudra rafraichir pour redessiner cet objet
	 */
	public Rectangle2D getBounds(T object);

}
