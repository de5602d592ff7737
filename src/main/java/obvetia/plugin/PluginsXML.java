/*
 * Reads a plugin list from an XML resource on the classpath, validates it against a DTD also taken
 * from the classpath, and groups the listed class names by the tag of each section under the root.
 * The constructor parses and fills the map, and only then raises any error recorded during
 * validation, so a constructed instance comes from a document that raised no validation error.
 * getList returns the names for one section.
 */
package obvetia.plugin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PluginsXML {
    private Document xmlFile;
    private Map<String, LinkedList<String>> plugins;

    public PluginsXML(String xml, String dtd) throws FileNotFoundException, IOException {
        try {
            // A missing resource gives a null stream, which parse rejects with
            // IllegalArgumentException, reported below as FileNotFoundException.
            InputStream isXML = ClassLoader.getSystemResourceAsStream(getPath(xml));

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setValidating(true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            URLResolver resolver = new URLResolver(dtd);
            dBuilder.setEntityResolver(resolver);
            dBuilder.setErrorHandler(resolver);

            xmlFile = dBuilder.parse(isXML);

            plugins = new HashMap<String, LinkedList<String>>();
            parseXml();

            // The resolver only records errors during parsing, so this call is what turns an
            // invalid document into an exception.
            resolver.assertErrors();

        } catch (ParserConfigurationException e) {
            throw new IOException("Erreur I/O interne");
        } catch (IllegalArgumentException e) {
            throw new FileNotFoundException("Impossible d'accéder à cette ressource");
        } catch (SAXException e) {
            throw new IOException("Fichier XML non valide : " + e.getMessage());
        }
    }

    private void parseXml() {
        NodeList nList = xmlFile.getDocumentElement().getChildNodes();
        Element current;
        List<String> tmp;

        for (int i = 0; i < nList.getLength(); i++) {
            // Whitespace text and empty elements have no children and are skipped, so an empty
            // section adds no key.
            if (nList.item(i).hasChildNodes()) {
                current = (Element) nList.item(i);
                tmp = parseTypePlugins(current);

                if (! plugins.containsKey(current.getTagName())) {
                    plugins.put(current.getTagName(), new LinkedList<String>());
                }

                // Sections with the same tag merge into one list in document order; two algos
                // sections with one plugin each give algos a two-entry list.
                plugins.get(current.getTagName()).addAll(tmp);
            }
        }
    }

    private List<String> parseTypePlugins(Element node) {
        String pkg;
        NodeList nList = node.getChildNodes();
        LinkedList<String> outputs = new LinkedList<String>();

        // getAttribute yields an empty string when the attribute is absent, so names are then used
        // without a prefix; with package a.b and text X the result is a.b.X.
        pkg = node.getAttribute("package");

        for (int i = 0; i < nList.getLength(); i++) {
            if (nList.item(i) instanceof Element) {
                Element current = (Element) nList.item(i);
                if ("plugin".equals(current.getTagName())) {

                    // Text content is not trimmed, so whitespace around a name inside a plugin
                    // element becomes part of the class name.
                    String out = (pkg.length() > 0) ?
                                     pkg + "." + nList.item(i).getTextContent() :
                                     nList.item(i).getTextContent();

                    outputs.add(out);
                }
            }
        }
        return outputs;
    }

    public List<String> getList(String key) {
        // Returns null for an unknown section, otherwise the map's own list, so a caller's changes
        // are seen by later calls.
        return plugins.get(key);
    }

    /**
     * Permet d'utiliser un fichier xml dans le classpath
     *
     * @param xml xml a accéder
     * @return xml avec un / à la place des \\
     */
    private String getPath(String xml) {
        // A path such as conf\plugins.xml becomes conf/plugins.xml, then each non-overlapping //
        // pair is collapsed once.
        return xml.replace('\\', '/').replace("//", "/");
    }


    private static class URLResolver implements EntityResolver, ErrorHandler {
        private String fileXml;
        private SAXParseException exception;

        public URLResolver(String fileXml) {
            this.fileXml = fileXml;
        }

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every external entity, whatever its public or system id, is served from the DTD
            // resource named in the constructor.
            return new InputSource(ClassLoader.getSystemResourceAsStream(fileXml));
        }

        @Override
        public void warning(SAXParseException exception) throws SAXException {
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
            // Only the latest error is kept; warnings are dropped.
            this.exception = exception;
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
            this.exception = exception;
        }

        public void assertErrors() throws SAXException {
            if (exception != null) {
                throw exception;
            }
        }
    }
}
