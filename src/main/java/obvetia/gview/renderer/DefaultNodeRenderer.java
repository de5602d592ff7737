/*
 * Draws each graph node as a filled, optionally bordered shape with an optional text label, and
 * answers the bounds and hit-test queries for it. Every visual attribute is read per node from a
 * Data source held in a field. Each source can be replaced through a setter that hands the old and
 * new source to manageAttributes and then calls repaintOnNeed. getNodeShape builds the shape from
 * the node's position and dimension, getNodeBounds widens it by the border, and getLabelBounds
 * places the label around those bounds. draw, getBounds and the hit tests all go through these
 * helpers, so they agree on geometry.
 */
package obvetia.gview.renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obvetia.gview.GraphComponent;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.Size2D;

/**
 * Simple node renderer based on shapes.
 */
@UserPlugin("Renderer par défaut")
public class DefaultNodeRenderer<N, E> extends AbstractRenderer<N, N, E> {

	/**
	 * Per-node attribute sources; each is queried with the node at draw and measure time, so one
	 * source can give different values to different nodes.
	 */
	private Data<N, NodeShape> shapeData;
	private Data<N, LineStroke> borderStyleData;
	private Data<N, LabelPosition> labelPosData;
	private Data<N, Boolean> adjustSizeData;

	private Data<N, ? extends Paint> paintData;
	private Data<N, ? extends Paint> borderPaintData;
	private Data<N, ? extends Paint> labelPaintData;
	private Data<N, ? extends Object> labelData;
	private Data<N, ? extends Number> borderSizeData;

	private double reductionFactor;
	private int labelGap;

	/**
	 * Fill paints that replace the node's own fill while it is highlighted or selected; the border
	 * keeps its paint.
	 */
	private Paint selectPaint;
	private Paint highlightPaint;

	public DefaultNodeRenderer(GraphComponent<N, E> comp) {
		super(comp);
		// Called with no previous source and the component's dimensions, matching the (old, new)
		// argument order every setter below uses.
		manageAttributes(null, getComponent().getDimensions());
		setDetailsFactor(1);
		shapeData = DataUtils.constData(NodeShape.Ellipse);
		borderStyleData = DataUtils.constData(LineStroke.Solid);
		labelPosData = DataUtils.constData(LabelPosition.East);
		adjustSizeData = DataUtils.constData(false);

		paintData = DataUtils.constData(new Color(153, 153, 255));
		borderPaintData = DataUtils.constData(new Color(51, 51, 51));
		labelPaintData = DataUtils.constData(Color.BLACK);
		labelData = DataUtils.identData();
		borderSizeData = DataUtils.constData(2);

		labelGap = 2;
		reductionFactor = 4.0;

		selectPaint = new Color(153, 255, 153);
		highlightPaint = new Color(255, 153, 153);

	}

	@UserProperty("Formes")
	public Data<N, NodeShape> getShapeData() {
		return shapeData;
	}

	@UserProperty("Formes")
	public void setShapeData(Data<N, NodeShape> shapeData) {
		// The old source must be passed before the field is overwritten, since the reference is
		// lost after the assignment; the same order holds in every Data setter.
		manageAttributes(this.shapeData, shapeData);
		this.shapeData = shapeData;
		repaintOnNeed();
	}

	@UserProperty("Styles des bordures")
	public Data<N, LineStroke> getBorderStyleData() {
		return borderStyleData;
	}

	@UserProperty("Styles des bordures")
	public void setBorderStyleData(Data<N, LineStroke> borderStyleData) {
		manageAttributes(this.borderStyleData, borderStyleData);
		this.borderStyleData = borderStyleData;
		repaintOnNeed();
	}

	@UserProperty("Ajuster taille aux labels")
	public Data<N, Boolean> getAdjustSizeData() {
		return adjustSizeData;
	}

	@UserProperty("Ajuster taille aux labels")
	public void setAdjustSizeData(Data<N, Boolean> adjustSizeData) {
		manageAttributes(this.adjustSizeData, adjustSizeData);
		this.adjustSizeData = adjustSizeData;
		repaintOnNeed();
	}

	@UserProperty("Positions des labels")
	public Data<N, LabelPosition> getLabelPositionData() {
		return labelPosData;
	}

	@UserProperty("Positions des labels")
	public void setLabelPositionData(Data<N, LabelPosition> labelPosData) {
		manageAttributes(this.labelPosData, labelPosData);
		this.labelPosData = labelPosData;
		repaintOnNeed();
	}

