package pelvivo.core;

import dlcs.core.RDLCSElementSet;
import dlcs.core.Representation;

import java.util.HashSet;
import java.util.Set;

/**
 * RDLCSElementSet with a fifth set for attributes.
 */
public class RxDLCSElementSet extends RDLCSElementSet {

    private Set rAttributes = new HashSet();

    public void clearAll() {
        super.clearAll();
        getRAttribute().clear();
    }

    public int getSize() {return super.getSize() + getRAttribute().size();}

    /**
     * @return Returns the rAttributes.
     */
    public Set getRAttribute() {
        return rAttributes;
    }

    public Representation[] toRAttributeArray() {
        Representation[] reps = new Representation[getRAttribute().size()];
        System.arraycopy(getRAttribute().toArray(), 0, reps, 0, reps.length);
        return reps;
    }

    /**
     * The inherited array is sized with getSize(), so its last slots are left for the attributes.
     */
    public Representation[] toRepresentationArray() {
        Representation[] reps = super.toRepresentationArray();
        Object[] atts = getRAttribute().toArray();
        System.arraycopy(atts, 0, reps, reps.length - atts.length, atts.length);
        return reps;
    }
}
