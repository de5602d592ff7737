/*
 * Places the nodes by running Graphviz as an external process. process() builds a command line
 * from the executable path, the layout engine and the overlap setting, writes the graph in Dot
 * format to the process input through the exporter, then parses the plain-text output and moves
 * each node to its computed position. Node sizes, when supplied, are exported divided by
 * redimFactor, and read positions are multiplied by it, so both directions share one scale. stop()
 * may run on another thread and only kills the process.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvetia.graph.Graph;
import obvetia.io.DotExporter;
import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Attribute;
import obvetia.util.Converter;
import obvetia.util.Data;
import obvetia.util.DataUtils;

/**
 * Cette classe est une spécialisation de la classe AbstractLayout,
 * elle permet d'utiliser l'outil 'Dot' de Graphviz afin de placer
 * les noeuds. Cette classe permet paramêtrer les options de dot,
 * comme les dimensions.
 * 
 *
 * @param <N> sous-type de noeud.
 * @param <E> sous-type d'arête.
 */

@UserPlugin("Dot (Graphviz)")
public class DotLayout<N, E> extends AbstractLayout<N, E> {
	
	/**
	 * Ratio between this program's units and Graphviz units: a width of 100 with the default 50 is
	 * exported as "2.0".
	 */
	private final static double DEF_REDIM_FACTOR = 50;
	
	private String layout;
	private String path;
	private DotExporter<N, E> exporter;
	private double redimFactor;
	
	/**
	 * Volatile because stop() reads it from a different thread than the one running process().
	 */
	private volatile Process proc;
	
	private boolean sizeRespected;
	
	public DotLayout(Graph<N, E> graph, Data<N, Point2D> nodePos) {
		super(graph, nodePos);
		
		// Paramètre par défault
		this.layout = "dot";
		this.path = "dot";
		this.redimFactor = DEF_REDIM_FACTOR;
		this.sizeRespected = true;
		
		this.exporter = new DotExporter<N, E>();
	}
	
	/**
	 * Only this constructor registers width and height attributes on the exporter; with the
	 * two-argument constructor no sizes are sent to Graphviz.
	 */
	public DotLayout(Graph<N, E> graph,
			Data<N, Point2D> nodePos, Data<N, Dimension2D> nodeSize) {
		super(graph, nodePos, nodeSize);
		
		// Paramètres
		this.layout = "dot";
		this.path = "dot";
		this.redimFactor = DEF_REDIM_FACTOR;
		this.sizeRespected = true;
		
		this.exporter = new DotExporter<N, E>();
		
		// Paramètrage de la sortie exportée.
		this.setDimAttribute(nodeSize);
		
	}
	
	@UserProperty("Chemin vers l'ex\u00e9cutable dotty")
	public void setDotPath(String path) {
		this.path = path;
	}
	
	@UserProperty("Chemin vers l'ex\u00e9cutable dotty")
	public String getDotPath() {
		return this.path;
	}
	
	@UserProperty("Algorithme \u00e0 utiliser")
	public void setLayout(String layout) {
		this.layout = layout;
	}
	
	@UserProperty("Algorithme \u00e0 utiliser")
	public String getLayout() {
		return this.layout;
	}
	
	@UserProperty("Facteur de redimensionnement")
	public double getRedimFactor() {
		return redimFactor;
	}

	@UserProperty("Facteur de redimensionnement")
	public void setRedimFactor(double redimFactor) {
		this.redimFactor = redimFactor;
	}
	
	@UserProperty("Respecter la taille des noeuds")
	public boolean isNodeSizeRespected() {
		return sizeRespected;
	}

	@UserProperty("Respecter la taille des noeuds")
	public void setNodeSizeRespected(boolean sizeRespected) {
		this.sizeRespected = sizeRespected;
	}

	public void setDotExporter(DotExporter<N, E> exporter) {
		this.exporter = exporter;
	}
	
	public DotExporter<N, E> getDotExporter() {
		return this.exporter;
	}
	
