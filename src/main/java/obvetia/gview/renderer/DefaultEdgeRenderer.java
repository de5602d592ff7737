package obvetia.gview.renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obvetia.graph.MultiGraph;
import obvetia.gview.GraphComponent;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.DataUtils;

/**
 * The default edge renderer.
 * Paint, line style, width, arrow shape and label (text, paint and position) can be customized
 * for each edge.
 *
 * @param <N> the node type
 * @param <E> the edge type
 */
public class DefaultEdgeRenderer<N, E> extends AbstractRenderer<E, N, E> {

    private static final int ERROR_MARGIN = 5;

    private static final int EDGE_GAP = 10;

    private static final int MIN_LOOP_RADIUS = 20;

    private static final int ARROW_SIZE = 4;

    // Les accesseurs

    private Data<E, LineStroke> lineStyleData;

    private Data<E, LabelPosition> labelPosData;

    private Data<E, ArrowShape> arrowShapeData;

    private Data<E, ? extends Number> widthData;

    private Data<E, ? extends Paint> paintData;

    private Data<E, ? extends Paint> labelPaintData;

    private Data<E, ? extends Object> labelData;


    // MISCELLANEOUS
    private int labelGap;

    private Paint selectPaint;

    private Paint highlightPaint;


    /**
     * Creates a new default edge renderer.
     *
     * @param component the graph component
     */
    public DefaultEdgeRenderer(GraphComponent<N, E> component) {
        super(component);
        setDetailsFactor(1);

        // Data initialisation

        widthData = DataUtils.constData(1);

        paintData = DataUtils.constData(Color.GRAY);

        lineStyleData = DataUtils.constData(LineStroke.Solid);

        labelPosData = DataUtils.constData(LabelPosition.East);

        labelPaintData = DataUtils.constData(Color.BLACK);

        // With a null label, draw skips every label until label data is set.
        labelData = DataUtils.constData(null);

        arrowShapeData = DataUtils.constData(ArrowShape.Arrow);


        // Miscellaneous
        labelGap = 5;
        selectPaint = new Color(0, 128, 0);
        highlightPaint = new Color(128, 0, 0);
    }

    // GETER/SETER

    /**
     * gets the line style data for edges.
     *
     * @return the line style data
     * @see LineStroke
     */
    @UserProperty("Style des arêtes")
    public Data<E, LineStroke> getLineStyleData() {
        return lineStyleData;
    }

    /**
     * sets the line style data for edges.
     *
     * @param lineStyleData the line strole
     * @see LineStroke
     */
    @UserProperty("Style des arêtes")
    public void setLineStyleData(Data<E, LineStroke> lineStyleData) {
        // The old value must still be in the field when manageAttributes runs, so the assignment
        // comes after it.
        manageAttributes(this.lineStyleData, lineStyleData);
        this.lineStyleData = lineStyleData;
        repaintOnNeed();
    }

    /**
     * gets the label position data.
     *
     * @return the edge label position
     * @see LabelPosition
     */
    @UserProperty("Positions des labels")
    public Data<E, LabelPosition> getLabelPositionData() {
        return labelPosData;
    }

    /**
     * sets the label position data.
     *
     * @param labelPosData the label position data
     * @see LabelPosition
     */
    @UserProperty("Positions des labels")
    public void setLabelPositionData(Data<E, LabelPosition> labelPosData) {
        manageAttributes(this.labelPosData, labelPosData);
        this.labelPosData = labelPosData;
        repaintOnNeed();
    }

    /**
     * gets the arrow shape data.
     *
     * @return the arrow shape data
     */
    @UserProperty("Symboles des flèches")
    public Data<E, ArrowShape> getArrowShapeData() {
        return arrowShapeData;
    }

    /**
     * sets the arrow shape data.
     *
     * @param arrowShapeData the arrow shape data
     * @see ArrowShape
     */
    @UserProperty("Symboles des flèches")
    public void setArrowShapeData(Data<E, ArrowShape> arrowShapeData) {
        manageAttributes(this.arrowShapeData, arrowShapeData);
        this.arrowShapeData = arrowShapeData;
        repaintOnNeed();
    }

