/*
 * Converts between text and java.awt.Color in both directions. convert trims and lowercases the
 * string, then picks one parser by the string's shape: a leading '#' for hex with optional alpha,
 * a leading "0x" for plain hex, or three numbers for hue, saturation and brightness. Anything else
 * is looked up as a name in the static table, or read as a grayN/greyN percentage served from a
 * precomputed array. convertBack goes the other way: it prefers a table name whose color is equal
 * and otherwise builds a '#' hex string that convertHtml can read again. Both lookup structures
 * are filled once in the static initializer and only read afterwards. The class keeps no
 * per-instance state, so the shared INSTANCE can serve every caller.
 */
package obvetia.io.dot;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import obvetia.util.Converter;
import obvetia.util.ConverterUtils;

/**
 * Holds all of its data in static fields, so one instance is enough and any extra instances behave
 * the same way.
 */
public class ColorConverter implements Converter<String, Color> {

    /**
     * Static fields initialize in textual order, so this must stay above INV_INSTANCE, which reads
     * it; if moved below, INV_INSTANCE would be built from null. The constructor touches none of
     * the static tables, so creating the instance before they are filled does no harm.
     */
    public static final ColorConverter INSTANCE = new ColorConverter();

    /**
     * Reverse-direction converter, typed Color to String, built from INSTANCE through
     * ConverterUtils.invert.
     */
    public static final Converter<Color, String> INV_INSTANCE = ConverterUtils.invert(INSTANCE);

    /**
     * Every key is lowercase with no spaces, because convert lowercases and trims its input before
     * the lookup. convertBack also scans this table, so adding a name here changes what
     * convertBack can return for that color. Only the static block below writes to it.
     */
    private static final Map<String, Color> X11_COLORS = new HashMap<>();
    /**
     * Indexed by percent from 0 through 100 inclusive, hence 101 slots. convert returns these
     * shared objects for grayN and greyN instead of building new ones.
     */
    private static final Color[] GRAYS = new Color[101];

