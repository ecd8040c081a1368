/*
 * Groups four sets of elements by kind (dots, lines, circuits and spheres) and flattens them into
 * Representation arrays, either per kind or all together. The setters store the caller's set
 * itself rather than a copy, so later changes made on either side are seen by both.
 */
package dlcs.core;

import java.util.HashSet;
import java.util.Set;

public class RDLCSElementSet {
    
    private Set rDots;
    private Set rLines;
    private Set rCircuits;
    private Set rSpheres;
    
    public RDLCSElementSet() {
        rDots = new HashSet();
        rLines = new HashSet();
        rCircuits = new HashSet();
        rSpheres = new HashSet();
    }

    /**
     * Clears the held sets in place, so a set handed in through a setter is also emptied for any
     * other holder of it.
     */
    public void clearAll() {
        getRDots().clear();
        getRLines().clear();
        getRCircuits().clear();
        getRSpheres().clear();
    }
    
    /**
     * Plain sum of the four sizes; an element held in two sets is counted twice.
     */
    public int getSize() {return getRDots().size() + getRLines().size() + getRCircuits().size() + getRSpheres().size();}
    
    /**
     * @return Returns the rCircuits.
     */
    public Set getRCircuits() {
        return rCircuits;
    }
    /**
     * @param selectedRCircuits The rCircuits to set.
     */
    public void setRCircuits(Set selectedRCircuits) {
        this.rCircuits = selectedRCircuits;
    }
    /**
     * @return Returns the rDots.
     */
    public Set getRDots() {
        return rDots;
    }
    /**
     * @param selectedRDots The rDots to set.
     */
    public void setRDots(Set selectedRDots) {
        this.rDots = selectedRDots;
    }
    /**
     * @return Returns the rLines.
     */
    public Set getRLines() {
        return rLines;
    }
    /**
     * @param selectedRLines The rLines to set.
     */
    public void setRLines(Set selectedRLines) {
        this.rLines = selectedRLines;
    }
    /**
     * @return Returns the rSpheres.
     */
    public Set getRSpheres() {
        return rSpheres;
    }
    /**
     * @param selectedRSpheres The rSpheres to set.
     */
    public void setRSpheres(Set selectedRSpheres) {
        this.rSpheres = selectedRSpheres;
    }
    public Representation[] toRDotArray() {
        Representation[] reps = new Representation[getRDots().size()];
        // arraycopy moves the Object[] from toArray into a Representation[], throwing
        // ArrayStoreException if any element is not a Representation.
        System.arraycopy(getRDots().toArray(), 0, reps, 0, reps.length);
        return reps;
    }
    public Representation[] toRLineArray() {
        Representation[] reps = new Representation[getRLines().size()];
        System.arraycopy(getRLines().toArray(), 0, reps, 0, reps.length);
        return reps;
    }
    public Representation[] toRCircuitArray() {
        Representation[] reps = new Representation[getRCircuits().size()];
        System.arraycopy(getRCircuits().toArray(), 0, reps, 0, reps.length);
        return reps;
    }
    public Representation[] toRSphereArray() {
        Representation[] reps = new Representation[getRSpheres().size()];
        System.arraycopy(getRSpheres().toArray(), 0, reps, 0, reps.length);
        return reps;
    }
    public Representation[] toRepresentationArray() {
        // Sized by getSize, then filled in the fixed order dots, lines, circuits, spheres, with i
        // as the next free index. Example: sizes 2, 3, 1 and 0 give offsets 0, 2, 5 and 6 in a
        // six-slot array.
        Representation[] reps = new Representation[getSize()];
        int i = 0;
        System.arraycopy(getRDots().toArray(), 0, reps, i, getRDots().size());
        i += getRDots().size();
        System.arraycopy(getRLines().toArray(), 0, reps, i, getRLines().size());
        i += getRLines().size();
        System.arraycopy(getRCircuits().toArray(), 0, reps, i, getRCircuits().size());
        i += getRCircuits().size();
        // No offset update follows this copy, since nothing comes after the spheres.
        System.arraycopy(getRSpheres().toArray(), 0, reps, i, getRSpheres().size());

        return reps;
    }
}
