/*
 * Converts between DOT shape names and the renderer's NodeShape values in both directions through
 * two static lookup tables, with INV_INSTANCE built from INSTANCE by ConverterUtils.invert. The
 * mapping is lossy: many DOT names collapse onto one shape, so a round trip can change a name,
 * e.g. "house" reads as Rectangle, which writes back as "rectangle". Static fields initialize in
 * textual order, so both tables are still null while INSTANCE and INV_INSTANCE are created.
 */
package obvetia.io.dot;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import obvetia.gview.renderer.NodeShape;
import obvetia.util.Converter;
import obvetia.util.ConverterUtils;

public class NodeShapeConverter implements Converter<String, NodeShape> {

	public static final NodeShapeConverter INSTANCE = new NodeShapeConverter();

	public static final Converter<NodeShape, String> INV_INSTANCE = ConverterUtils.invert(INSTANCE);

	@Override
	public NodeShape convert(String value) {

		// Trimming and lowercasing let " Box " match the lowercase key "box".
		value = value != null ? value.trim().toLowerCase() : null;

		// Null or blank input means no shape at all.
		if (value == null || value.isEmpty()) {
			return null;
		} else if (STRING_TO_SHAPE.containsKey(value)) {
			return STRING_TO_SHAPE.get(value);
		} else {
			return NodeShape.Rectangle;
		}
	}

	@Override
	public String convertBack(NodeShape source) {

		// A null or unmapped shape writes as "box"; EnumMap.containsKey returns false for null
		// rather than throwing.
		if (SHAPE_TO_STRING.containsKey(source)) {
			return SHAPE_TO_STRING.get(source);
		} else {
			return "box";
		}
	}

	/**
	 * RoundRectangle shares "rectangle" with Rectangle, so it reads back as Rectangle.
	 */
	private static final Map<NodeShape, String> SHAPE_TO_STRING;
	static {
		SHAPE_TO_STRING = new EnumMap<NodeShape, String>(NodeShape.class);
		SHAPE_TO_STRING.put(NodeShape.Diamond, "diamond");
		SHAPE_TO_STRING.put(NodeShape.Ellipse, "ellipse");
		SHAPE_TO_STRING.put(NodeShape.DoubleEllipse, "doublecircle");
		SHAPE_TO_STRING.put(NodeShape.Pentagon, "pentagon");
		SHAPE_TO_STRING.put(NodeShape.Hexagon, "hexagon");
		SHAPE_TO_STRING.put(NodeShape.Septagon, "septagon");
		SHAPE_TO_STRING.put(NodeShape.Octogon, "octagon");
		SHAPE_TO_STRING.put(NodeShape.InvertedTrapezium, "invtrapezium");
		SHAPE_TO_STRING.put(NodeShape.InvertedTriangle, "invtriangle");
		SHAPE_TO_STRING.put(NodeShape.Parallelogram, "parallelogram");
		SHAPE_TO_STRING.put(NodeShape.Rectangle, "rectangle");
		SHAPE_TO_STRING.put(NodeShape.RoundRectangle, "rectangle");
		SHAPE_TO_STRING.put(NodeShape.Trapezium, "trapezium");
		SHAPE_TO_STRING.put(NodeShape.Triangle, "triangle");
		SHAPE_TO_STRING.put(NodeShape.Egg, "egg");
		SHAPE_TO_STRING.put(NodeShape.Folder, "folder");
	}

	/**
	 * Keys must be lowercase since convert lowercases input before lookup; null values mean the
	 * node is drawn without a shape.
	 */
	private static final Map<String, NodeShape> STRING_TO_SHAPE;
	static {
		STRING_TO_SHAPE = new HashMap<String, NodeShape>();
		STRING_TO_SHAPE.put("box", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("polygon", NodeShape.Septagon);
		STRING_TO_SHAPE.put("ellipse", NodeShape.Ellipse);
		STRING_TO_SHAPE.put("circle", NodeShape.Ellipse);
		STRING_TO_SHAPE.put("point", NodeShape.Ellipse);
		STRING_TO_SHAPE.put("egg", NodeShape.Egg);
		STRING_TO_SHAPE.put("triangle", NodeShape.Triangle);
		STRING_TO_SHAPE.put("plaintext", null);
		STRING_TO_SHAPE.put("diamond", NodeShape.Diamond);
		STRING_TO_SHAPE.put("trapezium", NodeShape.Trapezium);
		STRING_TO_SHAPE.put("parallelogram", NodeShape.Parallelogram);
		STRING_TO_SHAPE.put("house", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("pentagon", NodeShape.Pentagon);
		STRING_TO_SHAPE.put("hexagon", NodeShape.Hexagon);
		STRING_TO_SHAPE.put("septagon", NodeShape.Septagon);
		STRING_TO_SHAPE.put("octagon", NodeShape.Octogon);
		STRING_TO_SHAPE.put("doublecircle", NodeShape.DoubleEllipse);
		STRING_TO_SHAPE.put("doubleoctagon", NodeShape.Octogon);
		STRING_TO_SHAPE.put("tripleoctagon", NodeShape.Octogon);
		STRING_TO_SHAPE.put("invtriangle", NodeShape.InvertedTriangle);
		STRING_TO_SHAPE.put("invtrapezium", NodeShape.InvertedTrapezium);
		STRING_TO_SHAPE.put("invhouse", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("mdiamond", NodeShape.Diamond);
		STRING_TO_SHAPE.put("msquare", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("mcircle", NodeShape.Ellipse);
		STRING_TO_SHAPE.put("rect", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("rectangle", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("none", null);
		STRING_TO_SHAPE.put("note", NodeShape.Folder);
		STRING_TO_SHAPE.put("tab", NodeShape.Folder);
		STRING_TO_SHAPE.put("folder", NodeShape.Folder);
		STRING_TO_SHAPE.put("box3d", NodeShape.Rectangle);
		STRING_TO_SHAPE.put("component", NodeShape.Folder);
	}

}
