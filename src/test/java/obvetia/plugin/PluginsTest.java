/*
 * Tests the plugin support: attributes found by reflection on Edge, reflective method calls, and
 * the plugin list read from an XML file checked against its DTD. Class names from that list go to
 * PluginsLoader, which builds generators from given constructor arguments. Invalid or missing
 * files must end in IOException.
 */
package obvetia.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvetia.generator.DummyGenerator;
import obvetia.generator.GraphGenerator;
import obvetia.generator.TreeGenerator;
import obvetia.graph.Edge;
import obvetia.graph.GraphUtils;
import obvetia.graph.Node;
import obvetia.graph.SimpleGraph;
import obvetia.util.Attribute;
import obvetia.util.Factory;
import obvetia.util.ReflectUtils;

class PluginsTest {

	@Test
	@SuppressWarnings("unchecked")
	void edgeAttributesReadAndWriteTheEdge() {
		List<Attribute<Edge, ?>> atts = new PluginsAnalyser<Edge>(Edge.class).extractAttributes();
		List<String> names = new ArrayList<>();
		for (Attribute<Edge, ?> a : atts)
			names.add(a.getName() + ":" + a.getType().getSimpleName());
		// Names and primitive types come back in a fixed order, capacity first, so atts.get(0)
		// below is the capacity attribute.
		assertEquals(List.of("Capacit\u00e9:int", "Flot:int", "Label:String", "Poids:double"), names);

		Edge edge = new Edge();
		// Cast to an Object-valued attribute so a boxed int can be passed to set.
		Attribute<Edge, Object> capacity = (Attribute<Edge, Object>) atts.get(0);
		List<Object> changed = new ArrayList<>();
		// The listener receives the changed edge as its context; the final check expects exactly
		// one such call.
		capacity.addAttributeListener((att, context) -> changed.add(context));
		capacity.set(edge, 7);
		assertEquals(7, edge.getCapacity());
		assertEquals(7, capacity.get(edge));
		assertEquals(7, ReflectUtils.callMethod(edge, "getCapacity"));
		// callStaticMethod reaches static methods on any class by name, shown here on System.
		assertEquals(System.lineSeparator(), ReflectUtils.callStaticMethod(System.class, "lineSeparator"));
		assertEquals(List.of(edge), changed);

		assertEquals("Arbre", PluginsAnalyser.getUserPluginValue(obvetia.graph.TreeGraph.class, "?"));
		// Classes without a user plugin value return the given default.
		assertEquals("?", PluginsAnalyser.getUserPluginValue(GraphUtils.class, "?"));
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void pluginListIsReadValidatedAndInstantiated() throws Exception {
		// Both paths are resources. The file lists three generator names, but only two instances
		// are expected below.
		PluginsXML xml = new PluginsXML("obvetia/plugin/plugins.xml", "obvetia/plugin/plugins.dtd");
		List<String> names = xml.getList("generators");
		assertEquals(3, names.size());
		PluginsLoader<GraphGenerator> loader = new PluginsLoader<>(names, GraphGenerator.class);
		Factory<SimpleGraph<Node, Edge>> graphs = () -> new SimpleGraph<>(false);
		// Arguments and parameter types are matched by position: a graph factory, a node factory
		// and an edge factory.
		List<GraphGenerator> gens = loader.newInstances(new Object[] { graphs, Node.FACTORY, Edge.FACTORY },
				new Class<?>[] { Factory.class, Factory.class, Factory.class });
		assertEquals(2, gens.size());
		assertInstanceOf(TreeGenerator.class, gens.get(0));
		assertInstanceOf(DummyGenerator.class, gens.get(1));
		// The tree generator's default settings produce 200 nodes.
		assertEquals(200, gens.get(0).generate().nbNodes());

		// An invalid file and a missing resource both surface as IOException.
		assertThrows(IOException.class, () -> new PluginsXML("obvetia/plugin/invalid.xml", "obvetia/plugin/plugins.dtd"));
		assertThrows(IOException.class, () -> new PluginsXML("obvetia/plugin/absent.xml", "obvetia/plugin/plugins.dtd"));
	}
}
