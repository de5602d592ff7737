/*
 * Loads a DOT file into a multigraph, strips duplicate edges and loops, and copies the result into
 * a SimpleGraph. It places that graph with an sfdp layout through DotLayout and shows it in a
 * maximised window, with nodes sized by degree and edges coloured by length. The lasso
 * SelectAreaAction replaces the component's existing actions. If the user approves the save
 * dialog, the view is centred and zoomed before the graph is written as an image.
 */
package obvetia.temp;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import obvetia.converter.DoubleToDimConverter;
import obvetia.converter.GradientColorConverter;
import obvetia.converter.IntToDoubleConverter;
import obvetia.converter.LinearConverter;
import obvetia.graph.Edge;
import obvetia.graph.Graph;
import obvetia.graph.GraphUtils;
import obvetia.graph.MultiGraph;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.graph.data.EdgeLengthData;
import obvetia.graph.data.NodeDegreeData;
import obvetia.gui.FileImageDialog;
import obvetia.gui.GraphWindow;
import obvetia.gui.SystemSpecific;
import obvetia.gview.GraphComponent;
import obvetia.gview.renderer.ArrowShape;
import obvetia.gview.renderer.DefaultEdgeRenderer;
import obvetia.gview.renderer.DefaultNodeRenderer;
import obvetia.io.DotImporter;
import obvetia.layout.DotLayout;
import obvetia.util.ConverterUtils;
import obvetia.util.Data;
import obvetia.util.DataUtils;
import obvetia.util.FactoryUtils;

public class Test {

	public static void main(String[] args) {
		
		try {
		
			SystemSpecific.init();
			
			// Lecture du fichier
			System.out.println("Début de la lecture du fichier");
			DotImporter<Node, Edge> test = new DotImporter<Node, Edge>(FactoryUtils.<Graph<Node, Edge>>constantFactory(
					new MultiGraph<Node, Edge>(true)), Node.FACTORY, Edge.FACTORY);
			
			Graph<Node, Edge> g = test.load("examples/g34.dot");
			
			System.out.println("Filtrage du graphe en cours");
			System.out.println("Nombre d'arêtes avant filtrage : " + g.nbEdges());
			
            //Filtrage des arêtes
            GraphUtils.filterMultiEdges(g, true);
            // Both filters run on the multigraph, so the edge count printed next reflects what is
            // copied into the SimpleGraph.
            GraphUtils.filterLoops(g);

            System.out.println("Nombre d'arêtes après filtrage : " + g.nbEdges());
            
            // Copie du multigraphe dans un simple graphe
            SimpleGraph<Node, Edge> sg = new SimpleGraph<Node, Edge>(false);
            // Everything after this copy works on sg; g is not used again.
            GraphUtils.duplicate(g, sg);
			
			System.out.println("Placement en cours");
			
			DotLayout<Node, Edge> dotl = new DotLayout<Node, Edge>(sg, Node.POSITION_DATA);
			dotl.setLayout("sfdp");
			dotl.setRedimFactor(200);
			dotl.start();
			
			System.out.println("Placement terminée");
			
			// Affichage du graphe
			Data degreeData = DataUtils.convert(DataUtils.convert(new NodeDegreeData<Node>(sg), 
					IntToDoubleConverter.INSTANCE), 
					ConverterUtils.chain(new LinearConverter<Double>(3d, 10d), DoubleToDimConverter.INSTANCE));
			
			Data<Edge, Double> charge = new EdgeLengthData<Node, Edge>(sg, Node.POSITION_DATA);
			
			// Min and max are read once, from the positions the layout has just set. The gradient
			// is then bounded by min and twice the max.
			double min = EdgeLengthData.calcMinEdgeLength(sg, Node.POSITION_DATA);
			double max = EdgeLengthData.calcMaxEdgeLength(sg, Node.POSITION_DATA);
			
			Color nodeColor = new Color(170, 0, 0, 170), c1 = Color.BLUE, c2 = Color.RED;
			GradientColorConverter<Double> gc = new GradientColorConverter<Double>(min, max * 2, c1, c2);
			
			// Node sizes come from degreeData: each node's degree, converted to a double, passed
			// through LinearConverter(3, 10) and then DoubleToDimConverter.
			GraphComponent<Node, Edge> comp = new GraphComponent<Node, Edge>(sg, Node.POSITION_DATA, degreeData);
			comp.setDamageRedraw(false);
			
			DefaultNodeRenderer<Node, Edge> dnr = new DefaultNodeRenderer<Node, Edge>(comp);
			DefaultEdgeRenderer<Node, Edge> der = new DefaultEdgeRenderer<Node, Edge>(comp);
			
			// Constant null label and border data apply to every node, together with one fixed red
			// fill at alpha 170 out of 255.
			dnr.setLabelData(DataUtils.<Node, String>constData(null));
			dnr.setBorderPaintData(DataUtils.<Node, Paint>constData(null));
			dnr.setPaintData(DataUtils.<Node, Paint>constData(nodeColor));
			
			der.setPaintData(DataUtils.convert(charge, gc));
			der.setArrowShapeData(DataUtils.<Edge, ArrowShape>constData(ArrowShape.Triangle));
			
			comp.setNodeRenderer(dnr);
			comp.setEdgeRenderer(der);
			
			comp.setHighQuality(true);
			
			comp.setNodesVisible(true);
			
			comp.setDebugOutline(false);
			
			comp.setBackground(Color.BLACK);
			
			System.out.println("Composant créé");
			
			GraphWindow<Node, Edge> fen = new GraphWindow<Node, Edge>(comp);
			
			System.out.println("Fenêtre créée");
			
			// Drops the component's existing actions so the lasso is the only one installed.
			comp.removeAllActions();
			comp.addAction(new SelectAreaAction<Node, Edge>(comp));
			fen.setVisible(true);
			fen.setExtendedState(JFrame.MAXIMIZED_BOTH);
			
			FileImageDialog fid = new FileImageDialog(); 
			
			// Centring and zoom 8 are applied only when the user approves, just before the
			// component is saved as an image.
			if (fid.showSaveDialog(fen) == JFileChooser.APPROVE_OPTION) {
				comp.getMetric().centerView();
				comp.getMetric().setZoom(8);
			
				fid.saveGraph(comp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
