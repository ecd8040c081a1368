/*
 * A solid made of a set of RCircuits, kept in a HashSet that getRCircuits hands out directly, so
 * callers such as RDLCSOperater add and remove circuits in place. getContainRCircuit instead
 * returns a copy, and getContainRDot and getContainRLine build new sets as the union of what each
 * circuit reports, so changing those results does not touch the sphere.
 */
package dlcs.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * RSphereは、複数のRCircuitから構成される立体態素です。
 */

public class RSphere implements Representation {
    /**
     * 現在のRDLCSの枠組みでは、名前は"s"を元にした変数名を使用していますが、
     * プログラムから利用する上では自由です。
     */
    private String name;

    /**
     * 項目 rCircuit
     */
    private Set rCircuits;

    private Object userData;

    public RSphere(String name) {
        this.name = name;
        rCircuits = new HashSet();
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
     * 項目 rCircuitを返します。
     *
     * @return 項目 rCircuit
     */
    public Set getRCircuits() {
        return rCircuits;
    }

    /**
     * 未実装です。常にRuntimeExceptionを投げます。
     */
    public boolean isValid() {
        //TODO RSphereにおけるValidCheck作成してません
        throw new RuntimeException("not implemented yet.");
    }

    public String toString() {
        Iterator ite = getRCircuits().iterator();
        // Produces, for example, "s1 = { c1, c2}", listing circuit names in the set's unspecified
        // iteration order with no comma after the last one.
        StringBuffer sb = new StringBuffer(getName() + " = { ");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 含まれるすべてのRCircuitのRDotの集合を返します。
     *
     * @return RDotの集合
     */
    public Set getContainRDot() {
        HashSet hashSet = new HashSet();
        Iterator ite = getRCircuits().iterator();

        while (ite.hasNext()) {
            RCircuit circuit = (RCircuit) ite.next();
            hashSet.addAll(circuit.getContainRDot());
        }

        return hashSet;
    }

    /**
     * 含まれるすべての RLineです。
     *
     */
    public Set getContainRLine() {
        HashSet hashSet = new HashSet();
        Iterator ite = getRCircuits().iterator();

        while (ite.hasNext()) {
            RCircuit circuit = (RCircuit) ite.next();
            hashSet.addAll(circuit.getContainRLine());
        }

        return hashSet;
    }

    /**
     * このSphereを構成するRCircuitの集合のコピーを返します。
     *
     * @return RCircuitの集合
     */
    public Set getContainRCircuit() {
        HashSet hashSet = new HashSet();

        hashSet.addAll(getRCircuits());

        return hashSet;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

}