	@UserProperty("Couleurs des noeuds")
	public Data<N, ? extends Paint> getPaintData() {
		return paintData;
	}

	@UserProperty("Couleurs des noeuds")
	public void setPaintData(Data<N, ? extends Paint> paintData) {
		manageAttributes(this.paintData, paintData);
		this.paintData = paintData;
		repaintOnNeed();
	}

	@UserProperty("Couleurs des bordures")
	public Data<N, ? extends Paint> getBorderPaintData() {
		return borderPaintData;
	}

	@UserProperty("Couleurs bordures")
	public void setBorderPaintData(Data<N, ? extends Paint> borderPaintData) {
		manageAttributes(this.borderPaintData, borderPaintData);
		this.borderPaintData = borderPaintData;
		repaintOnNeed();
	}

	@UserProperty("Textes des labels")
	public Data<N, ? extends Object> getLabelData() {
		return labelData;
	}

	@UserProperty("Textes des labels")
	public void setLabelData(Data<N, ? extends Object> labelData) {
		manageAttributes(this.labelData, labelData);
		this.labelData = labelData;
		repaintOnNeed();
	}

	@UserProperty("Couleurs des labels")
	public Data<N, ? extends Paint> getLabelPaintData() {
		return labelPaintData;
	}

	@UserProperty("Couleurs des labels")
	public void setLabelPaintData(Data<N, ? extends Paint> labelPaintData) {
		manageAttributes(this.labelPaintData, labelPaintData);
		this.labelPaintData = labelPaintData;
		repaintOnNeed();
	}

	@UserProperty("Epaisseurs des bordures")
	public Data<N, ? extends Number> getBorderSizeData() {
		return borderSizeData;
	}

	@UserProperty("Epaisseurs des bordures")
	public void setBorderSizeData(Data<N, ? extends Number> borderSizeData) {
		manageAttributes(this.borderSizeData, borderSizeData);
		this.borderSizeData = borderSizeData;
		repaintOnNeed();
	}

	@UserProperty("Couleur des noeuds sélectionnés")
	public void setSelectPaint(Paint selectPaint) {
		this.selectPaint = selectPaint;
		repaintOnNeed();
	}

	@UserProperty("Couleur des noeuds sélectionnés")
	public Paint getSelectPaint() {
		return selectPaint;
	}
	
	@UserProperty("Couleur des noeuds surlignés")
	public void setHighlightPaint(Paint highlightPaint) {
		this.highlightPaint = highlightPaint;
		repaintOnNeed();
	}

	@UserProperty("Couleur des noeuds surlignés")
	public Paint getHighlightPaint() {
		return highlightPaint;
	}

	@UserProperty("Espace entre noeuds et labels")
	public void setLabelGap(int labelGap) {
		this.labelGap = labelGap;
		repaintOnNeed();
	}

	@UserProperty("Espace entre noeuds et labels")
	public int getLabelGap() {
		return labelGap;
	}

	@UserProperty("Facteur de réduction")
	public void setReductionFactor(double reductionFactor) {
		this.reductionFactor = reductionFactor;
		repaintOnNeed();
	}

	@UserProperty("Facteur de réduction")
	public double getReductionFactor() {
		return reductionFactor;
	}

	@Override
	public void draw(N node, Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Shape shape = getNodeShape(node);
		LineStroke stroke = borderStyleData.get(node);
		Paint paint = paintData.get(node);
		Paint borderPaint = borderPaintData.get(node);
		Number size = borderSizeData.get(node);

		// Fill comes before the border so the border outline is painted on top of it.
		if (shape != null && paint != null) {
			g2d.setPaint(choosePaint(node, paint));
			g2d.fill(shape);
		}

		// The width test uses intValue, so a fractional border such as 0.5 truncates to 0 and no
		// border is drawn, even though the stroke would use the float value.
		if (shape != null && stroke != null && borderPaint != null && size != null && size.intValue() > 0) {
			// The previous stroke is restored afterwards so later drawing on the same Graphics is
			// not left with this node's border stroke.
			Stroke oldStroke = g2d.getStroke();
			g2d.setStroke(stroke.getStroke(size.floatValue()));
			g2d.setPaint(borderPaint);
			g2d.draw(shape);
			g2d.setStroke(oldStroke);
		}

		if (inDetailedMode()) {
			Paint labelPaint = labelPaintData.get(node);
			Object label = labelData.get(node);
			LabelPosition labelPos = labelPosData.get(node);

			if (label != null && labelPos != null && labelPaint != null) {
				changeFont(g2d, 12);
				g2d.setPaint(labelPaint);
				Rectangle2D bounds = getLabelBounds(node, getNodeBounds(node));
				// no label bounds when the node has no shape
				if (bounds != null) {
					int x = (int) bounds.getX();
					// The string is drawn on a baseline placed the font's maximum descent above
					// the bottom of the bounds, so descenders stay inside them; both coordinates
					// are truncated to int.
					int y = (int) (bounds.getY() + bounds.getHeight()) - g2d.getFontMetrics().getMaxDescent();
					g2d.drawString(label.toString(), x, y);
				}
			}

		}

	}

