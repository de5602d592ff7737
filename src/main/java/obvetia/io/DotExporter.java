/*
 * Writes a graph as Graphviz DOT text in UTF-8. save first names each node n0, n1, … in iteration
 * order, then writes a header, the optional graph, node and edge default properties, the node
 * statements, and the edge statements that refer to nodes by those names. Per-element attributes
 * come from the configured attribute collections, and each name and value goes through formatId so
 * it is emitted bare or quoted. The name map from the last completed save stays readable
 * afterwards.
 */
package obvetia.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import obvetia.graph.Graph;
import obvetia.plugin.UserPlugin;
import obvetia.util.Attribute;

/**
 * L'exporteur de graphe au format Graphviz.
 * 
 * <p>
 * Les identifiants crees pour identifier les noeuds suivent la convention suivante:
 * chaque identifiant est compose du prefix "{@code n}" suivi d'un nombre:
 * "{@code n<i>}" ou {@code i} va de {@code 0} au nombre de noeuds.
 * </p>
 * 
 * <p>
 * Sauf conversion partielle des donnees restantes, l'exportation au format Graphviz
 * est <u>sans perte</u>.
 * </p>
 * 
 * @see DotImporter
 * 
 * @param <N> le type des noeuds.
 * @param <E> le type des aretes.
 */
@UserPlugin("Exporteur Dot")
public class DotExporter<N, E> extends AbstractExporter<N, E> {

	private Collection<? extends Attribute<N, String>> nodeAttrs;
	private Collection<? extends Attribute<E, String>> edgeAttrs;
	private Map<String, String> nodeProperties;
	private Map<String, String> edgeProperties;
	private Map<String, String> graphProperties;

	/**
	 * Null until a save completes; then holds each node's generated name from that save.
	 */
	private Map<N, String> nodeLabels;

	/**
	 * Construit un exporteur avec les attributs de noeuds et d'aretes a exporter.
	 */
	public DotExporter(Collection<? extends Attribute<N, String>> nodeAttrs, Collection<? extends Attribute<E, String>> edgeAttrs) {
		this.nodeAttrs = nodeAttrs;
		this.edgeAttrs = edgeAttrs;
		nodeProperties = new HashMap<String, String>();
		edgeProperties = new HashMap<String, String>();
		graphProperties = new HashMap<String, String>();
	}

	/**
	 * Construit un exporteur.
	 */
	public DotExporter() {
		nodeAttrs = new ArrayList<Attribute<N, String>>(0);
		edgeAttrs = new ArrayList<Attribute<E, String>>(0);
		nodeProperties = new HashMap<String, String>();
		edgeProperties = new HashMap<String, String>();
		graphProperties = new HashMap<String, String>();
	}

	/**
	 * Keeps the given collection itself, so later changes to it show up in the next save.
	 */
	public void setNodeAttributes(Collection<? extends Attribute<N, String>> attrs) {
		nodeAttrs = attrs;
	}

	public void setEdgeAttributes(Collection<? extends Attribute<E, String>> attrs) {
		edgeAttrs = attrs;
	}

	public void setGlobalNodeProperties(Map<String, String> properties) {
		nodeProperties = properties;
	}

	public void setGlobalEdgeProperties(Map<String, String> properties) {
		edgeProperties = properties;
	}

	public void setGlobalGraphProperties(Map<String, String> properties) {
		graphProperties = properties;
	}

	public Map<N, String> getNodeLabels() {
		return nodeLabels;
	}

	public Collection<? extends Attribute<N, String>> getNodeAttributes() {
		return nodeAttrs;
	}

	public Collection<? extends Attribute<E, String>> getEdgeAttributes() {
		return edgeAttrs;
	}

	public Map<String, String> getGlobalNodeProperties() {
		return nodeProperties;
	}

	public Map<String, String> getGlobalEdgeProperties() {
		return edgeProperties;
	}

	public Map<String, String> getGlobalGraphProperties() {
		return graphProperties;
	}