    /**
     * gets the width data for edges.
     *
     * @return the width data
     */
    @UserProperty("Epaisseurs des arêtes")
    public Data<E, ? extends Number> getWidthData() {
        return widthData;
    }

    /**
     * sets the width data for edges.
     *
     * @param widthData the width data for edges
     */
    @UserProperty("Epaisseurs des arêtes")
    public void setWidthData(Data<E, ? extends Number> widthData) {
        manageAttributes(this.widthData, widthData);
        this.widthData = widthData;
        repaintOnNeed();
    }

    /**
     * gets the paint data for edges.
     *
     * @return the paint data
     */
    @UserProperty("Couleurs des arêtes")
    public Data<E, ? extends Paint> getPaintData() {
        return paintData;
    }

    /**
     * sets the paint data for edges.
     *
     * @param paintData the paint data
     */
    @UserProperty("Couleurs des arêtes")
    public void setPaintData(Data<E, ? extends Paint> paintData) {
        manageAttributes(this.paintData, paintData);
        this.paintData = paintData;
        repaintOnNeed();
    }

    /**
     * gets the label data for edges.
     *
     * @return the label data
     */
    @UserProperty("Textes des labels")
    public Data<E, ? extends Object> getLabelData() {
        return labelData;
    }

    /**
     * sets the label data for edges.
     *
     * @param labelData the label data
     */
    @UserProperty("Textes des labels")
    public void setLabelData(Data<E, ? extends Object> labelData) {
        manageAttributes(this.labelData, labelData);
        this.labelData = labelData;
        repaintOnNeed();
    }

    /**
     * gets the label paint data.
     *
     * @return the label paint data
     */
    @UserProperty("Couleurs des labels")
    public Data<E, ? extends Paint> getLabelPaintData() {
        return labelPaintData;
    }

    /**
     * sets the label paint data.
     *
     * @param labelPaintData the label paint data
     */
    @UserProperty("Couleurs des labels")
    public void setLabelPaintData(Data<E, ? extends Paint> labelPaintData) {
        manageAttributes(this.labelPaintData, labelPaintData);
        this.labelPaintData = labelPaintData;
        repaintOnNeed();
    }

    /**
     * sets the color of selected edges.
     *
     * @param selectPaint the color of selected edges
     */
    @UserProperty("Couleur des arêtes sélectionnées")
    public void setSelectPaint(Paint selectPaint) {
        this.selectPaint = selectPaint;
        repaintOnNeed();
    }

    /**
     * gets the color of selected edges.
     *
     * @return the color of selected edges
     */
    @UserProperty("Couleur des arêtes sélectionnées")
    public Paint getSelectPaint() {
        return selectPaint;
    }

    /**
     * sets the color of highlighted edges.
     *
     * @param highlightPaint the color of highlighted edges
     */
    @UserProperty("Couleur des arêtes surlignées")
    public void setHighlightPaint(Paint highlightPaint) {
        this.highlightPaint = highlightPaint;
        repaintOnNeed();
    }

    /**
     * gets the color of highlighted edges.
     *
     * @return the color of highlighted edges
     */
    @UserProperty("Couleur des arêtes surlignées")
    public Paint getHighlightPaint() {
        return highlightPaint;
    }

    /**
     * sets the label gap.
     *
     * @param labelGap the label gap
     */
    @UserProperty("Espace entre arêtes et labels")
    public void setLabelGap(int labelGap) {
        this.labelGap = labelGap;
        repaintOnNeed();
    }

    /**
     * gets the label gap.
     *
     * @return the label gap
     */
    @UserProperty("Espace entre arêtes et labels")
    public int getLabelGap() {
        return labelGap;
    }

