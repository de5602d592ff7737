/*
 * Reads a Matrix Market edge list from a fixed desktop path, builds a SimpleGraph from it and
 * writes the graph as a .dot file beside the input.
 */
package obvetia.temp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.io.DotExporter;

/**
 * Convertisseur de fichiers .mtx vers .dot
 *
 */
public class MtxConverter {
	
	public static void main(String[] args) {
		
		BufferedReader in;
		
		try {
			System.out.println("Début de la lecture du fichier");
			String tpl = "mplate";
			// A nonzero value keeps self-loops; zero drops any edge whose two ends are the same
			// node.
			int isLoop = 1;
			
			in = new BufferedReader(new InputStreamReader(new FileInputStream("/home/xxxxx/Desktop/" + tpl + ".mtx")));	

			// The first token is taken as the node count and the third as the edge count, and the
			// second is ignored; e.g. "4 4 5" gives 4 nodes and 5 edge lines to read.
			String[] parseString = in.readLine().split("\\s"); // Parse de la première ligne
			int nbNodes = Integer.valueOf(parseString[0]);
			int nbEdges = Integer.valueOf(parseString[2]);
			
			Graph<Node, Edge> g = new SimpleGraph<Node, Edge>(true);
			
			Node[] nodes = new Node[nbNodes];
			for (int i = 0; i < nbNodes; i++) {	
				nodes[i] =  new Node();
				g.addNode(nodes[i]);
			}
			System.out.println(nbNodes + " noeuds et " + nbEdges + " arêtes");
			
			for (int i = 0; i < nbEdges; i++) {
				parseString = in.readLine().split("\\s");
				// File indices start at 1, so the line "1 3" links nodes[0] to nodes[2].
				int from = Integer.valueOf(parseString[0])-1;
				int to = Integer.valueOf(parseString[1])-1;
				
				if (isLoop != 0 || from != to)
					g.addEdge(new Edge(), nodes[from], nodes[to]);
			}

			System.out.println("Début de l'export");
			new DotExporter<Node, Edge>().save("/home/xxxx/Desktop/" + tpl + ".dot", g);
			System.out.println("Terminé...");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
