/*
 * Loads plugin classes by fully qualified name through the system class loader. It keeps only the
 * classes that extend or implement the given parent type and carry the UserPlugin annotation, and
 * builds instances of them on demand. The constructor does all loading and filtering once. The
 * newInstances overloads and getClasses then work from that fixed list, in the order the names
 * were given.
 */
package obvetia.plugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PluginsLoader<C> {
    /**
     * Accepted classes in input order; a name listed twice is kept twice and yields two instances.
     */
    private List<Class<C>> allClasses = new LinkedList<Class<C>>();
    private Class<? extends C> clParent;

    public PluginsLoader(List<String> cls, Class<? extends C> parent) {
        clParent = parent;
        parseAllClasses(cls);
    }

    private void parseAllClasses(List<String> cls) {
        for(String cl : cls) {
            addAlgo(cl, ClassLoader.getSystemClassLoader());
        }
    }

    private void addAlgo(String cl, ClassLoader cll) {
        try {
            // The true flag runs static initializers while loading; only ClassNotFoundException is
            // caught here, so other loading errors reach the constructor's caller.
            Class c = Class.forName(cl, true, cll);
            if (checkValidity(c)) {
                allClasses.add(c);
            } else {
                System.err.println("[Information] la classe " + cl + " n'est pas un plugin valide");
            }
        } catch (ClassNotFoundException e) {
            System.err.println("[Information] erreur lors du chargement du plugin : " + cl);
        }
    }


    /**
     * Vérifie si la classe correspond bien à un Plugin
     *   - UserPlugin annotation
     *   - l'héritage
     *
     * @param c Classe à vérifier
     * @return validité de la classe
     */
    @SuppressWarnings("unchecked")
    public boolean checkValidity(Class<C> c) {
        // isAssignableFrom also accepts the parent type itself; the annotation lookup works
        // because UserPlugin is retained at runtime.
        return ((clParent.isAssignableFrom(c)) && (c.getAnnotation(UserPlugin.class) != null));
    }

    /**
     * Crée un tableau instancié des algorithmes
     *
     * @return tableau d'instance
     */
    public List<C> newInstances() throws InstantiationException, IllegalAccessException {
        List<C> instances = new ArrayList<C>(allClasses.size());

        for (Class<C> aClass : allClasses) {
            instances.add(aClass.newInstance());
        }
        return instances;
    }

    public List<C> newInstances(Object[] obj, Class<?>[] clss) throws InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        List<C> instances = new ArrayList<C>(allClasses.size());

        for (Class<C> aClass : allClasses) {
            try {
                // getConstructor finds only a public constructor whose parameter types match clss
                // exactly, and obj must match it in order and length.
                instances.add(aClass.getConstructor(clss).newInstance(obj));
            } catch (IllegalAccessException e) {
                throw new InstantiationException(e.getMessage());
            }
        }
        return instances;
    }

    public List<C> newInstances(Object obj, Class<?> clss) throws InstantiationException,
            NoSuchMethodException, InvocationTargetException   {
        return newInstances(new Object[] {obj}, new Class<?>[] {clss});
    }

    public List<Class<C>> getClasses() {
        return new LinkedList<Class<C>>(allClasses);
    }
}
