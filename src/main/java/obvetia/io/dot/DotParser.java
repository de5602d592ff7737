/*
 * Reads a DOT description from the stream into a graph built by the given factories, doing all
 * parsing inside the constructor so the getters only hand back results. Parsing is recursive
 * descent: process reads the header and outer block, and parseSubGraph loops over statements,
 * sending each to the parameter, default-attribute, node, edge or nested-subgraph parser. Each of
 * these returns the nodes it touched, so a following edge operator can connect from them. Nodes
 * are created once per id through addAndCheckNode, and attribute maps copy the defaults current at
 * creation, so a default statement only affects elements created after it.
 */
package obvetia.io.dot;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obvetia.graph.Graph;
import obvetia.util.Factory;
import obvetia.util.TokenIterator;

public class DotParser<N, E> {

	private Graph<N, E> graph;
	private Factory<N> nodeFactory;
	private Factory<E> edgeFactory;
	private TokenIterator<DotSym> tokens;

	/**
	 * DOT id to node, so every later mention of the same id reuses one node object.
	 */
	private Map<String, N> nodesId;
	/**
	 * Filled when a node is first created, then extended by its explicit attribute lists; never
	 * null for a known node.
	 */
	private Map<N, Map<String, String>> nodesAttributes;
	private Map<E, Map<String, String>> edgesAttributes;
	/**
	 * Current defaults set by node/edge/graph statements; graphProperties also receives plain key
	 * = value statements.
	 */
	private Map<String, String> nodeProperties;
	private Map<String, String> edgeProperties;
	private Map<String, String> graphProperties;

	private String graphType;
	private String graphName;

	public DotParser(InputStream stream, Factory<? extends Graph<N, E>> graphFactory, Factory<N> nodeFactory,
			Factory<E> edgeFactory) throws IOException {

		this.graph = graphFactory.create();
		this.nodeFactory = nodeFactory;
		this.edgeFactory = edgeFactory;
		this.nodesId = new HashMap<String, N>();
		this.nodesAttributes = new HashMap<N, Map<String, String>>();
		this.edgesAttributes = new HashMap<E, Map<String, String>>();
		this.nodeProperties = new HashMap<String, String>();
		this.edgeProperties = new HashMap<String, String>();
		this.graphProperties = new HashMap<String, String>();

		DotLexer lexer = new DotLexer(stream);
		this.tokens = new TokenIterator<DotSym>(lexer);
		// Must run after every map above exists, since parsing fills them.
		process();
		lexer.yyclose();
	}

	public String getGraphType() {
		return this.graphType;
	}

	public String getGraphName() {
		return this.graphName;
	}

	/**
	 * These getters return the parser's own maps, not copies, so a caller's changes show up here.
	 */
	public Map<N, Map<String, String>> getAllNodeDatas() {
		return nodesAttributes;
	}

	public Map<E, Map<String, String>> getAllEdgeDatas() {
		return edgesAttributes;
	}

	public Map<String, String> getNodeProperties() {
		return nodeProperties;
	}

	public Map<String, String> getEdgeProperties() {
		return edgeProperties;
	}

	public Map<String, String> getGraphProperties() {
		return graphProperties;
	}

	public Graph<N, E> getGraph() {
		return graph;
	}

	/**
	 * Header order matters: comments, optional strict keyword, the required graph type, an
	 * optional name, then exactly one braced body.
	 */
	private void process() {
		// Commentaires
		this.tokens.skip(DotSym.Comment);
		// Mode strict
		this.tokens.skip(DotSym.StrictMode);
		// Type de graphe
		this.graphType = this.tokens.nextText(DotSym.GraphType);
		// Nom du graphe
		this.graphName = this.tokens.findText(DotSym.Id);
		// Debut de bloc
		this.tokens.next(DotSym.BeginPart);
		// Sous graphe
		parseSubGraph();
		// Commentaires
		this.tokens.skip(DotSym.Comment);
		// Fin de bloc
		this.tokens.next(DotSym.EndPart);
	}

