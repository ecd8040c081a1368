/*
 * Builds an RDLCS model from a text description in two stages. createMap reads "name = value"
 * lines into a map, where a braced value becomes an unordered set of tokens, a bracketed value
 * becomes an ordered list and anything else stays a string. createRDLCS then reads the required
 * keys "Dots", "Lines", "Circuits", "Spheres" and "Outermost" and creates dots, lines, circuits
 * and spheres in that order, so each stage resolves names registered by earlier ones. The sorted
 * helpers order Representation objects by name using RepresentationComparator.
 */
package dlcs.tool;

import dlcs.core.RCircuit;
import dlcs.core.RDLCS;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RRoute;
import dlcs.core.RSphere;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class RDLCSParser {

	/**
	 * Elements must be Representation objects, or the comparator throws ClassCastException; two
	 * elements with the same name and hash code collapse to one.
	 */
	public static Set getSortedRepresentationSet( Set arg ) {
		Set result = new TreeSet( new RepresentationComparator() );
		result.addAll( arg );
		return result;
	}

	public static Object[] getSortedRepresentationArray( Set arg ) {
		Set result = new TreeSet( new RepresentationComparator() );
		result.clear();
		result.addAll( arg );
		return result.toArray();
	}

/**
 * Expects a map in the form createMap returns; any missing key, wrong reference or reused name
 * ends with a RuntimeException.
 */
public static RDLCS createRDLCS( HashMap hashMap ) {

	// One namespace shared by every kind of object, so a line cannot reuse a dot's name, a circuit
	// cannot reuse a line's name, and so on.
	HashMap nameMap = new HashMap();

	HashSet dotSet = (HashSet)hashMap.get("Dots");
	HashSet lineSet = (HashSet)hashMap.get("Lines");
	HashSet circuitSet = (HashSet)hashMap.get("Circuits");
	HashSet sphereSet = (HashSet)hashMap.get("Spheres");

	// All four keys must be present, but "{}" is accepted and yields an empty set.
	if( dotSet==null || lineSet==null || circuitSet==null || sphereSet==null ) {
		throw new RuntimeException();
	}

	RDLCS rdlcs = new RDLCS( "dlcs" );

	Iterator ite = dotSet.iterator();
	while( ite.hasNext() ) {
		String name = (String)ite.next();
		RDot rep = new RDot( name );
		rdlcs.getRDots().add( rep );
		if( nameMap.put( name, rep ) != null ) {
			throw new RuntimeException( "Name "+name+"" );
		}
	}

	ite = lineSet.iterator();
	while( ite.hasNext() ) {
		String name = (String)ite.next();
		// The value must be a bracketed list such as "[d1, d2]"; a braced or plain value fails the
		// cast with ClassCastException instead of reaching the size check.
		ArrayList dots = (ArrayList)hashMap.get( name );
		if( dots==null ) {
			throw new RuntimeException( "No information about "+name );
		}
		if( dots.size()!=2 ) {
			throw new RuntimeException( "Size of "+name+".dots must be 2." );
		}
		// Lookup is by name only, so naming an earlier line here fails the RDot cast with
		// ClassCastException.
		RDot dot1 = (RDot)(nameMap.get( dots.get(0) ));
		if( dot1==null ) {
			throw new RuntimeException( "No such dot "+dots.get(0)+" in "+name );
		}
		RDot dot2 = (RDot)(nameMap.get( dots.get(1) ));
		if( dot2==null ) {
			throw new RuntimeException( "No such dot "+dots.get(1)+" in "+name );
		}

		RLine rep = new RLine( name, dot1, dot2 );
		rdlcs.getRLines().add( rep );
		if( nameMap.put( name, rep ) != null ) {
			throw new RuntimeException( "Name "+name+"" );
		}
	}

	ite = circuitSet.iterator();
	while( ite.hasNext() ) {
		String name = (String)ite.next();
		// Entries are line names with a direction suffix, e.g. "[L1+, L2-]", and list order
		// becomes route order.
		ArrayList lines = (ArrayList)hashMap.get( name );
		if( lines==null ) {
			throw new RuntimeException( "No information about "+name );
		}
		RCircuit rep = new RCircuit( name );

		for(int i=0; i<lines.size(); i++ ) {
			String ln = (String)lines.get(i);
			// For "L12-" this gives lineName "L12" and flag '-'; a bare "+" leaves an empty name
			// and is rejected below. Entries are never empty because createArrayList rejects empty
			// tokens, so charAt is in range.
			String lineName = ln.substring( 0, ln.length()-1 );
			char flag = ln.charAt( ln.length()-1 );

			boolean isForward;
			if( flag=='+' ) {
				isForward = true;
			} else if( flag=='-' ) {
				isForward = false;
			} else {
				throw new RuntimeException( "Invalid route "+ln+" in "+name );
			}

			if( lineName.length()==0 ) {
				throw new RuntimeException( "No such route "+ln+" in "+name );
			}

			RLine line = (RLine)(nameMap.get( lineName ));
			if( line==null ) {
				throw new RuntimeException( "No such line "+lineName+" in "+name );
			}

			RRoute route;
			if( isForward ) {
				// '+' selects the line's first route and '-' its second.
				route = line.getRRoute1();
			} else {
				route = line.getRRoute2();
			}

			rep.getRRoutes().add( route );
		}
		rdlcs.getRCircuits().add( rep );
		if( nameMap.put( name, rep ) != null ) {
			throw new RuntimeException( "Name "+name+"" );
		}
	}

	ite = sphereSet.iterator();
	while( ite.hasNext() ) {
		String name = (String)ite.next();
		// A sphere's value must be a braced set, so the order of its circuits is not kept.
		HashSet circuits = (HashSet)hashMap.get( name );
		if( circuits==null ) {
			throw new RuntimeException( "No information about "+name );
		}
		Iterator ite2 = circuits.iterator();

		RSphere rep = new RSphere( name );
		while( ite2.hasNext() ) {
			String cn = (String)ite2.next();
			RCircuit circuit = (RCircuit)nameMap.get( cn );
			if( circuit==null ) {
				throw new RuntimeException( "No such circuit "+cn+" in "+name );
			}
			rep.getRCircuits().add( circuit );
		}
		rdlcs.getRSpheres().add( rep );
		if( nameMap.put( name, rep ) != null ) {
			throw new RuntimeException( "Name "+name+"" );
		}
	}

	// Must be a plain value such as "Outermost = C1"; a braced or bracketed value fails this cast.
	String outermostName = (String)hashMap.get( "Outermost" );
	if( outermostName==null ) {
		throw new RuntimeException( "No information about "+"Outermost" );
	}

	RCircuit outermost = (RCircuit)nameMap.get( outermostName );
	if( outermost==null ) {
		throw new RuntimeException( "No such circuit "+outermostName+"as "+"OuterMost" );
	}

	rdlcs.setOutermost( outermost );

	return rdlcs;

}

/**
 * Each line splits at its first '=' only, so later '=' characters stay in the value. A line with
 * no '=', including a blank line, throws, and a repeated key overwrites the earlier value.
 */
public static HashMap createMap( BufferedReader reader )
throws IOException, InvalidStringException {

	HashMap hashMap = new HashMap();

	String line;
	while( (line=reader.readLine())!=null ) {
		String[] tmp = line.split("[=]", 2);
		if( tmp.length!=2 ) {
			throw new InvalidStringException();
		}
		String name = tmp[0].trim();
		String setStr = tmp[1].trim();

		// Only an empty value cannot be read.
		if( setStr.length()<1 ) {
			throw new InvalidStringException();
		}
		// A single "{" or "[" fails the closing-character test and is stored as a plain string,
		// while "{ }" reaches createHashSet and throws because its only token is blank.
		if( setStr.charAt(0)=='{' && setStr.charAt(setStr.length()-1)=='}' ) {
			HashSet hashSet;
			if( setStr.length()==2 ) {
				hashSet = new HashSet();
			} else {
				hashSet = createHashSet( setStr.substring(1, setStr.length()-1) );
			}
			hashMap.put( name, hashSet );
		} else if( setStr.charAt(0)=='[' && setStr.charAt(setStr.length()-1)==']' ) {
			ArrayList arrayList;
			if( setStr.length()==2 ) {
				arrayList = new ArrayList();
			} else {
				arrayList = createArrayList( setStr.substring(1, setStr.length()-1) );
			}
			hashMap.put( name, arrayList );
		} else {
			// Unbracketed values are kept as trimmed strings, which is how "Outermost" is read.
			hashMap.put( name, setStr );
		}
	}

	return hashMap;
}

public static HashSet createHashSet( String data )
throws InvalidStringException {

	HashSet hashSet = new HashSet();
	// String.split drops trailing empty tokens, so "a,b," gives {a, b}, while ",a" and "a,,b"
	// contain an empty token and throw; duplicate tokens collapse into one.
	String[] strs = data.split("[,]");

	for( int i=0; i<strs.length; i++ ) {
		String tmp = strs[i].trim();
		if( tmp.length()==0 ) {
			throw new InvalidStringException();
		}
		hashSet.add( tmp );
	}

	return hashSet;
}


public static ArrayList createArrayList( String data )
throws InvalidStringException {

	ArrayList arrayList = new ArrayList();
	// Same token rules as createHashSet, but order and duplicates are kept, e.g. "d1, d1" gives
	// two entries.
	String[] strs = data.split("[,]");

	for( int i=0; i<strs.length; i++ ) {
		String tmp = strs[i].trim();
		if( tmp.length()==0 ) {
			throw new InvalidStringException();
		}
		arrayList.add( tmp );
	}

	return arrayList;
}


}
