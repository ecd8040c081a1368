/*
 * Converts between an RxDLCS model and two flat forms. createRxDLCS builds the model from a
 * HashMap of names and per-name values, createRxDLCSString renders it as text, and
 * createRxDLCSStringForProlog emits Prolog facts followed by fixed rules. Building runs in a fixed
 * order: dots, lines, circuits, spheres, attributes, then the outermost circuit. Each kind refers
 * by name to objects already built, looked up in one shared name table. A missing, malformed or
 * unknown entry aborts with a RuntimeException.
 */
package pelvivo.tool;

import dlcs.core.RCircuit;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RRoute;
import dlcs.core.RSphere;
import dlcs.core.Representation;
import dlcs.tool.RDLCSParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;

/**
 * Parser of RDLCS
 */
public class RxDLCSParser extends RDLCSParser{
	
	/**
	 * Expects the keys RDots, RLines, RCircuits, RSpheres and RAttributes to hold HashSets of
	 * names, with each name keying its own value, and Outermost to hold a circuit name. A dot's
	 * value is "(x,y)", a line's an ArrayList of two dot names, a circuit's an ArrayList of line
	 * names suffixed + or -, a sphere's a HashSet of circuit names, and an attribute's a HashSet
	 * of sphere names.
	 */
	public static RxDLCS createRxDLCS(HashMap map){
		// Shared by all five kinds, so a name may be used only once across dots, lines, circuits,
		// spheres and attributes; later kinds resolve their references through it.
		HashMap nameMap = new HashMap();
		
		//Get information
		HashSet dotSet = (HashSet)map.get("RDots");
		HashSet lineSet = (HashSet)map.get("RLines");
		HashSet circuitSet = (HashSet)map.get("RCircuits");
		HashSet sphereSet = (HashSet)map.get("RSpheres");
		HashSet attributeSet = (HashSet)map.get("RAttributes");
		// All five sets must be present, even if empty.
		if(dotSet == null || lineSet == null || circuitSet == null || sphereSet == null || attributeSet == null){
			throw new RuntimeException();
		}
		RxDLCS rxdlcs = new RxDLCS("dlcs");
		
		/*
		 * Create RxDLCS
		 */
		Iterator ite;
		
		//RDots
		ite = dotSet.iterator();
		while(ite.hasNext()){
			String name = (String)ite.next();
			RDot rep = new RDot(name);
			rxdlcs.getRDots().add(rep);
			// put returns the earlier entry for a reused name, which is the duplicate check; the
			// element was already added to the model, but the exception discards the whole build.
			if(nameMap.put(name, rep) != null)
				throw new RuntimeException("Name "+ name +"");
			
			//Set RDot position from "(x,y)"
			String posStr = (String)map.get(name);
			if(posStr == null)
				throw new RuntimeException("No information about " + name);
			// Five characters is the shortest acceptable form, such as "(1,2)".
			if(posStr.length() < 5 || posStr.charAt(0) != '(' || posStr.charAt(posStr.length()-1) != ')')
				throw new RuntimeException(name+" = "+ posStr + " is invalid.");
			// For "(1.5,-2)" the inner text "1.5,-2" splits into "1.5" and "-2"; "(1,2,3)" gives
			// three parts and is rejected.
			String[] tmp = posStr.substring(1, posStr.length()-1).split("[,]");
			if(tmp.length != 2)
				throw new RuntimeException(name+" = "+ posStr + " is invalid.");
			// parseDouble throws NumberFormatException for non-numeric text; surrounding spaces
			// are tolerated.
			double x = Double.parseDouble(tmp[0]);
			double y = Double.parseDouble(tmp[1]);
			BVector2d pos = new BVector2d(x,y);
			// The position is stored as the dot's user data, which createRxDLCSString later
			// prints.
			rep.setUserData(pos);
		}
		
		//RLines
		ite = lineSet.iterator();
		while(ite.hasNext()){
			String name = (String)ite.next();
			ArrayList dots = (ArrayList)map.get(name);
			if(dots == null)
				throw new RuntimeException("No information about " + name);
			if(dots.size() != 2)
				throw new RuntimeException("Size of "+ name+".dots must be 2.");
			// Endpoints are looked up by name; every dot was registered in the previous loop.
			RDot dot1 = (RDot)nameMap.get(dots.get(0));
			if(dot1 == null)
				throw new RuntimeException("No such dot " + dots.get(0) + " in " + name);
			RDot dot2 = (RDot)nameMap.get(dots.get(1));
			if(dot2 == null)
				throw new RuntimeException("No such dot " + dots.get(1) + " in " + name);
			
			// dot1 and dot2 keep the list order, and the Prolog export writes this order as the
			// line's p direction.
			RLine rep = new RLine(name, dot1, dot2);
			rxdlcs.getRLines().add(rep);
			if(nameMap.put(name, rep) != null)
				throw new RuntimeException("Name "+ name +"");
		}
		
		//RCircuits
		ite = circuitSet.iterator();
		while(ite.hasNext()){
			String name = (String)ite.next();
			ArrayList lines = (ArrayList)map.get(name);
			if(lines == null)
				throw new RuntimeException("No information about " + name);
			RCircuit rep = new RCircuit(name);
			
			for(int i=0; i<lines.size(); i++){
				String ln = (String)lines.get(i);
				// The last character selects the direction: "L1+" gives line L1 and its route 1,
				// "L1-" gives its route 2.
				String lineName = ln.substring(0, ln.length()-1);
				char flag = ln.charAt(ln.length()-1);
				int plus;
				if(flag == '+') plus = 1;
				else if(flag == '-') plus = 0;
				else
					throw new RuntimeException("Invalid route "+ ln+ " in " + name);
				// A lone "+" or "-" leaves an empty line name.
				if(lineName.length() == 0)
					throw new RuntimeException("No such route "+ ln+ " in " + name);
				RLine line = (RLine)nameMap.get(lineName);
				if(line == null)
					throw new RuntimeException("No such line "+ lineName +" in "+ name);
				
				RRoute route;
				if(plus != 0){
					route = line.getRRoute1();
				}
				else{
					route = line.getRRoute2();
				}
				// Routes are appended in list order, so the circuit's route sequence follows the
				// input list.
				rep.getRRoutes().add(route);
				
			}
			rxdlcs.getRCircuits().add(rep);
			if(nameMap.put(name, rep) != null)
				throw new RuntimeException("Name "+ name +"");
		}
		
		//RSpheres
		ite = sphereSet.iterator();
		while(ite.hasNext()){
			String name = (String)ite.next();
			HashSet circuits = (HashSet)map.get(name);
			if(circuits == null)
				throw new RuntimeException("No information about " + name);
			Iterator ite2 = circuits.iterator();
			
			RSphere rep = new RSphere(name);
			// Circuit names come from a HashSet, so they are added in that set's iteration order.
			while(ite2.hasNext()){
				String cn = (String)ite2.next();
				RCircuit circuit = (RCircuit)nameMap.get(cn);
				if(circuit == null)
					throw new RuntimeException("No such circuit " + cn + " in " + name);
				rep.getRCircuits().add(circuit);
			}
			rxdlcs.getRSpheres().add(rep);
			if(nameMap.put(name, rep) != null)
				throw new RuntimeException("Name "+ name +"");
		}
		
		//RAttributes
		ite = attributeSet.iterator();
		while(ite.hasNext()){
			String name = (String)ite.next();
			HashSet spheres = (HashSet)map.get(name);
			if(spheres == null)
				throw new RuntimeException("No information about " + name);
			Iterator ite2 = spheres.iterator();
			
			RAttribute rep = new RAttribute(name);
			while(ite2.hasNext()){
				String cn = (String)ite2.next();
				RSphere sphere = (RSphere)nameMap.get(cn);
				if(sphere == null)
					throw new RuntimeException("No such sphere " + cn + " in " + name);
				rep.getRSpheres().add(sphere);
			}
			rxdlcs.getRAttributes().add(rep);
			if(nameMap.put(name, rep) != null)
				throw new RuntimeException("Name "+ name +"");
		}
		
		//Outermost
		String outermostName = (String) map.get("Outermost");
		if(outermostName == null)
			throw new RuntimeException("No information about Outermost");
		// Resolved after every kind is built; the name must belong to a registered circuit.
		RCircuit outermost = (RCircuit)nameMap.get(outermostName);
		if(outermost == null)
			throw new RuntimeException("No such circuit " + outermostName + "as OuterMost");
		rxdlcs.setOutermost(outermost);
		
		return rxdlcs;
	}