    @Override
    public void draw(E object, Graphics graphics) {
        Graphics2D g2D = (Graphics2D) graphics;
        Shape edgeShape = getEdgeShape(object);

        Paint paint = paintData.get(object);
        LineStroke lineStyle = lineStyleData.get(object);
        Number lineWidth = widthData.get(object);

        Stroke oldStroke;

        if (edgeShape != null && paint != null && lineStyle != null
                && lineWidth != null) {
            oldStroke = g2D.getStroke();
            g2D.setPaint(choosePaint(object, paint));
            g2D.setStroke(lineStyle.getStroke(lineWidth.floatValue()));
            g2D.draw(edgeShape);
            // The stroke is restored so the next renderer on this Graphics is not left with this
            // edge's stroke.
            g2D.setStroke(oldStroke);
        }
        if (inDetailedMode()) {

            Object label = labelData.get(object);
            LabelPosition labelPos = labelPosData.get(object);
            Paint labelPaint = labelPaintData.get(object);
            ArrowShape arrowShape = arrowShapeData.get(object);
            // dessin de la fleche
            if (arrowShape != null && paint != null && lineWidth != null
                    && getGraph().isDirected()) {
                g2D.setPaint(choosePaint(object, paint));
                g2D.fill(getArrowShape(object));
            }
            if (labelPos != null && labelPaint != null && label != null) {
                changeFont(g2D, 12);
                g2D.setPaint(labelPaint);
                // Not null here, because this branch checks the same values and the same mode that
                // getLabelBounds needs.
                Rectangle2D labelBounds = getLabelBounds(object);
                int x = (int) labelBounds.getX();
                // drawString takes a baseline, so the bottom of the bounds is lifted by the font's
                // maximum descent.
                int y = (int) (labelBounds.getY() + labelBounds.getHeight())
                        - g2D.getFontMetrics().getMaxDescent();
                g2D.drawString(label.toString(), x, y);
            }

        }
    }

    @Override
    public Rectangle2D getBounds(E object) {
        // The ARROW_SIZE margin keeps arrow heads, which stick out past the line, inside the
        // repaint area.
        Rectangle2D arrowsBounds = getEdgeBounds(object, ARROW_SIZE);

        if (inDetailedMode()) {
            Rectangle2D labelBounds = getLabelBounds(object);
            if (labelBounds != null) {
                arrowsBounds.add(labelBounds);
            }
        }
        return arrowsBounds;
    }


    @Override
    public boolean isPresentIn(E edge, Rectangle2D region) {
        Rectangle2D bounds = getEdgeBounds(edge, 0);
        // The edge counts only when its unpadded bounds lie wholly inside the region.
        return region.contains(bounds);
    }

    @Override
    public boolean isPresentOn(E edge, Point2D point) {
        double lineWidth = 0;

        Number lineWidthD = widthData.get(edge);
        if (lineWidthD != null)
            lineWidth = lineWidthD.doubleValue();
        // The tolerance shrinks as the zoom grows and widens with the stroke: a zoom of 5 and a
        // width of 1 give 5 / 5 + 1 = 2.
        double errorMargin = ERROR_MARGIN / getMetric().getZoom() + lineWidth;

        // The cheap bounds test comes before the shape tests and is padded by the same tolerance,
        // so no hit is lost.
        if (getEdgeBounds(edge, (int) errorMargin).contains(point)) {
            Shape edgeShape = getEdgeShape(edge);
            Rectangle2D.Double pickBox = new Rectangle2D.Double(
                    point.getX() - errorMargin, point.getY() - errorMargin,
                    errorMargin * 2, errorMargin * 2);

            // Shape.contains closes an open curve with its chord, so a cubic edge reports a hit
            // only when the pick box crosses the curve, is not wholly inside the curve-and-chord
            // area, and does not touch the straight chord. A Line2D never contains a rectangle, so
            // straight edges need only the intersects test.
            if (edgeShape instanceof CubicCurve2D) {
                return edgeShape.intersects(pickBox)
                        && !edgeShape.contains(pickBox)
                        && !getLineShape(edge).intersects(pickBox);
            } else {
                return edgeShape.intersects(pickBox)
                        && !edgeShape.contains(pickBox);
            }
        }
        return false;
    }

    @Override
    protected void repaintOnNeed(E changedElement) {
        getComponent().repaintEdgeArea(changedElement);
    }

