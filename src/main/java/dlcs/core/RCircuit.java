/*
 * Models a named closed chain of routes kept in list order, with an untyped user-data slot. The
 * lines and end dots those routes touch are derived from it on demand. The route list is exposed
 * directly, so callers build the circuit by adding to it.
 */
package dlcs.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RCircuit implements Representation {

	private String name;

	/**
	 * Raw list; each element must be an RRoute for the set methods and a Representation for
	 * toString, or a ClassCastException follows.
	 */
	private List rRoutes;
    
    
    private Object userData;

	public RCircuit(String name) {
		this.name = name;
        rRoutes = new ArrayList();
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
        // Null is rejected here, though the constructor accepts it.
        if (name==null) throw new NullPointerException();
		this.name = name;
	}
	/**
	 * @return Returns the rRoutes.
	 */
	public List getRRoutes() {
		return rRoutes;
	}

	public boolean isValid() {
		throw new RuntimeException("not implemented yet.");
		
	}

	/* (Non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		Iterator ite = getRRoutes().iterator();
		StringBuffer sb = new StringBuffer(getName() + " = [ ");
		
		while (ite.hasNext()) {
			Representation rep = (Representation)ite.next();
			sb.append(rep.getName());
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * @return Returns R-Dots belonging
	 */
	
	public Set getContainRDot()
	{
		// Takes both end dots of each route's parent line; a dot shared by two lines is stored
		// once, and no routes gives an empty set.
		HashSet hashSet = new HashSet();
		Iterator ite = getRRoutes().iterator();

		while(ite.hasNext() )
		{        
			RLine line= ((RRoute)ite.next()).getParentRLine();
	
			hashSet.add(line.getRDot1());
            hashSet.add(line.getRDot2());
		}
		
		return hashSet;
		
	}

	public Set getContainRLine()
	{
		HashSet hashSet = new HashSet();
		Iterator ite = getRRoutes().iterator();

		while (ite.hasNext() )
		{        
			RLine line = ((RRoute)ite.next()).getParentRLine();
	
			hashSet.add(line);
		}
		
		return hashSet;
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
}
