/*
 * Holds a named model made of four element sets (dots, lines, circuits and spheres), plus an
 * outermost circuit, a frame size and user data. The validation methods check that elements are
 * registered and well formed, throwing subclasses of InvalidRDLCSException. The full check runs
 * the per-kind checks in turn. Containment queries climb from dot to line to circuit to sphere by
 * linear scans over the registered sets, with each level built on the one below. The name checks
 * test whether any element of any kind already uses a name.
 */
package dlcs.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pelvivo.math.BVector2d;
import pelvivo.math.SetHandler;

public class RDLCS implements Representation {

	/**
	 * Created up front so setFrameSize can write into it; the field itself is never reassigned.
	 */
	private BVector2d frameSize = new BVector2d();
    
	private String name;
	private Set rDots;
	private Set rLines;
	private Set rCircuits;
	private Set rSpheres;
	/**
	 * Stays null until setOutermost is called; toString reads its name.
	 */
	private RCircuit outermost;

	private Object userData;
    
	public RDLCS(String name) {
		this.name = name;
		rDots = new HashSet();
		rLines = new HashSet();
		rCircuits = new HashSet();
		rSpheres = new HashSet();
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
        if (name==null) throw new NullPointerException();
		this.name = name;
	}
	/**
	 * @return Returns the outermost.
	 */
	public RCircuit getOutermost() {
		return outermost;
	}
	/**
	 * @param outermost The outermost to set.
	 */
	public void setOutermost(RCircuit outermost) {
		this.outermost = outermost;
	}
	/**
	 * @return Returns the rCircuits.
	 */
	public Set getRCircuits() {
		return rCircuits;
	}
	/**
	 * @return Returns the rDots.
	 */
	public Set getRDots() {
		return rDots;
	}
	/**
	 * @return Returns the rLines.
	 */
	public Set getRLines() {
		return rLines;
	}
	/**
	 * @return Returns the rSpheres.
	 */
	public Set getRSpheres() {
		return rSpheres;
	}
	