    /*
     * Get the rectangle bounding the edge and all its segments
     */
    private Rectangle2D getEdgeBounds(E edge, int margin) {
        Rectangle bounds = getEdgeShape(edge).getBounds();

        Number lineWidthD = widthData.get(edge);
        double lineWidth = 0;
        if (lineWidthD != null)
            lineWidth = lineWidthD.doubleValue();

        // Each side grows by the margin plus the stroke width, so thick strokes stay inside the
        // bounds.
        growRec(bounds, margin + lineWidth, margin + lineWidth);

        return bounds;
    }

    /*
     * Get the bound of the edge label
     */
    private Rectangle2D getLabelBounds(E edge) {

        if (inDetailedMode()) {
            Object label = labelData.get(edge);
            LabelPosition labelPos = labelPosData.get(edge);
            Paint labelPaint = labelPaintData.get(edge);

            if (label != null && labelPos != null && labelPaint != null) {

                Dimension2D stringSize = getStringSize(label
                        .toString());

                // the label is placed around the arrow, or around the middle of the edge
                Shape arrowShape = getArrowShape(edge);
                Rectangle labelAnchor;
                // The label is anchored to the arrow bounds even in undirected graphs, where no
                // arrow is drawn. Without an arrow, a 1 by 1 box at the middle is used.
                if (arrowShape != null)
                    labelAnchor = arrowShape.getBounds();
                else {
                    Point2D middle = middle(edge);
                    labelAnchor = new Rectangle((int) middle.getX(),
                            (int) middle.getY(), 1, 1);
                }

                Point2D labelBounds = labelPos.getTextPos(labelAnchor,
                        stringSize, labelGap);
                return getStringBounds(labelBounds, stringSize);
            }
        }

        // Null when not in detailed mode or when label, position or paint is missing; getBounds
        // checks for it.
        return null;
    }

    /*
     * Get the shape for the arrow for an edge
     */
    private Shape getArrowShape(E edge) {
        Shape arrowShape = null;
        if (inDetailedMode()) {
            Point2D middle = middle(edge);
            Point2D orientation = orientation(edge);
            ArrowShape arrowShapeShape = arrowShapeData.get(edge);
            Number arrowShapeLength = widthData.get(edge);
            if (arrowShapeShape != null && arrowShapeLength != null) 
                arrowShape = arrowShapeShape.getShape(middle, orientation, ARROW_SIZE
                            + arrowShapeLength.intValue());

        }
        return arrowShape;

    }

    /*
     * get the line shape of an edge
     */
    private Shape getEdgeShape(E edge) {
        // The loop test must come first, because a loop may also have a nonzero index.
        if (getGraph().isLoop(edge))
            return getLoopShape(edge);
        else if (getIdxPos(edge) != 0)
            return getCubicShape(edge);
        else
            return getLineShape(edge);
    }

    /*
     * get the middle point of an edge
     */
    private Point2D middle(E edge) {
        if (getGraph().isLoop(edge))
            return middleLoopShape(edge);
        else if (getIdxPos(edge) != 0)
            return middleCubicShape(edge);
        else
            return middleLineShape(edge);
    }

    /*
     * get the orientation point of an edge
     */
    private Point2D orientation(E edge) {
        if (getGraph().isLoop(edge))
            return orientationLoopShape(edge);
        else if (getIdxPos(edge) != 0)
            return orientationCubicShape(edge);
        else
            return orientationLineShape(edge);
    }

    /*
     * Compute the orientation of the arrow of a loop edge
     */
    private Point2D orientationLoopShape(E edge) {
        N source = getGraph().getSource(edge);
        // Loops on one node are spread evenly around it, starting at 45 degrees: two loops sit at
        // pi/4 and 5pi/4. This angle must match middleLoopShape and getLoopShape so the arrow
        // lands on the drawn loop.
        double angle = (getIdxPos(edge) * 2 * Math.PI / getNbEdges(
                source, source)) + Math.PI / 4;

        // (-sin, cos) is perpendicular to the radius direction (cos, sin), so it is the tangent at
        // the loop tip.
        return new Point2D.Double(-Math.sin(angle), Math.cos(angle));

    }

