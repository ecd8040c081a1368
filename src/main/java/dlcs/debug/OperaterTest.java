/*
 * Manual check of RDLCSOperater: it builds a circuit pair from nine fresh dots, prints both
 * circuits and the routes of the first, then splits that circuit's routes at two dots and prints
 * each resulting group.
 */
package dlcs.debug;

import dlcs.core.RCircuit;
import dlcs.core.RDLCS;
import dlcs.core.RDLCSOperater;
import dlcs.core.RDLCSOperaterException;
import dlcs.core.RDot;
import dlcs.core.RRoute;

public class OperaterTest {

	public static void test1()
	{
		RDLCS rdlcs = new RDLCS("dlcs");

		RDot[] ds = new RDot[9];
		for( int i=0; i<ds.length; i++) {
			// Dots are named "d1" to "d9", so ds[i] holds the dot named "d"+(i+1).
			ds[i] = new RDot( "d"+(i+1) );
		}
		RCircuit[] c = RDLCSOperater.createRCircuit(rdlcs, ds);
		
		System.out.println( c[0].toString() );
		System.out.println( c[1].toString() );
		
		for( int i=0; i<c[0].getRRoutes().size(); i++) {
			System.out.println( c[0].getRRoutes().get(i) );
		}

		// The local names do not match the dot names: d1 holds the dot "d3" and d2 holds "d2".
		RDot d1 = ds[2];
		RDot d2 = ds[1];

		System.out.println( ""+d1+" : "+d2 );
		
		RRoute[][] rss;
		try {
			rss = RDLCSOperater.getSplitedRRoutes(c[0], d1, d2 );
		} catch (RDLCSOperaterException e) {
			e.printStackTrace();
			// If the split fails, nothing more is printed.
			return;
		}
		
		for( int i=0; i<rss.length; i++) {
			System.out.print("lines"+i+":");
			System.out.print( ""+rss[i].length+":");
			for( int j=0; j<rss[i].length; j++) {
				System.out.print( ""+rss[i][j].getName()+", ");
			}
			System.out.print("\n");
		}
	}
	
	public static void main(String[] args) {
		test1();
	}
}