    static  {
        // Grays :
        for (int i = 0; i <= 100; i++) {
            // Multiplies before dividing so the integer result is not truncated to 0. For i = 50,
            // 50 * 255 = 12750, and 12750 / 100 = 127; for i = 100 the result is exactly 255. The
            // product never exceeds 25500, so it cannot overflow an int.
            int gray = i * 255 / 100;
            // Equal red, green and blue give a neutral gray, and the three-int constructor makes
            // it opaque. As a result, GRAYS[0] equals the "black" entry and GRAYS[100] equals the
            // "white" entry.
            GRAYS[i] = new Color(gray, gray, gray);
        }

        X11_COLORS.put("transparent", new Color(0x00FFFFFF, true));
        X11_COLORS.put("aliceblue", new Color(0xF0F8FF));
        X11_COLORS.put("antiquewhite", new Color(0xFAEBD7));
        X11_COLORS.put("antiquewhite1", new Color(0xFFEFDB));
        X11_COLORS.put("antiquewhite2", new Color(0xEEDFCC));
        X11_COLORS.put("antiquewhite3", new Color(0xCDC0B0));
        X11_COLORS.put("antiquewhite4", new Color(0x8B8378));
        X11_COLORS.put("aquamarine", new Color(0x7FFFD4));
        // Several names share one value, as this suffixed name does with the plain name above.
        // convertBack returns whichever matching name HashMap iteration reaches first, and that is
        // not insertion order, so either spelling may come back.
        X11_COLORS.put("aquamarine1", new Color(0x7FFFD4));
        X11_COLORS.put("aquamarine2", new Color(0x76EEC6));
        X11_COLORS.put("aquamarine3", new Color(0x66CDAA));
        X11_COLORS.put("aquamarine4", new Color(0x458B74));
        X11_COLORS.put("azure", new Color(0xF0FFFF));
        X11_COLORS.put("azure1", new Color(0xF0FFFF));
        X11_COLORS.put("azure2", new Color(0xE0EEEE));
        X11_COLORS.put("azure3", new Color(0xC1CDCD));
        X11_COLORS.put("azure4", new Color(0x838B8B));
        X11_COLORS.put("beige", new Color(0xF5F5DC));
        X11_COLORS.put("bisque", new Color(0xFFE4C4));
        X11_COLORS.put("bisque1", new Color(0xFFE4C4));
        X11_COLORS.put("bisque2", new Color(0xEED5B7));
        X11_COLORS.put("bisque3", new Color(0xCDB79E));
        X11_COLORS.put("bisque4", new Color(0x8B7D6B));
        // Equal to GRAYS[0] because Color.equals compares the packed ARGB value, not object
        // identity, so "gray0" converted and then converted back comes out as "black".
        X11_COLORS.put("black", new Color(0x000000));
        X11_COLORS.put("blanchedalmond", new Color(0xFFEBCD));
        X11_COLORS.put("blue", new Color(0x0000FF));
        X11_COLORS.put("blue1", new Color(0x0000FF));
        X11_COLORS.put("blue2", new Color(0x0000EE));
        X11_COLORS.put("blue3", new Color(0x0000CD));
        X11_COLORS.put("blue4", new Color(0x00008B));
        X11_COLORS.put("blueviolet", new Color(0x8A2BE2));
        X11_COLORS.put("brown", new Color(0xA52A2A));
        X11_COLORS.put("brown1", new Color(0xFF4040));
        X11_COLORS.put("brown2", new Color(0xEE3B3B));
        X11_COLORS.put("brown3", new Color(0xCD3333));
        X11_COLORS.put("brown4", new Color(0x8B2323));
        X11_COLORS.put("burlywood", new Color(0xDEB887));
        X11_COLORS.put("burlywood1", new Color(0xFFD39B));
        X11_COLORS.put("burlywood2", new Color(0xEEC591));
        X11_COLORS.put("burlywood3", new Color(0xCDAA7D));
        X11_COLORS.put("burlywood4", new Color(0x8B7355));
        X11_COLORS.put("cadetblue", new Color(0x5F9EA0));
        X11_COLORS.put("cadetblue1", new Color(0x98F5FF));
        X11_COLORS.put("cadetblue2", new Color(0x8EE5EE));
        X11_COLORS.put("cadetblue3", new Color(0x7AC5CD));
        X11_COLORS.put("cadetblue4", new Color(0x53868B));
        X11_COLORS.put("chartreuse", new Color(0x7FFF00));
        X11_COLORS.put("chartreuse1", new Color(0x7FFF00));
        X11_COLORS.put("chartreuse2", new Color(0x76EE00));
        X11_COLORS.put("chartreuse3", new Color(0x66CD00));
        X11_COLORS.put("chartreuse4", new Color(0x458B00));
        X11_COLORS.put("chocolate", new Color(0xD2691E));
        X11_COLORS.put("chocolate1", new Color(0xFF7F24));
        X11_COLORS.put("chocolate2", new Color(0xEE7621));
        X11_COLORS.put("chocolate3", new Color(0xCD661D));
        X11_COLORS.put("chocolate4", new Color(0x8B4513));
        X11_COLORS.put("coral", new Color(0xFF7F50));
        X11_COLORS.put("coral1", new Color(0xFF7256));
        X11_COLORS.put("coral2", new Color(0xEE6A50));
        X11_COLORS.put("coral3", new Color(0xCD5B45));
        X11_COLORS.put("coral4", new Color(0x8B3E2F));
        X11_COLORS.put("cornflowerblue", new Color(0x6495ED));
        X11_COLORS.put("cornsilk", new Color(0xFFF8DC));
        X11_COLORS.put("cornsilk1", new Color(0xFFF8DC));
        X11_COLORS.put("cornsilk2", new Color(0xEEE8CD));
        X11_COLORS.put("cornsilk3", new Color(0xCDC8B1));
        X11_COLORS.put("cornsilk4", new Color(0x8B8878));
        X11_COLORS.put("crimson", new Color(0xDC143C));
        X11_COLORS.put("cyan", new Color(0x00FFFF));
        X11_COLORS.put("cyan1", new Color(0x00FFFF));
        X11_COLORS.put("cyan2", new Color(0x00EEEE));
        X11_COLORS.put("cyan3", new Color(0x00CDCD));
        X11_COLORS.put("cyan4", new Color(0x008B8B));
        X11_COLORS.put("darkgoldenrod", new Color(0xB8860B));
        X11_COLORS.put("darkgoldenrod1", new Color(0xFFB90F));
        X11_COLORS.put("darkgoldenrod2", new Color(0xEEAD0E));
        X11_COLORS.put("darkgoldenrod3", new Color(0xCD950C));
        X11_COLORS.put("darkgoldenrod4", new Color(0x8B6508));
        X11_COLORS.put("darkgreen", new Color(0x006400));
        X11_COLORS.put("darkkhaki", new Color(0xBDB76B));
        X11_COLORS.put("darkolivegreen", new Color(0x556B2F));
        X11_COLORS.put("darkolivegreen1", new Color(0xCAFF70));
        X11_COLORS.put("darkolivegreen2", new Color(0xBCEE68));
        X11_COLORS.put("darkolivegreen3", new Color(0xA2CD5A));
        X11_COLORS.put("darkolivegreen4", new Color(0x6E8B3D));
        X11_COLORS.put("darkorange", new Color(0xFF8C00));
        X11_COLORS.put("darkorange1", new Color(0xFF7F00));
        X11_COLORS.put("darkorange2", new Color(0xEE7600));
        X11_COLORS.put("darkorange3", new Color(0xCD6600));
        X11_COLORS.put("darkorange4", new Color(0x8B4500));
        X11_COLORS.put("darkorchid", new Color(0x9932CC));
        X11_COLORS.put("darkorchid1", new Color(0xBF3EFF));
        X11_COLORS.put("darkorchid2", new Color(0xB23AEE));
        X11_COLORS.put("darkorchid3", new Color(0x9A32CD));
        X11_COLORS.put("darkorchid4", new Color(0x68228B));
        X11_COLORS.put("darksalmon", new Color(0xE9967A));
        X11_COLORS.put("darkseagreen", new Color(0x8FBC8F));
        X11_COLORS.put("darkseagreen1", new Color(0xC1FFC1));
        X11_COLORS.put("darkseagreen2", new Color(0xB4EEB4));
        X11_COLORS.put("darkseagreen3", new Color(0x9BCD9B));
        X11_COLORS.put("darkseagreen4", new Color(0x698B69));
        X11_COLORS.put("darkslateblue", new Color(0x483D8B));
        X11_COLORS.put("darkslategray", new Color(0x2F4F4F));
        X11_COLORS.put("darkslategray1", new Color(0x97FFFF));
        X11_COLORS.put("darkslategray2", new Color(0x8DEEEE));
        X11_COLORS.put("darkslategray3", new Color(0x79CDCD));
        X11_COLORS.put("darkslategray4", new Color(0x528B8B));
        X11_COLORS.put("darkslategrey", new Color(0x2F4F4F));
        X11_COLORS.put("darkturquoise", new Color(0x00CED1));
        X11_COLORS.put("darkviolet", new Color(0x9400D3));
        X11_COLORS.put("deeppink", new Color(0xFF1493));
        X11_COLORS.put("deeppink1", new Color(0xFF1493));
        X11_COLORS.put("deeppink2", new Color(0xEE1289));
        X11_COLORS.put("deeppink3", new Color(0xCD1076));
        X11_COLORS.put("deeppink4", new Color(0x8B0A50));
        X11_COLORS.put("deepskyblue", new Color(0x00BFFF));
        X11_COLORS.put("deepskyblue1", new Color(0x00BFFF));
        X11_COLORS.put("deepskyblue2", new Color(0x00B2EE));
        X11_COLORS.put("deepskyblue3", new Color(0x009ACD));
        X11_COLORS.put("deepskyblue4", new Color(0x00688B));
        X11_COLORS.put("dimgray", new Color(0x696969));
        X11_COLORS.put("dimgrey", new Color(0x696969));
        X11_COLORS.put("dodgerblue", new Color(0x1E90FF));
        X11_COLORS.put("dodgerblue1", new Color(0x1E90FF));
        X11_COLORS.put("dodgerblue2", new Color(0x1C86EE));
        X11_COLORS.put("dodgerblue3", new Color(0x1874CD));
        X11_COLORS.put("dodgerblue4", new Color(0x104E8B));
        X11_COLORS.put("firebrick", new Color(0xB22222));
        X11_COLORS.put("firebrick1", new Color(0xFF3030));
        X11_COLORS.put("firebrick2", new Color(0xEE2C2C));
        X11_COLORS.put("firebrick3", new Color(0xCD2626));
        X11_COLORS.put("firebrick4", new Color(0x8B1A1A));
        X11_COLORS.put("floralwhite", new Color(0xFFFAF0));
        X11_COLORS.put("forestgreen", new Color(0x228B22));
        X11_COLORS.put("gainsboro", new Color(0xDCDCDC));
        X11_COLORS.put("ghostwhite", new Color(0xF8F8FF));
        X11_COLORS.put("gold", new Color(0xFFD700));
        X11_COLORS.put("gold1", new Color(0xFFD700));
        X11_COLORS.put("gold2", new Color(0xEEC900));
        X11_COLORS.put("gold3", new Color(0xCDAD00));
        X11_COLORS.put("gold4", new Color(0x8B7500));
        X11_COLORS.put("goldenrod", new Color(0xDAA520));
        X11_COLORS.put("goldenrod1", new Color(0xFFC125));
        X11_COLORS.put("goldenrod2", new Color(0xEEB422));
        X11_COLORS.put("goldenrod3", new Color(0xCD9B1D));
        X11_COLORS.put("goldenrod4", new Color(0x8B6914));
        // Plain "gray" and "grey" resolve to this table value, not to a GRAYS entry, because
        // convert checks the table before the grayN pattern, and that pattern requires at least
        // one digit anyway.
        X11_COLORS.put("gray", new Color(0xC0C0C0));
        X11_COLORS.put("green", new Color(0x00FF00));
        X11_COLORS.put("green1", new Color(0x00FF00));
        X11_COLORS.put("green2", new Color(0x00EE00));
        X11_COLORS.put("green3", new Color(0x00CD00));
        X11_COLORS.put("green4", new Color(0x008B00));
        X11_COLORS.put("greenyellow", new Color(0xADFF2F));
        X11_COLORS.put("grey", new Color(0xC0C0C0));
        X11_COLORS.put("honeydew", new Color(0xF0FFF0));
        X11_COLORS.put("honeydew1", new Color(0xF0FFF0));
        X11_COLORS.put("honeydew2", new Color(0xE0EEE0));
        X11_COLORS.put("honeydew3", new Color(0xC1CDC1));
        X11_COLORS.put("honeydew4", new Color(0x838B83));
        X11_COLORS.put("hotpink", new Color(0xFF69B4));
        X11_COLORS.put("hotpink1", new Color(0xFF6EB4));
        X11_COLORS.put("hotpink2", new Color(0xEE6AA7));
        X11_COLORS.put("hotpink3", new Color(0xCD6090));
        X11_COLORS.put("hotpink4", new Color(0x8B3A62));
        X11_COLORS.put("indianred", new Color(0xCD5C5C));
        X11_COLORS.put("indianred1", new Color(0xFF6A6A));
        X11_COLORS.put("indianred2", new Color(0xEE6363));
        X11_COLORS.put("indianred3", new Color(0xCD5555));
        X11_COLORS.put("indianred4", new Color(0x8B3A3A));
        X11_COLORS.put("indigo", new Color(0x4B0082));
        X11_COLORS.put("ivory", new Color(0xFFFFF0));
        X11_COLORS.put("ivory1", new Color(0xFFFFF0));
        X11_COLORS.put("ivory2", new Color(0xEEEEE0));
        X11_COLORS.put("ivory3", new Color(0xCDCDC1));
        X11_COLORS.put("ivory4", new Color(0x8B8B83));
        X11_COLORS.put("khaki", new Color(0xF0E68C));
        X11_COLORS.put("khaki1", new Color(0xFFF68F));
        X11_COLORS.put("khaki2", new Color(0xEEE685));
        X11_COLORS.put("khaki3", new Color(0xCDC673));
        X11_COLORS.put("khaki4", new Color(0x8B864E));
        X11_COLORS.put("lavender", new Color(0xE6E6FA));
        X11_COLORS.put("lavenderblush", new Color(0xFFF0F5));
        X11_COLORS.put("lavenderblush1", new Color(0xFFF0F5));
        X11_COLORS.put("lavenderblush2", new Color(0xEEE0E5));
        X11_COLORS.put("lavenderblush3", new Color(0xCDC1C5));
        X11_COLORS.put("lavenderblush4", new Color(0x8B8386));
        X11_COLORS.put("lawngreen", new Color(0x7CFC00));
        X11_COLORS.put("lemonchiffon", new Color(0xFFFACD));
        X11_COLORS.put("lemonchiffon1", new Color(0xFFFACD));
        X11_COLORS.put("lemonchiffon2", new Color(0xEEE9BF));
        X11_COLORS.put("lemonchiffon3", new Color(0xCDC9A5));
        X11_COLORS.put("lemonchiffon4", new Color(0x8B8970));
        X11_COLORS.put("lightblue", new Color(0xADD8E6));
        X11_COLORS.put("lightblue1", new Color(0xBFEFFF));
        X11_COLORS.put("lightblue2", new Color(0xB2DFEE));
        X11_COLORS.put("lightblue3", new Color(0x9AC0CD));
        X11_COLORS.put("lightblue4", new Color(0x68838B));
        X11_COLORS.put("lightcoral", new Color(0xF08080));
        X11_COLORS.put("lightcyan", new Color(0xE0FFFF));
        X11_COLORS.put("lightcyan1", new Color(0xE0FFFF));
        X11_COLORS.put("lightcyan2", new Color(0xD1EEEE));
        X11_COLORS.put("lightcyan3", new Color(0xB4CDCD));
        X11_COLORS.put("lightcyan4", new Color(0x7A8B8B));
        X11_COLORS.put("lightgoldenrod", new Color(0xEEDD82));
        X11_COLORS.put("lightgoldenrod1", new Color(0xFFEC8B));
        X11_COLORS.put("lightgoldenrod2", new Color(0xEEDC82));
        X11_COLORS.put("lightgoldenrod3", new Color(0xCDBE70));
        X11_COLORS.put("lightgoldenrod4", new Color(0x8B814C));
        X11_COLORS.put("lightgoldenrodyellow", new Color(0xFAFAD2));
        X11_COLORS.put("lightgray", new Color(0xD3D3D3));
        X11_COLORS.put("lightgrey", new Color(0xD3D3D3));
        X11_COLORS.put("lightpink", new Color(0xFFB6C1));
        X11_COLORS.put("lightpink1", new Color(0xFFAEB9));
        X11_COLORS.put("lightpink2", new Color(0xEEA2AD));
        X11_COLORS.put("lightpink3", new Color(0xCD8C95));
        X11_COLORS.put("lightpink4", new Color(0x8B5F65));
        X11_COLORS.put("lightsalmon", new Color(0xFFA07A));
        X11_COLORS.put("lightsalmon1", new Color(0xFFA07A));
        X11_COLORS.put("lightsalmon2", new Color(0xEE9572));
        X11_COLORS.put("lightsalmon3", new Color(0xCD8162));
        X11_COLORS.put("lightsalmon4", new Color(0x8B5742));
        X11_COLORS.put("lightseagreen", new Color(0x20B2AA));
        X11_COLORS.put("lightskyblue", new Color(0x87CEFA));
        X11_COLORS.put("lightskyblue1", new Color(0xB0E2FF));
        X11_COLORS.put("lightskyblue2", new Color(0xA4D3EE));
        X11_COLORS.put("lightskyblue3", new Color(0x8DB6CD));
        X11_COLORS.put("lightskyblue4", new Color(0x607B8B));
        X11_COLORS.put("lightslateblue", new Color(0x8470FF));
        X11_COLORS.put("lightslategray", new Color(0x778899));
        X11_COLORS.put("lightslategrey", new Color(0x778899));
        X11_COLORS.put("lightsteelblue", new Color(0xB0C4DE));
        X11_COLORS.put("lightsteelblue1", new Color(0xCAE1FF));
        X11_COLORS.put("lightsteelblue2", new Color(0xBCD2EE));
        X11_COLORS.put("lightsteelblue3", new Color(0xA2B5CD));
        X11_COLORS.put("lightsteelblue4", new Color(0x6E7B8B));
        X11_COLORS.put("lightyellow", new Color(0xFFFFE0));
        X11_COLORS.put("lightyellow1", new Color(0xFFFFE0));
        X11_COLORS.put("lightyellow2", new Color(0xEEEED1));
        X11_COLORS.put("lightyellow3", new Color(0xCDCDB4));
        X11_COLORS.put("lightyellow4", new Color(0x8B8B7A));
        X11_COLORS.put("limegreen", new Color(0x32CD32));
        X11_COLORS.put("linen", new Color(0xFAF0E6));
        X11_COLORS.put("magenta", new Color(0xFF00FF));
        X11_COLORS.put("magenta1", new Color(0xFF00FF));
        X11_COLORS.put("magenta2", new Color(0xEE00EE));
        X11_COLORS.put("magenta3", new Color(0xCD00CD));
        X11_COLORS.put("magenta4", new Color(0x8B008B));
        X11_COLORS.put("maroon", new Color(0xB03060));
        X11_COLORS.put("maroon1", new Color(0xFF34B3));
        X11_COLORS.put("maroon2", new Color(0xEE30A7));
        X11_COLORS.put("maroon3", new Color(0xCD2990));
        X11_COLORS.put("maroon4", new Color(0x8B1C62));
        X11_COLORS.put("mediumaquamarine", new Color(0x66CDAA));
        X11_COLORS.put("mediumblue", new Color(0x0000CD));
        X11_COLORS.put("mediumorchid", new Color(0xBA55D3));
        X11_COLORS.put("mediumorchid1", new Color(0xE066FF));
        X11_COLORS.put("mediumorchid2", new Color(0xD15FEE));
        X11_COLORS.put("mediumorchid3", new Color(0xB452CD));
        X11_COLORS.put("mediumorchid4", new Color(0x7A378B));
        X11_COLORS.put("mediumpurple", new Color(0x9370DB));
        X11_COLORS.put("mediumpurple1", new Color(0xAB82FF));
        X11_COLORS.put("mediumpurple2", new Color(0x9F79EE));
        X11_COLORS.put("mediumpurple3", new Color(0x8968CD));
        X11_COLORS.put("mediumpurple4", new Color(0x5D478B));
        X11_COLORS.put("mediumseagreen", new Color(0x3CB371));
        X11_COLORS.put("mediumslateblue", new Color(0x7B68EE));
        X11_COLORS.put("mediumspringgreen", new Color(0x00FA9A));
        X11_COLORS.put("mediumturquoise", new Color(0x48D1CC));
        X11_COLORS.put("mediumvioletred", new Color(0xC71585));
        X11_COLORS.put("midnightblue", new Color(0x191970));
        X11_COLORS.put("mintcream", new Color(0xF5FFFA));
        X11_COLORS.put("mistyrose", new Color(0xFFE4E1));
        X11_COLORS.put("mistyrose1", new Color(0xFFE4E1));
        X11_COLORS.put("mistyrose2", new Color(0xEED5D2));
        X11_COLORS.put("mistyrose3", new Color(0xCDB7B5));
        X11_COLORS.put("mistyrose4", new Color(0x8B7D7B));
        X11_COLORS.put("moccasin", new Color(0xFFE4B5));
        X11_COLORS.put("navajowhite", new Color(0xFFDEAD));
        X11_COLORS.put("navajowhite1", new Color(0xFFDEAD));
        X11_COLORS.put("navajowhite2", new Color(0xEECFA1));
        X11_COLORS.put("navajowhite3", new Color(0xCDB38B));
        X11_COLORS.put("navajowhite4", new Color(0x8B795E));
        X11_COLORS.put("navy", new Color(0x000080));
        X11_COLORS.put("navyblue", new Color(0x000080));
        X11_COLORS.put("oldlace", new Color(0xFDF5E6));
        X11_COLORS.put("olivedrab", new Color(0x6B8E23));
        X11_COLORS.put("olivedrab1", new Color(0xC0FF3E));
        X11_COLORS.put("olivedrab2", new Color(0xB3EE3A));
        X11_COLORS.put("olivedrab3", new Color(0x9ACD32));
        X11_COLORS.put("olivedrab4", new Color(0x698B22));
        X11_COLORS.put("orange", new Color(0xFFA500));
        X11_COLORS.put("orange1", new Color(0xFFA500));
        X11_COLORS.put("orange2", new Color(0xEE9A00));
        X11_COLORS.put("orange3", new Color(0xCD8500));
        X11_COLORS.put("orange4", new Color(0x8B5A00));
        X11_COLORS.put("orangered", new Color(0xFF4500));
        X11_COLORS.put("orangered1", new Color(0xFF4500));
        X11_COLORS.put("orangered2", new Color(0xEE4000));
        X11_COLORS.put("orangered3", new Color(0xCD3700));
        X11_COLORS.put("orangered4", new Color(0x8B2500));
        X11_COLORS.put("orchid", new Color(0xDA70D6));
        X11_COLORS.put("orchid1", new Color(0xFF83FA));
        X11_COLORS.put("orchid2", new Color(0xEE7AE9));
        X11_COLORS.put("orchid3", new Color(0xCD69C9));
        X11_COLORS.put("orchid4", new Color(0x8B4789));
        X11_COLORS.put("palegoldenrod", new Color(0xEEE8AA));
        X11_COLORS.put("palegreen", new Color(0x98FB98));
        X11_COLORS.put("palegreen1", new Color(0x9AFF9A));
        X11_COLORS.put("palegreen2", new Color(0x90EE90));
        X11_COLORS.put("palegreen3", new Color(0x7CCD7C));
        X11_COLORS.put("palegreen4", new Color(0x548B54));
        X11_COLORS.put("paleturquoise", new Color(0xAFEEEE));
        X11_COLORS.put("paleturquoise1", new Color(0xBBFFFF));
        X11_COLORS.put("paleturquoise2", new Color(0xAEEEEE));
        X11_COLORS.put("paleturquoise3", new Color(0x96CDCD));
        X11_COLORS.put("paleturquoise4", new Color(0x668B8B));
        X11_COLORS.put("palevioletred", new Color(0xDB7093));
        X11_COLORS.put("palevioletred1", new Color(0xFF82AB));
        X11_COLORS.put("palevioletred2", new Color(0xEE799F));
        X11_COLORS.put("palevioletred3", new Color(0xCD6889));
        X11_COLORS.put("palevioletred4", new Color(0x8B475D));
        X11_COLORS.put("papayawhip", new Color(0xFFEFD5));
        X11_COLORS.put("peachpuff", new Color(0xFFDAB9));
        X11_COLORS.put("peachpuff1", new Color(0xFFDAB9));
        X11_COLORS.put("peachpuff2", new Color(0xEECBAD));
        X11_COLORS.put("peachpuff3", new Color(0xCDAF95));
        X11_COLORS.put("peachpuff4", new Color(0x8B7765));
        X11_COLORS.put("peru", new Color(0xCD853F));
        X11_COLORS.put("pink", new Color(0xFFC0CB));
        X11_COLORS.put("pink1", new Color(0xFFB5C5));
        X11_COLORS.put("pink2", new Color(0xEEA9B8));
        X11_COLORS.put("pink3", new Color(0xCD919E));
        X11_COLORS.put("pink4", new Color(0x8B636C));
        X11_COLORS.put("plum", new Color(0xDDA0DD));
        X11_COLORS.put("plum1", new Color(0xFFBBFF));
        X11_COLORS.put("plum2", new Color(0xEEAEEE));
        X11_COLORS.put("plum3", new Color(0xCD96CD));
        X11_COLORS.put("plum4", new Color(0x8B668B));
        X11_COLORS.put("powderblue", new Color(0xB0E0E6));
        X11_COLORS.put("purple", new Color(0xA020F0));
        X11_COLORS.put("purple1", new Color(0x9B30FF));
        X11_COLORS.put("purple2", new Color(0x912CEE));
        X11_COLORS.put("purple3", new Color(0x7D26CD));
        X11_COLORS.put("purple4", new Color(0x551A8B));
        X11_COLORS.put("red", new Color(0xFF0000));
        X11_COLORS.put("red1", new Color(0xFF0000));
        X11_COLORS.put("red2", new Color(0xEE0000));
        X11_COLORS.put("red3", new Color(0xCD0000));
        X11_COLORS.put("red4", new Color(0x8B0000));
        X11_COLORS.put("rosybrown", new Color(0xBC8F8F));
        X11_COLORS.put("rosybrown1", new Color(0xFFC1C1));
        X11_COLORS.put("rosybrown2", new Color(0xEEB4B4));
        X11_COLORS.put("rosybrown3", new Color(0xCD9B9B));
        X11_COLORS.put("rosybrown4", new Color(0x8B6969));
        X11_COLORS.put("royalblue", new Color(0x4169E1));
        X11_COLORS.put("royalblue1", new Color(0x4876FF));
        X11_COLORS.put("royalblue2", new Color(0x436EEE));
        X11_COLORS.put("royalblue3", new Color(0x3A5FCD));
        X11_COLORS.put("royalblue4", new Color(0x27408B));
        X11_COLORS.put("saddlebrown", new Color(0x8B4513));
        X11_COLORS.put("salmon", new Color(0xFA8072));
        X11_COLORS.put("salmon1", new Color(0xFF8C69));
        X11_COLORS.put("salmon2", new Color(0xEE8262));
        X11_COLORS.put("salmon3", new Color(0xCD7054));
        X11_COLORS.put("salmon4", new Color(0x8B4C39));
        X11_COLORS.put("sandybrown", new Color(0xF4A460));
        X11_COLORS.put("seagreen", new Color(0x2E8B57));
        X11_COLORS.put("seagreen1", new Color(0x54FF9F));
        X11_COLORS.put("seagreen2", new Color(0x4EEE94));
        X11_COLORS.put("seagreen3", new Color(0x43CD80));
        X11_COLORS.put("seagreen4", new Color(0x2E8B57));
        X11_COLORS.put("seashell", new Color(0xFFF5EE));
        X11_COLORS.put("seashell1", new Color(0xFFF5EE));
        X11_COLORS.put("seashell2", new Color(0xEEE5DE));
        X11_COLORS.put("seashell3", new Color(0xCDC5BF));
        X11_COLORS.put("seashell4", new Color(0x8B8682));
        X11_COLORS.put("sienna", new Color(0xA0522D));
        X11_COLORS.put("sienna1", new Color(0xFF8247));
        X11_COLORS.put("sienna2", new Color(0xEE7942));
        X11_COLORS.put("sienna3", new Color(0xCD6839));
        X11_COLORS.put("sienna4", new Color(0x8B4726));
        X11_COLORS.put("skyblue", new Color(0x87CEEB));
        X11_COLORS.put("skyblue1", new Color(0x87CEFF));
        X11_COLORS.put("skyblue2", new Color(0x7EC0EE));
        X11_COLORS.put("skyblue3", new Color(0x6CA6CD));
        X11_COLORS.put("skyblue4", new Color(0x4A708B));
        X11_COLORS.put("slateblue", new Color(0x6A5ACD));
        X11_COLORS.put("slateblue1", new Color(0x836FFF));
        X11_COLORS.put("slateblue2", new Color(0x7A67EE));
        X11_COLORS.put("slateblue3", new Color(0x6959CD));
        X11_COLORS.put("slateblue4", new Color(0x473C8B));
        X11_COLORS.put("slategray", new Color(0x708090));
        X11_COLORS.put("slategray1", new Color(0xC6E2FF));
        X11_COLORS.put("slategray2", new Color(0xB9D3EE));
        X11_COLORS.put("slategray3", new Color(0x9FB6CD));
        X11_COLORS.put("slategray4", new Color(0x6C7B8B));
        X11_COLORS.put("slategrey", new Color(0x708090));
        X11_COLORS.put("snow", new Color(0xFFFAFA));
        X11_COLORS.put("snow1", new Color(0xFFFAFA));
        X11_COLORS.put("snow2", new Color(0xEEE9E9));
        X11_COLORS.put("snow3", new Color(0xCDC9C9));
        X11_COLORS.put("snow4", new Color(0x8B8989));
        X11_COLORS.put("springgreen", new Color(0x00FF7F));
        X11_COLORS.put("springgreen1", new Color(0x00FF7F));
        X11_COLORS.put("springgreen2", new Color(0x00EE76));
        X11_COLORS.put("springgreen3", new Color(0x00CD66));
        X11_COLORS.put("springgreen4", new Color(0x008B45));
        X11_COLORS.put("steelblue", new Color(0x4682B4));
        X11_COLORS.put("steelblue1", new Color(0x63B8FF));
        X11_COLORS.put("steelblue2", new Color(0x5CACEE));
        X11_COLORS.put("steelblue3", new Color(0x4F94CD));
        X11_COLORS.put("steelblue4", new Color(0x36648B));
        X11_COLORS.put("tan", new Color(0xD2B48C));
        X11_COLORS.put("tan1", new Color(0xFFA54F));
        X11_COLORS.put("tan2", new Color(0xEE9A49));
        X11_COLORS.put("tan3", new Color(0xCD853F));
        X11_COLORS.put("tan4", new Color(0x8B5A2B));
        X11_COLORS.put("thistle", new Color(0xD8BFD8));
        X11_COLORS.put("thistle1", new Color(0xFFE1FF));
        X11_COLORS.put("thistle2", new Color(0xEED2EE));
        X11_COLORS.put("thistle3", new Color(0xCDB5CD));
        X11_COLORS.put("thistle4", new Color(0x8B7B8B));
        X11_COLORS.put("tomato", new Color(0xFF6347));
        X11_COLORS.put("tomato1", new Color(0xFF6347));
        X11_COLORS.put("tomato2", new Color(0xEE5C42));
        X11_COLORS.put("tomato3", new Color(0xCD4F39));
        X11_COLORS.put("tomato4", new Color(0x8B3626));
        // The true flag makes Color read alpha from the top byte, which is zero here, so this
        // entry is fully transparent. Entries built without the flag use the one-argument
        // constructor, which ignores the top byte and forces alpha to 255.
        X11_COLORS.put("transparent", new Color(0x00FFFFFE, true));
        X11_COLORS.put("turquoise", new Color(0x40E0D0));
        X11_COLORS.put("turquoise1", new Color(0x00F5FF));
        X11_COLORS.put("turquoise2", new Color(0x00E5EE));
        X11_COLORS.put("turquoise3", new Color(0x00C5CD));
        X11_COLORS.put("turquoise4", new Color(0x00868B));
        X11_COLORS.put("violet", new Color(0xEE82EE));
        X11_COLORS.put("violetred", new Color(0xD02090));
        X11_COLORS.put("violetred1", new Color(0xFF3E96));
        X11_COLORS.put("violetred2", new Color(0xEE3A8C));
        X11_COLORS.put("violetred3", new Color(0xCD3278));
        X11_COLORS.put("violetred4", new Color(0x8B2252));
        X11_COLORS.put("wheat", new Color(0xF5DEB3));
        X11_COLORS.put("wheat1", new Color(0xFFE7BA));
        X11_COLORS.put("wheat2", new Color(0xEED8AE));
        X11_COLORS.put("wheat3", new Color(0xCDBA96));
        X11_COLORS.put("wheat4", new Color(0x8B7E66));
        // Equal to GRAYS[100], so "gray100" converted and then converted back comes out as
        // "white".
        X11_COLORS.put("white", new Color(0xFFFFFF));
        X11_COLORS.put("whitesmoke", new Color(0xF5F5F5));
        X11_COLORS.put("yellow", new Color(0xFFFF00));
        X11_COLORS.put("yellow1", new Color(0xFFFF00));
        X11_COLORS.put("yellow2", new Color(0xEEEE00));
        X11_COLORS.put("yellow3", new Color(0xCDCD00));
        X11_COLORS.put("yellow4", new Color(0x8B8B00));
        X11_COLORS.put("yellowgreen", new Color(0x9ACD32));
    }