	@Override
	public Rectangle2D getBounds(N node) {
		Rectangle2D result = getNodeBounds(node);

		if (result != null) {
			Rectangle2D labelBounds = getLabelBounds(node, result);
			if (labelBounds != null)
				result.add(labelBounds);
		}

		// Grows the union by 1/zoom in each direction; at zoom 2 that is 0.5.
		growRec(result, 1 / getMetric().getZoom(), 1 / getMetric().getZoom());
		return result;
	}

	@Override
	public boolean isPresentIn(N node, Rectangle2D rec) {
		// Selection by rectangle needs the whole node, border included but label excluded, inside
		// rec.
		Rectangle2D bounds = getNodeBounds(node);
		return bounds != null && rec.contains(bounds);
	}

	@Override
	public boolean isPresentOn(N node, Point2D p) {
		// Point hits test the shape itself, so the label and the part of the border outside the
		// outline do not count.
		Shape shape = getNodeShape(node);
		return shape != null && shape.contains(p);
	}

	@Override
	protected void repaintOnNeed(N object) {
		getComponent().repaintNodeArea(object);
	}

	private Rectangle2D getNodeBounds(N node) {
		Shape s = getNodeShape(node);
		// The shape's bounding box is widened by the border width read for the node; a missing
		// width counts as 0.
		Rectangle2D recBounds = (s != null) ? s.getBounds2D() : null;
		Number size = borderSizeData.get(node);
		double borderSize = (size != null) ? size.doubleValue() : 0;
		if (recBounds != null)
			growRec(recBounds, borderSize, borderSize);
		return recBounds;
	}

	private Shape getNodeShape(N node) {
		Point2D pos = getPosition(node);
		Dimension2D dim = getDimension(node);
		// When adjusting is on, the dimension only grows to fit the label plus labelGap and never
		// shrinks: a 20x20 node with a 40x14 label and a gap of 2 becomes 42x20.
		if (adjustSizeData.get(node)) {
			Object label = labelData.get(node);
			if (label != null) {
				Dimension2D strSize = getStringSize(label.toString());
				dim = new Size2D.Double(Math.max(dim.getWidth(), strSize.getWidth() + labelGap),
						Math.max(dim.getHeight(), strSize.getHeight() + labelGap));
			}
		}
		NodeShape shape = shapeData.get(node);
		// A null shape means nothing is drawn and neither hit test succeeds for the node.
		return (shape != null) ? shape.getShape(pos, dim) : null;
	}

	private Rectangle2D getLabelBounds(N node, Rectangle2D nodeBounds) {
		// Returns null unless detailed mode is on, node bounds exist and label, position and label
		// paint are all set, the same conditions draw checks before drawing text.
		if (!inDetailedMode())
			return null;
		if (nodeBounds == null)
			return null;

		Object label = labelData.get(node);
		LabelPosition labelPos = labelPosData.get(node);
		Paint paint = labelPaintData.get(node);

		if (label != null && labelPos != null && paint != null) {
			Dimension2D strSize = getStringSize(label.toString());
			// labelPos turns the node bounds, text size and gap into a reference point, which
			// getStringBounds combines with the text size.
			return getStringBounds(labelPos.getTextPos(nodeBounds, strSize, labelGap), strSize);
		}

		return null;
	}

	private Paint choosePaint(N node, Paint base) {
		// Highlight is checked first, so a node that is both highlighted and selected gets
		// highlightPaint.
		if (getComponent().getHighlighter().containsNode(node)) {
			return highlightPaint;
		} else if (getComponent().getSelection().containsNode(node)) {
			return selectPaint;
		}

		return base;
	}

}