	@Override
	protected void process() {
		// Comme le travail est effectué dans un processus tiers,
		// on ne connait pas l'avancement du processus.
		// Ainsi, en pratique cet avancement ne traduit pas l'avancement
		// effectif du processus tiers.
		this.setAdvancement(-1);
		try {
			// -K picks the layout engine and -Tplain asks for plain-text output; overlap is
			// "false" only when dimensions exist and sizeRespected is true, otherwise "true".
			String[] command = {
					this.path,
					"-K" + this.layout,
					"-Tplain",
					"-y", // on inverse les y
					"-Goverlap=" +
					(this.getDimensions()!=null&&this.sizeRespected?"false":"true")
			};
			proc = Runtime.getRuntime().exec(command);
			this.setMessage("Exporte le graphe au format Dot...");
			this.exporter.save(proc.getOutputStream(), this.getGraph());
			this.setMessage("Ex\u00e9cute l'algorithme GraphViz demand\u00e9.");
			readResults();
		} catch (IOException e) {
			// Both a failed launch and a read or write error end up here; the finally block
			// destroys the process whether parsing succeeded or not.
			throw new IllegalArgumentException(
					"Impossible de lancer dot ou erreur lors du placement", e);
		} finally {
			// Libère le processus et ses flux
			if(proc != null)
				proc.destroy();
		}
	}
	
	private void setDimAttribute(Data<N, Dimension2D> nodeSize) {
		Data<N, String> widthData =
				DataUtils.convert(nodeSize, new Converter<Dimension2D, String>() {
			public String convert(Dimension2D val) {
				// convertBack returns null, so these converters only work in the export direction.
				return String.valueOf(val.getWidth()/redimFactor);
			}
			public Dimension2D convertBack(String val) {
				return null;
			}
		});
		Data<N, String> heightData =
				DataUtils.convert(nodeSize, new Converter<Dimension2D, String>() {
			public String convert(Dimension2D val) {
				return String.valueOf(val.getHeight()/redimFactor);
			}
			public Dimension2D convertBack(String val) {
				return null;
			}
		});
		
		Attribute<N, String> widthAttribute = DataUtils.toAttribute(widthData, "width", String.class);
		Attribute<N, String> heightAttribute = DataUtils.toAttribute(heightData, "height", String.class);
		
		List<Attribute<N, String>> attributes = new ArrayList<Attribute<N, String>>();
		attributes.add(widthAttribute);
		attributes.add(heightAttribute);
		
		this.exporter.setNodeAttributes(attributes);
	}
	
	private void readResults() throws IOException {
		BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							proc.getInputStream()));
		
		// The exporter maps node to label; reversing it lets output labels find their node, and if
		// two nodes share a label the later one wins.
		Map<String, N> labels = this.reverse(this.exporter.getNodeLabels());
		
		// Lecture du graphe
		String line = reader.readLine();
		// In plain output the first line is "graph scale width height", so parts[1] is the global
		// scale; a missing or different first line means Graphviz failed.
		String[] parts = line!=null?line.split("\\s+"):null;
		if(parts == null || !"graph".equals(parts[0]))
			throw new IllegalArgumentException("Dot n'a pu ex\u00e9cuter le placement. Veuillez v\u00e9rifier les param\u00e8tres.");
		
		double factor = Double.valueOf(parts[1]);
		
		// Reads consecutive "node name x y ..." lines; with scale 1, x = 2.5 and redimFactor 50,
		// the node lands at x = 125. The first non-node line ends the loop and is consumed.
		do {
			line = reader.readLine();
			parts = line!=null?line.split("\\s+"):null;
			
			if(line != null && "node".equals(parts[0])) {
				N n = labels.get(parts[1]);
				double x = Double.valueOf(parts[2]);
				double y = Double.valueOf(parts[3]);
				this.getPos(n).setLocation(
						factor*x*redimFactor,
						factor*y*redimFactor);
			}
		} while(line != null && "node".equals(parts[0]));
		
		// On compte les arrêtes dans ce cas, les arcs on aucune
		// information de position à fournir.
		int count = 0;
		
		while(reader.readLine()!= null) count++;
		// The remaining lines are only counted, and this assertion runs only when assertions are
		// enabled.
		assert(count == this.getGraph().nbEdges());
		
		reader.close();
	}
	
	/**
	 * A LinkedHashMap keeps the original iteration order.
	 */
	private <K, V> Map<V, K> reverse(Map<K, V> map) {
		Map<V, K> rev = new LinkedHashMap<V, K>(map.size());
		for(Map.Entry<K, V> e: map.entrySet()) {
			rev.put(e.getValue(), e.getKey());
		} return rev;
	}
	
	/**
	 * Does not call super.stop(), so the stop flag is not set; killing the process closes its
	 * streams and interrupts the reading in process().
	 */
	@Override
	public void stop() {
		if(this.proc != null)
			this.proc.destroy();
	}
	
}