	/**
	 * Contenu du graphe Correspond a <stmt list> dans la grammaire. (environ)
	 *
	 * @return Noeuds du sous-graphe
	 */
	private Set<N> parseSubGraph() {

		// last holds the nodes of the previous node, edge or subgraph statement; resetting it to
		// null after parameter and default statements means an edge operator there is rejected
		// instead of continuing from them.
		Set<N> result = new LinkedHashSet<N>();
		Set<N> last = null;

		while (!this.tokens.hasNext(DotSym.EndPart)) {

			this.tokens.skip(DotSym.Comment);

			if (this.tokens.hasNext(DotSym.Id, DotSym.EqOp, DotSym.Id)) {
				// Parametre
				parseParameterStatement();
				last = null;
			} else if (this.tokens.hasNext(DotSym.AttrSpecial)) {
				// Modif preferences edge/node/graph
				parseSpecialStatement();
				last = null;
			} else if (this.tokens.hasNext(DotSym.EdgeOp) && last != null) {
				// Suite de noeuds connectes
				Set<N> edgeStmt = parseEdgeStatement(last);
				// A node statement stops before any edge operator, so "a -> b" is handled in the
				// next iteration: the node statement yields last = {a}, then this branch connects
				// it to b.
				last = edgeStmt;
				result.addAll(edgeStmt);
			} else if (this.tokens.hasNext(DotSym.SubGraph) || this.tokens.hasNext(DotSym.BeginPart)) {
				// Sous-graphe (possiblement nomme)
				last = parseSubGraphStatement();
				result.addAll(last);
			} else if (this.tokens.hasNext(DotSym.Id)) {
				// Noeud simple
				last = parseNodeStatement();
				result.addAll(last);
			} else if (!this.tokens.hasNext(DotSym.EndOp) && !this.tokens.hasNext(DotSym.Comment)) {
				// Anything that cannot start a statement and is not a separator or comment ends
				// parsing with an exception.
				throw new IllegalArgumentException("Format incorrect. Element non souhaité : " + this.tokens.next());
			}
			// Fin des parties
			this.tokens.skip(DotSym.EndOp, 1);
			// Commentaires
			this.tokens.skip(DotSym.Comment);
		}
		return result;
	}

	/**
	 * Parametres du graphe. Comporte <id> <eqop> <id>
	 */
	private void parseParameterStatement() {

		// Repeated keys overwrite, so the last assignment wins.
		String key = this.tokens.nextText(DotSym.Id);
		this.tokens.next(DotSym.EqOp);
		this.graphProperties.put(key, this.tokens.nextText(DotSym.Id));
	}

	/**
	 * Stocke les donnees d'un edge.
	 */
	private Set<N> parseEdgeStatement(Set<N> starter) {

		// One set per operand of the chain; the first is the left side handed in from the previous
		// statement.
		List<Set<N>> nodesets = new ArrayList<Set<N>>(); // liste de sets de noeuds

		nodesets.add(starter);

		do {
			this.tokens.next(DotSym.EdgeOp);
			if (this.tokens.hasNext(DotSym.Id)) {
				N node = addAndCheckNode(this.tokens.nextText(DotSym.Id));
				skipPort();
				Set<N> nodeset = new HashSet<N>(1);
				nodeset.add(node);
				nodesets.add(nodeset);
			} else {
				nodesets.add(parseSubGraphStatement());
			}
		} while (this.tokens.hasNext(DotSym.EdgeOp));

		// Edge defaults first, then the explicit list, so explicit values win on duplicate keys.
		Map<String, String> attributes = new HashMap<String, String>();
		mergeHashtables(attributes, this.edgeProperties);

		if (this.tokens.hasNext(DotSym.BeginAttrList)) {
			mergeHashtables(attributes, parseAttrList());
		}

		Set<N> allNodes = new LinkedHashSet<N>();

		Iterator<Set<N>> iterator = nodesets.iterator();
		Set<N> last = iterator.next();
		allNodes.addAll(last);

		while (iterator.hasNext()) {

			Set<N> nodeset = iterator.next();
			allNodes.addAll(nodeset);

			// Every node of the left operand is joined to every node of the right: {a b} -> {c d}
			// gives four edges a-c, a-d, b-c, b-d, while a -> b -> c gives a-b and b-c.
			for (N nLeft : last) {
				for (N nRight : nodeset) {
					E edge = this.edgeFactory.create();
					// Each edge gets its own copy so changing one edge's attributes leaves the
					// others alone.
					this.edgesAttributes.put(edge, new HashMap<String, String>(attributes)); // memoise les donnees du edge
					this.graph.addEdge(edge, nLeft, nRight);
				}
			}

			last = nodeset;
		}

		// All nodes of the chain in first-seen order; the caller stores them as last.
		return allNodes;
	}

