/*
 * A graph node holding a position, a working position, a size, a weight and a label. The static
 * Data objects read and write each field on a given node so generic code can reach it, and FACTORY
 * builds nodes with the no-argument constructor. Every constructor goes through that one, which
 * sets defaults and draws the label from a counter shared by all nodes.
 */
package obvetia.graph;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import obvetia.plugin.UserPlugin;
import obvetia.plugin.UserProperty;
import obvetia.util.Data;
import obvetia.util.Factory;
import obvetia.util.Size2D;

@UserPlugin("Noeud simple")
public class Node {

    /**
     * Shared by all instances and only ever incremented, once per node built by any constructor or
     * FACTORY.
     */
    private static int curIdx = 0;

    public static final Data<Node, Point2D> POSITION_DATA = new Data<Node, Point2D>() {

        @Override
        public Point2D get(Node x) {
            return x.position;
        }

        @Override
        public void set(Node x, Point2D y) {
            x.position = y;
        }
    };

    public static final Data<Node, Point2D> WORK_POS_DATA = new Data<Node, Point2D>() {

        @Override
        public Point2D get(Node x) {
            return x.workPosition;
        }

        @Override
        public void set(Node x, Point2D y) {
            x.workPosition = y;
        }
    };

    public static final Data<Node, Dimension2D> SIZE_DATA = new Data<Node, Dimension2D>() {

        @Override
        public Dimension2D get(Node x) {
            return x.size;
        }

        @Override
        public void set(Node x, Dimension2D y) {
            x.size = y;
        }
    };

    /**
     * Boxes and unboxes weight; set with a null Double throws NullPointerException when unboxing.
     */
    public static final Data<Node, Double> WEIGHT_DATA = new Data<Node, Double>() {

        @Override
        public Double get(Node x) {
            return x.weight;
        }

        @Override
        public void set(Node x, Double y) {
            x.weight = y;
        }
    };

    public static final Data<Node, String> LABEL_DATA = new Data<Node, String>() {

        @Override
        public String get(Node x) {
            return x.label;
        }

        @Override
        public void set(Node x, String y) {
            x.label = y;
        }
    };

    public static final Factory<Node> FACTORY = new Factory<Node>() {

        @Override
        public Node create() {
            return new Node();
        }
    };


    private Point2D position;

    private Point2D workPosition;

    private Dimension2D size;

    private double weight;

    private String label;

    public Node() {
        size = new Size2D.Double(25,25);
        position = new Point2D.Double(0,0);
        workPosition = new Point2D.Double(0,0);
        label = "@" + curIdx++;
    }

    /**
     * Sets coordinates on the points this() created, so position and working position stay
     * separate objects with equal values.
     */
    public Node(int x, int y) {
        this();
        position.setLocation(x, y);
        workPosition.setLocation(x,y);
    }

    /**
     * Copies the argument's coordinates instead of keeping it, so later changes to that point do
     * not move the node.
     */
    public Node(Point2D position) {
        this();
        this.position.setLocation(position);
        this.workPosition.setLocation(position);
    }


    @UserProperty("Poids")
    public double getWeight() {
        return weight;
    }

    @UserProperty("Poids")
    public void setWeight(double weight) {
        this.weight = weight;
    }

    @UserProperty("Position")
    public Point2D getPosition() {
        return position;
    }

    /**
     * Unlike the constructors, stores the given point itself and leaves the working position
     * unchanged.
     */
    @UserProperty("Position")
    public void setPosition(Point2D p) {
        position = p;
    }

    @UserProperty("Taille")
    public Dimension2D getSize() {
        return size;
    }

    @UserProperty("Taille")
    public void setSize(Dimension2D size) {
        this.size = size;
    }

    @UserProperty("Label")
    public String getLabel() {
        return label;
    }

    @UserProperty("Label")
    public void setLabel(String label) {
        this.label = label;
    }


    @Override
    public String toString() {
        return getLabel();
    }
}