    /*
     * Compute the orientation of the arrow of an edge between nodes with idx
     */
    private Point2D orientationCubicShape(E edge) {

        CubicCurve2D cubicShape = getCubicShape(edge);
        CubicCurve2D shapeLeft = cubicShape;
        // The static subdivide reads every coordinate before writing the left half back into the
        // same curve. That half ends at the curve point for t = 0.5, and its last control point
        // gives the tangent there.
        CubicCurve2D.subdivide(cubicShape, shapeLeft, null);
        // This points from the target side toward the source side, the same way as the
        // straight-edge orientation, because the curve starts at the target.
        return normalize(shapeLeft.getP2(), shapeLeft.getCtrlP2());

    }

    /*
     * Compute the orientation of the arrow of an edge between nodes without idx
     */
    private Point2D orientationLineShape(E edge) {
        Line2D lineShape = getLineShape(edge);
        // P1 minus P2 points from target to source, matching the curved case.
        return normalize(lineShape.getP1(), lineShape.getP2());
    }

    /*
     * Compute the middle of an edge between nodes with idx
     */
    private Point2D middleCubicShape(E edge) {
        CubicCurve2D cubicShape = getCubicShape(edge);
        CubicCurve2D shapeLeft = cubicShape;
        CubicCurve2D.subdivide(cubicShape, shapeLeft, null);
        return shapeLeft.getP2();
    }

    /*
     * Compute the middle of an edge between nodes without idx
     */
    private Point2D middleLineShape(E edge) {
        N source = getGraph().getSource(edge);
        N target = getGraph().getTarget(edge);
        Point2D srcPos = getPosition(source);
        Point2D tgtPos = getPosition(target);
        return new Point2D.Double(srcPos.getX() / 2 + tgtPos.getX() / 2,
                srcPos.getY() / 2 + tgtPos.getY() / 2);
    }

    /*
     * Compute the point in the middle of the loop
     */
    private Point2D middleLoopShape(E edge) {

        N source = getGraph().getSource(edge);
        Point2D sourcePos = getPosition(source);
        double angle = (getIdxPos(edge) * 2 * Math.PI / getNbEdges(
                source, source)) + Math.PI / 4;
        double radius = getLoopRadius(source);

        return new Point2D.Double(sourcePos.getX() + radius * Math.cos(angle),
                sourcePos.getY() + radius * Math.sin(angle));

    }

    /*
     * Compute the parameteres of the bezier curve that represents the edge
     * between a and b
     */
    private CubicCurve2D getCubicShape(E edge) {
        N source = getGraph().getSource(edge);
        N target = getGraph().getTarget(edge);
        Point2D srcPos = getPosition(source);
        Point2D tgtPos = getPosition(target);

        // vecteur normale à l'espace entre 2 Arretes
        Point2D gapV = gapVect(srcPos, tgtPos, getIdxPos(edge));
        // Swapping the gap components and negating one turns them perpendicular to the edge.
        // Doubling them at index 1 with a full gap puts both control points 20 units off the
        // straight line.
        double x1 = tgtPos.getX() + gapV.getY() * 2;
        double y1 = tgtPos.getY() - gapV.getX() * 2;
        double x2 = srcPos.getX() + gapV.getY() * 2;
        double y2 = srcPos.getY() - gapV.getX() * 2;

        return new CubicCurve2D.Double(tgtPos.getX(), tgtPos.getY(), x1, y1,
                x2, y2, srcPos.getX(), srcPos.getY());
    }

    /*
     * Simply get a line between the nodes extremities
     */
    private Line2D getLineShape(E edge) {
        N source = getGraph().getSource(edge);
        N target = getGraph().getTarget(edge);
        Point2D sourcePos = getPosition(source);
        Point2D targetPos = getPosition(target);

        return new Line2D.Double(sourcePos, targetPos);
    }