	/**
	 * Donnees d'un noeud.
	 */
	private Set<N> parseNodeStatement() {

		N node = addAndCheckNode(this.tokens.nextText(DotSym.Id));
		skipPort();

		if (this.tokens.hasNext(DotSym.BeginAttrList)) {
			Map<String, String> attributes = parseAttrList();
			// Explicit attributes override defaults, including the label that was set from the id.
			mergeHashtables(this.nodesAttributes.get(node), attributes);
		}

		Set<N> result = new LinkedHashSet<N>(1);
		result.add(node);

		return result;
	}

	/**
	 * Contenu d'un sous graphe.
	 */
	private Set<N> parseSubGraphStatement() {

		// The keyword and name are both optional and the name is dropped; returning the body's
		// nodes lets a subgraph act as an edge operand.
		if (this.tokens.hasNext(DotSym.SubGraph)) {
			this.tokens.skip(DotSym.SubGraph, 1);
			this.tokens.skip(DotSym.Id, 1);
		}

		this.tokens.next(DotSym.BeginPart);
		Set<N> result = parseSubGraph();
		this.tokens.next(DotSym.EndPart);

		return result;
	}

	/**
	 * Attributs par defaut des graphes, edges ou nodes.
	 */
	private void parseSpecialStatement() {

		// Any keyword other than node or edge updates the graph defaults.
		String type = this.tokens.nextText(DotSym.AttrSpecial).toLowerCase();
		Map<String, String> properties;

		if ("node".equals(type)) {
			properties = this.nodeProperties;
		} else if ("edge".equals(type)) {
			properties = this.edgeProperties;
		} else {
			properties = this.graphProperties;
		}

		mergeHashtables(properties, parseAttrList());
	}

	/**
	 * Port (de destination de l'edge) : node:port:compass
	 */
	private void skipPort() {

		// Port and compass suffixes after a node id are consumed and discarded; edges always
		// attach to the node itself.
		if (this.tokens.hasNext(DotSym.CompassOp)) {
			this.tokens.next(DotSym.CompassOp);

			if (this.tokens.hasNext(DotSym.CompassPt)) {
				this.tokens.next();
			} else {
				this.tokens.next(DotSym.Id);
				this.tokens.skip(DotSym.CompassOp, DotSym.CompassPt);
			}
		}
	}

	/**
	 * Liste d'attributs (une ou plusieurs listes entre crochets).
	 */
	private Map<String, String> parseAttrList() {

		// The first next() consumes the opening bracket; a key without a value gets "true", and
		// consecutive bracket lists merge with later keys winning, so [a=1][a=2, b] gives {a=2,
		// b=true}.
		Map<String, String> attrs = new HashMap<String, String>();

		do {
			this.tokens.next();
			while (this.tokens.hasNext(DotSym.Id)) {
				String key = this.tokens.nextText(DotSym.Id);
				String value = "true";
				if (this.tokens.hasNext(DotSym.EqOp)) {
					this.tokens.next();
					value = this.tokens.nextText(DotSym.Id);
				}
				attrs.put(key, value);
				this.tokens.skip(DotSym.AttrOp, 1);
			}
			this.tokens.next(DotSym.EndAttrList);
		} while (this.tokens.hasNext(DotSym.BeginAttrList));

		return attrs;
	}

	/**
	 * Cree le noeud s'il n'existe pas encore et le renvoie.
	 */
	private N addAndCheckNode(String id) {

		// Defaults and the id label are applied only on first sight; later calls return the stored
		// node unchanged.
		if (!this.nodesId.containsKey(id)) {
			N n = this.nodeFactory.create();
			Map<String, String> attributes = new HashMap<String, String>();
			mergeHashtables(attributes, this.nodeProperties);
			attributes.put("label", id);
			this.nodesId.put(id, n);
			this.nodesAttributes.put(n, attributes);
			this.graph.addNode(n);
		}

		return this.nodesId.get(id);
	}

	/**
	 * Copies every entry of src into dest, overwriting duplicates; src is not modified.
	 */
	private <K, V> void mergeHashtables(Map<K, V> dest, Map<K, V> src) {

		for (Map.Entry<K, V> e : src.entrySet()) {
			dest.put(e.getKey(), e.getValue());
		}
	}
}