	@Override
	public void save(OutputStream os, Graph<N, E> graph) throws IOException {
		// Sized to the node count; the LinkedHashMap keeps names in node iteration order, so a
		// graph with three nodes yields n0, n1, n2.
		LinkedHashMap<N, String> labels = new LinkedHashMap<N, String>(graph.nbNodes());
		fillIndexes("n", graph.nodesIterator(), labels);

		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
		try {
			bw.write("// Graphe généré par Obvetia"); bw.newLine();
			bw.write(graph.isDirected() ? "digraph {" : "graph {"); bw.newLine();

			if (!graphProperties.isEmpty()) {
				writeProperties(bw, "graph", graphProperties);
				bw.newLine();
			}

			if (!nodeProperties.isEmpty()) {
				writeProperties(bw, "node", nodeProperties);
				bw.newLine();
			}

			if (!edgeProperties.isEmpty()) {
				writeProperties(bw, "edge", edgeProperties);
				bw.newLine();
			}

			writeNodes(bw, graph, labels);

			bw.newLine();
			bw.newLine();

			writeEdges(bw, graph, labels);

			bw.write("}"); bw.newLine();

			// Only assigned after the closing brace is written, so a write that throws leaves the
			// previous labels in place.
			this.nodeLabels = labels;
		} finally {
			bw.close();
		}
	}

	private void writeNodes(BufferedWriter bw, Graph<N, E> graph, Map<N, String> labels) throws IOException {
		Iterator<N> it = graph.nodesIterator();
		while (it.hasNext()) {
			N n = it.next();
			// A node that has edges and no attributes is skipped because its edge statements
			// already declare it; a node of degree zero is always written so it is not dropped
			// from the output.
			if (graph.degree(n) == 0 || nodeAttrs.size() > 0) {
				bw.write("\t" + labels.get(n));

				if (nodeAttrs.isEmpty())
					bw.write(";");
				else {
					bw.write(" " + formatAttrs(n, nodeAttrs) + ";");
				}

				bw.newLine();
			}
		}
	}

	private void writeEdges(BufferedWriter bw, Graph<N, E> graph, Map<N, String> labels) throws IOException {
		Iterator<E> it = graph.edgesIterator();
		while (it.hasNext()) {
			E e = it.next();

			// Endpoints are written by their generated names, joined by -> for a directed graph
			// and -- otherwise.
			bw.write("\t" + labels.get(graph.getSource(e)));
			bw.write(graph.isDirected() ? " -> " : " -- ");
			bw.write(labels.get(graph.getTarget(e)));

			if (edgeAttrs.isEmpty())
				bw.write(";");
			else
				bw.write(" " + formatAttrs(e, edgeAttrs) + ";");

			bw.newLine();
		}
	}

	/**
	 * Writes one statement per entry, such as node[shape=box]; a null value writes the key alone,
	 * as node[shape];.
	 */
	private void writeProperties(BufferedWriter bw, String section, Map<String, String> props) throws IOException {
		for (Map.Entry<String, String> entry : props.entrySet()) {
			bw.write(section + "[" + formatId(entry.getKey()));
			if (entry.getValue() != null) {
				bw.write("=" + formatId(entry.getValue()));
			}
			bw.write("];");
			bw.newLine();
		}
	}

	private <T> String formatAttrs(T elem, Collection<? extends Attribute<T, String>> attrs) {
		if (!attrs.isEmpty()) {
			StringBuilder sb = new StringBuilder();

			for (Attribute<T, String> attr : attrs) {
				String name = attr.getName();
				String value = attr.get(elem);

				if (value != null) {
					sb.append(formatId(name));
					sb.append("=");
					sb.append(formatId(value));
					sb.append(", ");
				}
			}

			if (sb.length() > 0) {
				// Removes the trailing comma and space; if every attribute value was null nothing
				// is bracketed and an empty string is returned, leaving only the separating space
				// before the semicolon.
				sb.delete(sb.length() - 2, sb.length());
				return "[" + sb.toString() + "]";
			}
		}
		return "";
	}

	private <T> void fillIndexes(String prefix, Iterator<T> it, Map<T, String> labels) {
		int i = 0;
		while (it.hasNext())
			labels.put(it.next(), prefix + (i++));
	}

	/**
	 * Leaves a value bare when it is an identifier made of letters, underscores and characters
	 * U+0080 to U+00FF, optionally followed by digits too, or a number such as -1.5 or .5;
	 * anything else, like my node or 2x, is wrapped in double quotes with inner double quotes
	 * backslash-escaped.
	 */
	private String formatId(String value) {
		// Valide:
		if (value.matches("[a-zA-Z\u0080-\u00ff_]+[0-9a-zA-Z\u0080-\u00ff_]*"))
			return value;
		if (value.matches("-?(\\.[0-9]+|[0-9]+(\\.[0-9]*)?)"))
			return value;

		// Invalide:
		return "\"" + value.replace("\"", "\\\"") + "\"";
	}

	@Override
	public boolean isLossLess() {
		return true;
	}

}