    /**
     * Returns null for null or blank input and throws IllegalArgumentException for text that no
     * branch recognizes. Parse failures inside the hex and HSV branches surface as
     * NumberFormatException, itself an IllegalArgumentException, so callers can catch one type.
     * Branch order matters: the cheap prefix tests run first, and the name table is consulted
     * before the grayN pattern.
     */
    @Override
    public Color convert(String str) {
        // Trimming and lowercasing make "  #FF0000 ", "0XFF" and "Red" reach the same branches as
        // their lowercase forms. The table keys and the regular expressions below are written for
        // lowercase only.
        String normalizedStr = str != null ? str.trim().toLowerCase() : null;

        // Blank input means no color, including whitespace-only text that trims to empty, so it
        // returns null rather than throwing.
        if (normalizedStr == null || normalizedStr.isEmpty()) {
            return null;
        }

        // Tested first because '#' cannot start any table name or number list. charAt(0) cannot
        // fail here, since empty strings have already returned.
        if (normalizedStr.charAt(0) == '#') {
            return convertHtml(normalizedStr);
        } else if (normalizedStr.startsWith("0x")) {
            // Input starting with "0x" never matches the HSV pattern, which allows only digits and
            // dots, so testing it first does not hide that branch.
            return convertHexa(normalizedStr);
        } else if (normalizedStr.matches("[0-9.]+([,\\s]+[0-9.]+){2}")) {
            // The pattern demands exactly three tokens of digits and dots, separated by commas or
            // whitespace, e.g. "0.5, 1 0.8". Signs and exponents are not accepted, and a token
            // like "1.2.3" passes the pattern but then fails in Float.valueOf.
            return convertHsv(normalizedStr);
        } else if (X11_COLORS.containsKey(normalizedStr)) {
            // Matches exact keys only, after normalization. A name with inner spaces, such as
            // "light blue", misses here and ends in the exception below.
            return X11_COLORS.get(normalizedStr);
        } else if (normalizedStr.matches("gr[ae]y(100|[1-9]?[0-9])")) {
            // grayN / greyN : N percent of white
            int gray = Integer.valueOf(normalizedStr.substring(4));
            // The pattern admits 0 to 100 with no leading zeros ("gray05" and "gray101" both fail
            // it), so the parsed index always fits GRAYS. substring(4) works for both spellings
            // because "gray" and "grey" are both four letters. Example: "grey75" gives 75, and
            // GRAYS[75] holds 75 * 255 / 100 = 191 in each channel.
            return GRAYS[gray];
        } else {
            // Reached for any text no earlier branch accepts. The French message says the string
            // names no supported color.
            throw new IllegalArgumentException("La chaine n'indique aucune couleur supportée");
        }
    }

