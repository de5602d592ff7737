/*
 * Configures AbstractCompositeLayout with three concrete choices. The graph is split into the
 * clustered graph built by SCComponents, whose nodes are SubGraph objects. Each SubGraph is laid
 * out by a CircularLayout over the given position and dimension data. The graph of SubGraphs is
 * itself arranged with a GridLayout.
 */
package obvetia.layout;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.algorithm.SCComponents;
import obvetia.graph.Graph;
import obvetia.graph.SubGraph;
import obvetia.util.Data;

public class TestCompositeLayout<N, E> extends AbstractCompositeLayout<N, E> {

    public TestCompositeLayout(Graph<N, E> graph, Data<N, Point2D> pos) {
        super(graph, pos);
    }

    public TestCompositeLayout(Graph<N, E> graph, Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
        super(graph, pos, dim);
    }

    @Override
    protected Graph<SubGraph<N, E>, E> createSplitGraph() {
        return new SCComponents<N,E>(getGraph()).getClusteredGraph();
    }

    @Override
    protected GraphLayout<N, E> createMapLayout(SubGraph<N, E> ssGraph,
            Data<N, Point2D> pos, Data<N, Dimension2D> dim) {
        return new CircularLayout<N, E>(ssGraph, pos, dim);
    }

    @Override
    protected GraphLayout<SubGraph<N, E>, E> createReduceLayout(
            Graph<SubGraph<N, E>, E> graph, Data<SubGraph<N, E>, Point2D> pos,
            Data<SubGraph<N, E>, Dimension2D> dim) {
        return new GridLayout<SubGraph<N,E>, E>(graph, pos, dim);
    }
    
}
