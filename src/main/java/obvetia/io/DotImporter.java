package obvetia.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import obvetia.graph.Graph;
import obvetia.io.dot.DotParser;
import obvetia.plugin.UserPlugin;
import obvetia.util.Attribute;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.Factory;
import obvetia.util.MapData;

/**
 * L'importeur de graphe au format Graphviz.
 * 
 * <p>
 * Les attributs de noeuds et d'aretes sont automatiquement detectes mais leur types ne sont pas
 * deduits: les valeurs des attributs sont toutes enregistrees comme chaine.
 * </p>
 * 
 * <p>
 * L'importation est avec perte dans la mesure ou les donnees globales
 * (attributs definis sur les noeuds et sur les arete du graphe, et d'autres proprietes) ne sont pas
 * toutes conservees. Seuls les attributs definis explicitement dans les
 * declarations de noeuds et d'aretes sont conservees.
 * </p>
 * 
 * @see DotExporter
 * 
 * @param <N> le type des noeuds.
 * @param <E> le type des aretes.
 */
@UserPlugin("Importeur Dot")
public class DotImporter<N, E> extends AbstractImporter<N, E> {

	private Map<String, Attribute<N, String>> nodeAttributes;
	private Map<String, Attribute<E, String>> edgeAttributes;

	private String graphName;

	public DotImporter(Factory<? extends Graph<N, E>> graphFactory, Factory<N> nf, Factory<E> ef) {
		super(graphFactory, nf, ef);
	}

	@Override
	public Graph<N, E> load(InputStream st) throws IOException {
		try {
			DotParser<N, E> parser = new DotParser<N, E>(st, getGraphFactory(), getNodeFactory(), getEdgeFactory());

			graphName = parser.getGraphName();
			parseAttributes(parser.getAllNodeDatas(), parser.getAllEdgeDatas());

			return parser.getGraph();
		} finally {
			// The stream is closed here even on failure, so the caller cannot read from it
			// afterwards.
			st.close();
		}
	}

	@Override
	public boolean isLossLess() {
		return false;
	}

	/**
	 * Valid only after a load, which creates the attribute maps.
	 */
	public Attribute<N, String> getNodeAttribute(String name) {
		return nodeAttributes.get(name);
	}

	public Attribute<E, String> getEdgeAttribute(String name) {
		return edgeAttributes.get(name);
	}

	public Set<Attribute<N, String>> getAllNodeAttributes() {
		// Returns a fresh set, so changing it does not affect the importer.
		return new HashSet<Attribute<N, String>>(nodeAttributes.values());
	}

	public Set<Attribute<E, String>> getAllEdgeAttributes() {
		return new HashSet<Attribute<E, String>>(edgeAttributes.values());
	}

	public String getGraphName() {
		return graphName;
	}

	private void parseAttributes(Map<N, Map<String, String>> nodeDatas, Map<E, Map<String, String>> edgeDatas) {
		nodeAttributes = new HashMap<String, Attribute<N, String>>();
		edgeAttributes = new HashMap<String, Attribute<E, String>>();

		extractAttributes(nodeDatas, nodeAttributes);
		extractAttributes(edgeDatas, edgeAttributes);
	}

	/**
	 * The first pass creates one map-backed attribute per distinct name seen on any element. The
	 * second fills in the values. Nodes {a: color=red} and {b: label=x} give two attributes with
	 * one value each.
	 */
	private <T> void extractAttributes(Map<T, Map<String, String>> datas, Map<String, Attribute<T, String>> attributes) {
		for (Map<String, String> objData : datas.values()) {
			for (String attrName : objData.keySet()) {
				if (!attributes.containsKey(attrName)) {
					Data<T, String> d = new MapData<T, String>();
					attributes.put(attrName, DataUtils.toAttribute(d, attrName, String.class));
				}
			}
		}

		for (T obj : datas.keySet()) {
			Map<String, String> objData = datas.get(obj);

			for (Map.Entry<String, String> entry : objData.entrySet())
				attributes.get(entry.getKey()).set(obj, entry.getValue());
		}
	}

}