	/**
	 * sb1 collects one header line per kind, listing names in braces in the order
	 * getSortedRepresentationSet gives, plus the Outermost line. sb2 collects one detail line per
	 * element: for dots, toString, " = " and the position; for other kinds, toString alone. The
	 * result is all headers followed by all details.
	 */
	public static String createRxDLCSString(RxDLCS rdlcs){
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		Iterator ite;
		
		//RDot
		ite = getSortedRepresentationSet(rdlcs.getRDots()).iterator();
		sb1.append("RDots = {");
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			sb1.append(rep.getName());
			sb2.append(rep.toString() + " = " + rep.getUserData() + "\n");
			// The separator goes only between names, so a kind with no elements prints "{}".
			if(ite.hasNext()) sb1.append(", ");
		}
		sb1.append("}\n");
		
		//RLine
		ite = getSortedRepresentationSet(rdlcs.getRLines()).iterator();
		sb1.append("RLines = {");
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			sb1.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if(ite.hasNext()) sb1.append(", ");
		}
		sb1.append("}\n");
		
		//RCircuit
		ite = getSortedRepresentationSet(rdlcs.getRCircuits()).iterator();
		sb1.append("RCircuits = {");
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			sb1.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if(ite.hasNext()) sb1.append(", ");
		}
		sb1.append("}\n");
		
		//RSphere
		ite = getSortedRepresentationSet(rdlcs.getRSpheres()).iterator();
		sb1.append("RSpheres = {");
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			sb1.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if(ite.hasNext()) sb1.append(", ");
		}
		sb1.append("}\n");
		
		//RAttribute
		ite = getSortedRepresentationSet(rdlcs.getRAttributes()).iterator();
		sb1.append("RAttributes = {");
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			sb1.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if(ite.hasNext()) sb1.append(", ");
		}
		sb1.append("}\n");
		
		//Outermost
		sb1.append("Outermost = " + rdlcs.getOutermost().getName() + "\n");
		
		return sb1.toString() + sb2.toString();
	}
	

	/**
	 * For Prolog
	 * @param rdlcs
	 * @return facts and rule definitions in Prolog syntax
	 */
	public static String createRxDLCSStringForProlog(RxDLCS rdlcs){
		StringBuffer sb = new StringBuffer();
		Iterator ite;
		Iterator ite2;
		
		// Sets are walked in their own iteration order, not sorted as in createRxDLCSString.
		ite = rdlcs.getRDots().iterator();
		while(ite.hasNext()){
			RDot d = (RDot)ite.next();
			sb.append("dot(" + d.getName() + ").\n");
		}
		
		ite = rdlcs.getRLines().iterator();
		while(ite.hasNext()){
			RLine l = (RLine)ite.next();
			sb.append("line(" + l.getName() + ").\n");
			// Endpoints are written through string conversion of the dot objects, not getName.
			sb.append("line-contain(" + l.getName() + "," + l.getRDot1() + ").\n");
			sb.append("line-contain(" + l.getName() + "," + l.getRDot2() + ").\n");
			// line-route(L,A,B) records dot1 to dot2; the route rules at the end reverse it for m.
			sb.append("line-route(" + l.getName() + "," + l.getRDot1() + "," + l.getRDot2() + ").\n");
		}
		
		ite = rdlcs.getRCircuits().iterator();
		while(ite.hasNext()){
			RCircuit c = (RCircuit)ite.next();
			sb.append("circuit(" + c.getName() + ").\n");
			
			// Seeding with the last route pairs the first route with it, so circuit-next wraps
			// around. For routes [a route 1, b route 2, c route 1] this gives c,p→a,p; a,p→b,m;
			// b,m→c,p. An empty circuit leaves this null, but then the loop body never runs.
			RRoute lastRoute = null;
			if(c.getRRoutes().size() > 0)
				lastRoute = (RRoute)c.getRRoutes().get(c.getRRoutes().size()-1);
			for(ite2 = c.getRRoutes().iterator() ; ite2.hasNext() ; ){
				RRoute r = (RRoute)ite2.next();
				RLine l = r.getParentRLine();
				RLine lastLine = lastRoute.getParentRLine();
				// Identity with the line's route 1 decides p; any other route is written as m.
				if(l.getRRoute1() == r){
					sb.append("circuit-contain(" + c.getName() + "," + l.getName() + ",p).\n");
					if(lastLine.getRRoute1() == lastRoute){
						sb.append("circuit-next(" + c.getName() + "," + lastLine.getName() + ",p," + l.getName() + ",p).\n");
					}
					else{
						sb.append("circuit-next(" + c.getName() + "," + lastLine.getName() + ",m," + l.getName() + ",p).\n");
					}
				}
				else{
					sb.append("circuit-contain(" + c.getName() + "," + l.getName() + ",m).\n");
					if(lastLine.getRRoute1() == lastRoute){
						sb.append("circuit-next(" + c.getName() + "," + lastLine.getName() + ",p," + l.getName() + ",m).\n");
					}
					else{
						sb.append("circuit-next(" + c.getName() + "," + lastLine.getName() + ",m," + l.getName() + ",m).\n");
					}
				}
				lastRoute = r;
			}
		}
		
		ite = rdlcs.getRSpheres().iterator();
		while(ite.hasNext()){
			RSphere s = (RSphere)ite.next();
			sb.append("sphere(" + s.getName() + ").\n");
			
			for(ite2 = s.getRCircuits().iterator() ; ite2.hasNext() ; ){
				RCircuit c = (RCircuit)ite2.next();
				sb.append("sphere-contain(" + s.getName() + "," + c.getName() + ").\n");
			}
		}
		
		ite = rdlcs.getRAttributes().iterator();
		while(ite.hasNext()){
			RAttribute a = (RAttribute)ite.next();
			sb.append("attribute(" + a.getName() + ").\n");
			
			for(ite2 = a.getRSpheres().iterator() ; ite2.hasNext() ; ){
				RSphere s = (RSphere)ite2.next();
				sb.append("attribute-contain(" + a.getName() + "," + s.getName() + ").\n");
			}
		}
		
		// Fixed rules follow the facts: circuit-prev reverses circuit-next, route orients a line
		// by its p or m flag, and the has-common rules relate two spheres whose circuits share a
		// line or a dot.
		sb.append("%Definition\n");
		sb.append("circuit-prev(C,L1,F1,L2,F2) :- circuit-next(C,L2,F2,L1,F1).\n");
		sb.append("route(L,p,A,B) :- line-route(L,A,B).\n");
		sb.append("route(L,m,A,B) :- line-route(L,B,A).\n");
		sb.append("has-common-line(S1,S2,L) :- sphere(S1),sphere(S2),sphere-contain(S1,C1),sphere-contain(S2,C2),circuit-contain(C1,L,_),circuit-contain(C2,L,_).\n");
		sb.append("has-common-dot(S1,S2,D) :- sphere(S1),sphere(S2),sphere-contain(S1,C1),sphere-contain(S2,C2),circuit-contain(C1,L1,_),circuit-contain(C2,L2,_),line-contain(L1,D),line-contain(L2,D).\n");
		
		return sb.toString();
	}
}
