/*
 * Configures a node renderer through user-editable properties and hands every drawing and
 * hit-testing call to an internal DefaultNodeRenderer. Each setter records its value in a local
 * field, which the matching getter returns, and pushes the same value into the inner renderer,
 * mostly wrapped as constant data so that all nodes share that value. The constructor runs the
 * setters once with defaults, so the inner renderer is configured before the first draw.
 */
package obvetia.gview.renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obvetia.gview.GraphComponent;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.DataUtils;

@UserPlugin("Renderer simple")
public class SimpleNodeRenderer<N, E> extends AbstractRenderer<N, N, E> {

	/**
	 * Does the actual drawing; the local fields only mirror what was last pushed into it.
	 */
	private DefaultNodeRenderer<N, E> parentRenderer;
	private int borderSize, labelGap;
	private Color fillColor;
	private Color borderColor;
	private Color labelColor;
	private Color selectColor;
	private Color highlightColor;
	private NodeShape shape;
	private LineStroke borderStyle;
	private boolean adjustSize;
	private LabelPosition labelPosition;

	private double reductionFactor;

	public SimpleNodeRenderer(GraphComponent<N, E> component) {
		super(component);

		// Must be created before the setter calls below, since each setter forwards to it.
		parentRenderer = new DefaultNodeRenderer<N, E>(component);

		// Defaults go through the setters rather than plain field assignments so the inner
		// renderer receives them too; for instance the fill becomes the color (153, 153, 255) and
		// labels sit east of the node with a gap of 5.
		setDetailsFactor(1.00);
		setReductionFactor(4.0);
		setFillColor(new Color(153, 153, 255));
		setShape(NodeShape.Ellipse);
		setBorderStyle(LineStroke.Solid);
		setBorderSize(2);
		setBorderColor(new Color(0x33, 0x33, 0x33));
		setLabelColor(Color.BLACK);
		setLabelPosition(LabelPosition.East);
		setAdjustSize(false);

		setSelectColor(new Color(128, 0, 0));
		setHighlightColor(new Color(128, 0, 0));

		setLabelGap(5);

	}

	@UserProperty("Facteur de réduction")
	public double getReductionFactor() {
		return reductionFactor;
	}

	@UserProperty("Facteur de réduction")
	public void setReductionFactor(double reductionFactor) {
		// Zero is accepted; only a negative factor fails this check.
		assertParam(reductionFactor >= 0.0, "Le rayon min. ne peut-être négatif");

		this.reductionFactor = reductionFactor;
		parentRenderer.setReductionFactor(reductionFactor);
	}

	@UserProperty("Couleur de remplissage")
	public Color getFillColor() {
		return fillColor;
	}

	@UserProperty("Couleur de remplissage")
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		// Wraps the color as constant data, so every node gets the same fill rather than a
		// per-node value.
		parentRenderer.setPaintData(newConstData(fillColor));
	}

	@UserProperty("Forme détaillée")
	public NodeShape getShape() {
		return shape;
	}

	@UserProperty("Forme détaillée")
	public void setShape(NodeShape shape) {
		this.shape = shape;
		parentRenderer.setShapeData(newConstData(shape));
	}

	@UserProperty("Style des bordures")
	public LineStroke getBorderStyle() {
		return borderStyle;
	}

	@UserProperty("Style des bordures")
	public void setBorderStyle(LineStroke borderStyle) {
		this.borderStyle = borderStyle;
		parentRenderer.setBorderStyleData(newConstData(borderStyle));
	}

	@UserProperty("Epaisseur des bordures")
	public int getBorderSize() {
		return borderSize;
	}

	@UserProperty("Epaisseur des bordures")
	public void setBorderSize(int borderSize) {
		// A size of 0 passes; only negative sizes fail this check.
		assertParam(borderSize >= 0, "L'épaisseur de la ligne ne peut-être négatif");

		this.borderSize = borderSize;
		parentRenderer.setBorderSizeData(newConstData(borderSize));
	}

	@UserProperty("Couleur des bordures")
	public Color getBorderColor() {
		return borderColor;
	}

	@UserProperty("Couleur des bordures")
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		parentRenderer.setBorderPaintData(newConstData(borderColor));
	}

	@UserProperty("Couleur des labels")
	public Color getLabelColor() {
		return labelColor;
	}

	@UserProperty("Couleur des labels")
	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
		parentRenderer.setLabelPaintData(newConstData(labelColor));
	}

	@UserProperty("Position des labels")
	public LabelPosition getLabelPosition() {
		return labelPosition;
	}

	@UserProperty("Position des labels")
	public void setLabelPosition(LabelPosition labelPosition) {
		this.labelPosition = labelPosition;
		parentRenderer.setLabelPositionData(newConstData(labelPosition));
	}

	@UserProperty("Ajuster taille aux labels")
	public boolean isAdjustSize() {
		return adjustSize;
	}

	@UserProperty("Ajuster taille aux labels")
	public void setAdjustSize(boolean adjustSize) {
		this.adjustSize = adjustSize;
		parentRenderer.setAdjustSizeData(newConstData(adjustSize));
	}

	@UserProperty("Couleur des noeuds sélectionnés")
	public Color getSelectColor() {
		return selectColor;
	}

	@UserProperty("Couleur des noeuds sélectionnés")
	public void setSelectColor(Color selectColor) {
		this.selectColor = selectColor;
		// Unlike most properties, the selection and highlight colors are passed as plain values,
		// not wrapped as data.
		parentRenderer.setSelectPaint(selectColor);
	}

	@UserProperty("Couleur des noeuds surlignés")
	public void setHighlightColor(Color color) {
		this.highlightColor = color;
		parentRenderer.setHighlightPaint(color);
	}

	@UserProperty("Couleur des noeuds surlignés")
	public Color getHighlightColor() {
		return highlightColor;
	}

	@UserProperty("Espace entre noeuds et labels")
	public int getLabelGap() {
		return labelGap;
	}

	@UserProperty("Espace entre noeuds et labels")
	public void setLabelGap(int labelGap) {
		// No range check here, unlike the border size and reduction factor.
		this.labelGap = labelGap;
		parentRenderer.setLabelGap(labelGap);
	}

	@Override
	public void draw(N node, Graphics g) {
		parentRenderer.draw(node, g);
	}

	@Override
	public Rectangle2D getBounds(N node) {
		return parentRenderer.getBounds(node);
	}

	@Override
	public boolean isPresentIn(N node, Rectangle2D rect) {
		return parentRenderer.isPresentIn(node, rect);
	}

	@Override
	public boolean isPresentOn(N node, Point2D pt) {
		return parentRenderer.isPresentOn(node, pt);
	}

	@Override
	protected void repaintOnNeed(N node) {
		// Delegates the repaint to the component, scoped to the area of the given node.
		getComponent().repaintNodeArea(node);
	}
	
	/**
	 * Wraps one value as constant data for the inner renderer; the type parameter lets this single
	 * helper serve colors, shapes, sizes, booleans and enums.
	 */
	private <T> Data<N, T> newConstData(T value) {
		return DataUtils.constData(value);
	}

}