    /**
     * Null maps to null, mirroring convert. Any other color equal to a table entry comes back as
     * that entry's name. Every remaining color becomes lowercase '#' hex, which convertHtml parses
     * back to an equal color.
     */
    @Override
    public String convertBack(Color color) {

        if (color == null)
            return null;

        // Scans the whole table on every call. Equality is Color.equals, which compares the packed
        // ARGB int, so a semi-transparent red does not match "red".
        for (Map.Entry<String, Color> entry : X11_COLORS.entrySet()) {
            if (entry.getValue().equals(color))
                return entry.getKey();
        }

        // Masking with 0xFFFFFF drops alpha from getRGB, so %06x always prints six zero-padded
        // digits. Alpha is appended only when below 255, giving the #rrggbbaa order that
        // convertHtml expects. Example: Color(255, 0, 0, 128) is not in the table and becomes
        // "#ff000080", while Color(18, 52, 86) becomes "#123456".
        return "#" + String.format("%06x", 0xFFFFFF & color.getRGB())
                + (color.getAlpha() < 255 ? String.format("%02x", color.getAlpha()) : "");
    }

    /**
     * Reads three numbers as hue, saturation and brightness for Color.HSBtoRGB. The result is
     * always opaque, because the one-argument Color constructor ignores the top byte.
     */
    private Color convertHsv(String val) {
        // Uses the same separator class as the pattern in convert, so the split yields one token
        // per number.
        String[] split = val.split("[,\\s]+");

        if (split.length == 3) {
            float c1 = Float.valueOf(split[0]);
            float c2 = Float.valueOf(split[1]);
            float c3 = Float.valueOf(split[2]);

            // HSBtoRGB takes hue as a fraction of a full turn and saturation and brightness from 0
            // to 1. Example: "0 1 1" yields pure red 0xFF0000, and "0.5 1 1" yields cyan, with red
            // 0 and green and blue both 255.
            return new Color(Color.HSBtoRGB(c1, c2, c3));
        } else {
            throw new IllegalArgumentException("La couleur HSV est incorrecte.");
        }
    }