    /*
     * Compute the shape of a loop edge, made of two quadratic curves
     * starting and ending at the source node
     */
    private Shape getLoopShape(E edge) {
        N source = getGraph().getSource(edge);
        double angle = (getIdxPos(edge) * 2 * Math.PI / getNbEdges(
                source, source)) + Math.PI / 4;

        double radius = getLoopRadius(source);
        Point2D sourcePos = getPosition(source);

        Point2D ctrlPoint = new Point2D.Double(sourcePos.getX() + radius
                * Math.cos(angle), sourcePos.getY() + radius * Math.sin(angle));
        Point2D normale = normalize(sourcePos, ctrlPoint);
        Point2D normaleSym = new Point2D.Double(-normale.getY(),
                normale.getX());
        // The two control points lie half a radius on either side of the tip, across the
        // node-to-tip direction, which widens the loop into a teardrop.
        double x1 = ctrlPoint.getX() + normaleSym.getX() * radius / 2;
        double y1 = ctrlPoint.getY() + normaleSym.getY() * radius / 2;

        double x2 = ctrlPoint.getX() - normaleSym.getX() * radius / 2;
        double y2 = ctrlPoint.getY() - normaleSym.getY() * radius / 2;

        Path2D path = new GeneralPath();
        path.moveTo(sourcePos.getX(), sourcePos.getY());
        path.quadTo(x1, y1, ctrlPoint.getX(), ctrlPoint.getY());
        path.quadTo(x2, y2, sourcePos.getX(), sourcePos.getY());

        return path;
    }

    private Paint choosePaint(E edge, Paint paint) {
        // Highlighting wins over selection when an edge is in both.
        if (getComponent().getHighlighter().containsEdge(edge))
            return highlightPaint;
        else if (getComponent().getSelection().containsEdge(edge))
            return selectPaint;
        else
            return paint;
    }

    private int getIdxPos(E edge) {
        int idxPos = 0;
        if (isMultiGraph()) {
            MultiGraph<N, E> mGraph = (MultiGraph<N, E>) getComponent()
                    .getGraph();
            idxPos = mGraph.edgeIndex(edge);

            E opEdge = mGraph.getEdge(mGraph.getTarget(edge), mGraph
                    .getSource(edge));
            if (opEdge != null && !opEdge.equals(edge)
                    && mGraph.getSource(edge).hashCode() > mGraph.getTarget(edge).hashCode()) {
                idxPos++;
            }

        } else if (getGraph().isDirected()) {
            N source = getGraph().getSource(edge);
            N target = getGraph().getTarget(edge);
            if (getGraph().edgeExists(target, source))
                idxPos = target.hashCode() > source.hashCode()? 0 : 1;
        }

        return idxPos;
    }

    private int getNbEdges(N source, N target) {
        if (isMultiGraph()) {
            return ((MultiGraph) getGraph())
                    .getAllEdges(source, target).size();
        }

        // Without a multi-graph there is at most one edge per ordered pair.
        return getGraph().edgeExists(source, target) ? 1 : 0;
    }


    private Point2D gapVect(Point2D a, Point2D b, int idx) {
        Point2D normaleVect = normalize(a, b);

        double distMax = EDGE_GAP;
        double ab = a.distance(b);

        // The gap is min(EDGE_GAP, sqrt(2 * distance)): nodes 18 apart give 6 per index, nodes 200
        // apart give 10. The result points along a-b, scaled by the gap times idx.
        if (distMax > Math.sqrt(ab * 2))
            distMax = Math.sqrt(ab * 2);

        double gapX = normaleVect.getX() * distMax * idx;
        double gapY = normaleVect.getY() * distMax * idx;
        return new Point2D.Double(gapX, gapY);

    }


    private double getLoopRadius(N source) {
        Rectangle2D bounds = getComponent().getNodeRenderer().getBounds(
                source);
        // A 30 by 20 node gives a radius of 20 + 15 = 35, so the loop tip always clears the node
        // outline.
        return MIN_LOOP_RADIUS + Math.max(bounds.getWidth(), bounds.getHeight()) / 2;
    }

    private boolean isMultiGraph() {
        return getGraph() instanceof MultiGraph;
    }

    /**
     * Returns the unit vector from b to a. The two points must differ, since equal points give NaN
     * components.
     */
    private Point2D normalize(Point2D a, Point2D b) {
        double diffX = a.getX() - b.getX();
        double diffY = a.getY() - b.getY();
        double dist = Math.sqrt(diffX * diffX + diffY * diffY);
        return new Point2D.Double(diffX / dist, diffY / dist);
    }

}
