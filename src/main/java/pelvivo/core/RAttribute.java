/*
 * Names a set of representations kept in a HashSet. Members are added and removed through the live
 * set that getRSpheres returns, and toString writes the name followed by each member's name. The
 * user-data slot is stored for callers and is not read here.
 */
package pelvivo.core;

import dlcs.core.Representation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * RAttributeは、RSphereの集合に名前を付けたものです。
 */
public class RAttribute implements Representation {

    private String name;

    private Set rSpheres;

    private Object userData;

    public RAttribute(String name) {
        this.name = name;
        rSpheres = new HashSet();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
    }

    /**
     * @return Returns the live set of RSpheres.
     */
    public Set getRSpheres() {
        return rSpheres;
    }

    /**
     * "a = {s1, s2}"の形式です。空の場合は"a = {}"となり、RDLCSParserで読み戻せます。
     */
    public String toString() {
        Iterator ite = getRSpheres().iterator();
        StringBuffer sb = new StringBuffer(getName() + " = {");
        while (ite.hasNext()) {
            // Each member is cast to Representation to read its name, so any other kind of object
            // in the set throws ClassCastException here.
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            // A separator goes only between members, and the members appear in whatever order the
            // HashSet iterates.
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