	/* (Non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// sb collects the one-line name lists and sb2 the full toString of each element; sb2 is
		// appended after them.
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		Iterator ite = getRDots().iterator();
		sb.append("RDots = {");
		while (ite.hasNext()) {
			Representation rep = (Representation)ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");
		
		ite = getRLines().iterator();
		sb.append("RLines = {");
		while (ite.hasNext()) {
			Representation rep = (Representation)ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");

		ite = getRCircuits().iterator();
		sb.append("RCircuits = {");
		while (ite.hasNext()) {
			Representation rep = (Representation)ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");
		
		ite = getRSpheres().iterator();
		sb.append("RSpheres = {");
		while (ite.hasNext()) {
			Representation rep = (Representation)ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");
		
		// Requires an outermost circuit to be set, since its name is read without a null check.
		sb.append("Outermost = " + getOutermost().getName() + "\n");

		return sb.toString() + sb2.toString();
	}
	
	/**
	 * Membership uses the set's contains, which for a HashSet relies on the element's equals and
	 * hashCode.
	 */
	public void isValid(RDot dot) throws InvalidRDLCSException {
		if (!getRDots().contains(dot)) {
			throw new InvalidRDotException("No such Rdot", dot);	
		}
	}
	public void isValid(RLine line) throws InvalidRDLCSException {
		if (!getRLines().contains(line))
			throw new InvalidRLineException("No such RLine:" + line.getName(), line);	
	}
	public void isValid(RCircuit circuit) throws InvalidRDLCSException {
		if (!getRCircuits().contains(circuit)) throw new InvalidRCircuitException("No such RCircuit:" + circuit.getName(), circuit);	
		
		if (circuit.getRRoutes().size() == 0)
			throw new InvalidRLineException("Number of RRoutes of RCircuit musy be 1 or more." + circuit.getName(), circuit);
		// Walks the routes in list order. start is the first route's first dot and knot is the dot
		// the chain has reached so far; dots are compared by reference. Example: A→B, B→C, C→A
		// passes, since each next route begins at knot and the last ends at start, while A→B, C→A
		// fails at the second route.
		Iterator ite = circuit.getRRoutes().iterator();
		RRoute route = (RRoute)ite.next();
		isValid(route.getParentRLine());
		RDot start = route.getRDot1();
		RDot knot = route.getRDot2();
		while (ite.hasNext()) {
			route = (RRoute)ite.next();
			// The line of every route must be registered.
			isValid(route.getParentRLine());
			if (knot != route.getRDot1())
				throw new InvalidRCircuitException("RCircuit must be continuity." + circuit.getName(), circuit);
			knot = route.getRDot2();
		}
		// Closing check: the chain must end at the dot it began from.
		if (knot != start)
			throw new InvalidRCircuitException("RCircuit must be continuity." + circuit.getName(), circuit);
	}
	public void isValid(RSphere sphere) throws InvalidRDLCSException {
		if (!getRSpheres().contains(sphere)) throw new InvalidRSphereException("No such RSphere", sphere);	

		// Copies the set into an array so each unordered pair of circuits is checked once, with j
		// starting past i; one circuit or none means no checks.
		RCircuit[] cs = new RCircuit[sphere.getRCircuits().size()];
		System.arraycopy(sphere.getRCircuits().toArray(), 0, cs, 0, cs.length);
		for (int i=0;i < cs.length; i++) {
			for (int j = i + 1; j < cs.length; j++) {
				// 4: the two sets share no element
				if (SetHandler.checkRelation(cs[i].getContainRDot(), cs[j].getContainRDot()) != 4)
					throw new InvalidRSphereException(cs[i].getName() + " and " + cs[j].getName() + "has common RDot in " + sphere.getName(), sphere);

				if (SetHandler.checkRelation(cs[i].getContainRLine(), cs[j].getContainRLine()) != 4) 
					throw new InvalidRSphereException(cs[i].getName() + " and " + cs[j].getName() + "has common RLine in " + sphere.getName(), sphere);
			}
		}
	}
	/**
	 * Checks dots, then lines, circuits and spheres, stopping at the first exception thrown.
	 */
	public void isValid() throws InvalidRDLCSException {
		Iterator ite = getRDots().iterator();
		while (ite.hasNext()) {
			RDot dot = (RDot)ite.next();
			isValid(dot);
		}
		ite = getRLines().iterator();
		while (ite.hasNext()) {
			RLine line = (RLine)ite.next();
			isValid(line);
		}
		ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit)ite.next();
			isValid(circuit);
		}
		ite = getRSpheres().iterator();
		while (ite.hasNext()) {
			RSphere sphere = (RSphere)ite.next();
			isValid(sphere);
		}
	}
	
	/**
	 * Linear scan over all lines, matching either end by reference; an unused dot gives an empty
	 * set.
	 */
	public Set getRLineContaining(RDot dot) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRLines().iterator();
		while(ite.hasNext())
		{
			RLine line = (RLine) ite.next();
			if ((line.getRDot1() == dot) || (line.getRDot2() == dot))
				hashSet.add(line);
		}
		return hashSet;
	}
	public Set getRCircuitContaining(RLine line) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRCircuits().iterator();
		while(ite.hasNext())
		{
			RCircuit circuit = (RCircuit) ite.next();
			// A circuit counts if its route list contains either of the line's two routes;
			// List.contains compares with equals.
			if ((circuit.getRRoutes().contains(line.getRRoute1()))||(circuit.getRRoutes().contains(line.getRRoute2())))
				hashSet.add(circuit);
		}
		return hashSet;
	}
	/**
	 * Union over every line touching the dot, so a circuit reached through two lines appears once.
	 */
	public Set getRCircuitContaining(RDot dot) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRLineContaining(dot).iterator();
		while(ite.hasNext())
		{
			RLine line = (RLine)ite.next();
			hashSet.addAll(getRCircuitContaining(line));
		}
		return hashSet;
	}
	public Set getRSphereContaining(RCircuit circuit) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRSpheres().iterator();
		while(ite.hasNext())
		{
			RSphere sphere = (RSphere) ite.next();
			if (sphere.getRCircuits().contains(circuit)) 
				hashSet.add(sphere);
		}
		return hashSet;
	}
	/**
	 * Climbs from line to circuits to spheres; the dot variant below adds one more step through
	 * getRLineContaining.
	 */
	public Set getRSphereContaining(RLine line) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRCircuitContaining(line).iterator();
		while(ite.hasNext())
		{
			RCircuit circuit = (RCircuit)ite.next();
			hashSet.addAll(getRSphereContaining(circuit));
		}
		return hashSet;
	}
	public Set getRSphereContaining(RDot dot) {
		HashSet hashSet = new HashSet();
		Iterator ite = getRLineContaining(dot).iterator();
		while(ite.hasNext())
		{
			RLine line = (RLine)ite.next();
			hashSet.addAll(getRSphereContaining(line));
		}
		return hashSet;
	}

	/**
	 * Gathers every circuit that uses any parent line of this circuit's routes.
	 */
	public Set getRCircuitsJointWith(RCircuit circuit) {
		Iterator ite = circuit.getRRoutes().iterator();
		Set result = new HashSet();
		while (ite.hasNext()) {
			RRoute route = (RRoute)ite.next();
			RLine l = route.getParentRLine();
			result.addAll(getRCircuitContaining(l));
		}
		// Dropping the given circuit leaves only the other circuits that share a line with it.
		result.remove(circuit);

		return result;
	}
    
    /* (Non-Javadoc)
     * @see dlcs.core.Representation#getUserData()
     */
    public Object getUserData() {
        return userData;
    }

    /* (Non-Javadoc)
     * @see dlcs.core.Representation#setUserData(Object)
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
    
    /**
     * @return Returns the frameSize.
     */
    public BVector2d getFrameSize() {
        return frameSize;
    }

    /**
     * @param frameSize The frameSize to set.
     */
    public void setFrameSize(BVector2d frameSize) {
        // Writes through the held vector's set instead of replacing the field, so a vector earlier
        // returned by getFrameSize remains the one in use.
        this.frameSize.set(frameSize);
    }

    /**
     * @param name
     * @return true if an R-Dot has the given name
     */
    public boolean checkNameInRDots(String name) {
        Iterator ite = getRDots().iterator();
        while (ite.hasNext()) {
            // Compares with name.equals, so a null name throws NullPointerException once any
            // element is present.
            if (name.equals(((Representation)ite.next()).getName())) return true;
        }
        return false;
    }
    /**
     * @param name
     * @return true if an R-Line has the given name
     */
    public boolean checkNameInRLines(String name) {
        Iterator ite = getRLines().iterator();
        while (ite.hasNext()) {
            if (name.equals(((Representation)ite.next()).getName())) return true;
        }
        return false;
    }
    /**
     * @param name
     * @return true if an R-Circuit has the given name
     */
    public boolean checkNameInRCircuits(String name) {
        Iterator ite = getRCircuits().iterator();
        while (ite.hasNext()) {
            if (name.equals(((Representation)ite.next()).getName())) return true;
        }
        return false;
    }
    /**
     * @param name
     * @return true if an R-Sphere has the given name
     */
    public boolean checkNameInRSpheres(String name) {
        Iterator ite = getRSpheres().iterator();
        while (ite.hasNext()) {
            if (name.equals(((Representation)ite.next()).getName())) return true;
        }
        return false;
    }
    
    /**
     * Short-circuits on the first set that holds the name; true means some element of any kind
     * already uses it.
     */
    public boolean checkName(String name) {
        return (checkNameInRDots(name) || checkNameInRLines(name)
                 || checkNameInRCircuits(name) || checkNameInRSpheres(name)); 
    }
    
}