    /**
     * Handles "#rrggbb" and "#rrggbbaa", with alpha last. Parsing as a long is required because
     * eight hex digits such as "ff000080" exceed Integer.MAX_VALUE, so parseInt would throw; the
     * cast to int then keeps all 32 bits.
     */
    private Color convertHtml(String val) {
        // #rrggbb, ou #rrggbbaa avec la transparence en dernier
        int rgb = (int) Long.parseLong(val.substring(1), 16);
        // Nine characters means '#' plus eight digits. Red is the top byte, read with >>> so the
        // sign bit from the cast does not spread, followed by green, blue and alpha. Example:
        // "#ff000080" gives rgb 0xFF000080, so red 255, green 0, blue 0 and alpha 128. Any other
        // length goes to the one-argument constructor, which is opaque and uses only the low 24
        // bits.
        return val.length() == 9 ? new Color(rgb >>> 24, rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF) : new Color(rgb);
    }

    /**
     * Handles the plain "0xrrggbb" form, which has no alpha channel, so the resulting color is
     * always opaque.
     */
    private Color convertHexa(String val) {
        // parseInt accepts at most 0x7FFFFFFF, so eight-digit values with the top bit set, such as
        // "0xff000000", throw NumberFormatException. Six-digit values always fit.
        int rgb = Integer.parseInt(val.substring(2), 16);
        // The one-argument constructor keeps only the low 24 bits, so any parsed top byte is
        // dropped and alpha is 255.
        return new Color(rgb);
    }

}
