/*
 * Gives Representation objects a total order for sorted collections, breaking name ties by hash
 * code.
 */
package dlcs.tool;

import dlcs.core.Representation;

import java.util.Comparator;

/**********************************************************************
Representationを名前順で比較するオブジェクト．
名前まで同じ場合はハッシュコードで比較する．
 *********************************************************************/
public class RepresentationComparator implements Comparator {

	public RepresentationComparator(){
	}

	public int compare( Object o1, Object o2 ) {
		Representation r1 = (Representation)o1;
		Representation r2 = (Representation)o2;
		int nameOrder = r1.getName().compareTo(r2.getName());
		if( nameOrder != 0 ) {
			return nameOrder;
		}
		// The explicit comparisons avoid the overflow that subtracting hash codes could cause;
		// distinct objects whose names and hash codes both match compare as 0, and a TreeSet would
		// keep only one of them.
		int hash1 = o1.hashCode();
		int hash2 = o2.hashCode();
		if( hash1 > hash2 ) {
			return  1;
		}
		if( hash1 < hash2 ) {
			return -1;
		}
		return 0;
		
	}
}
