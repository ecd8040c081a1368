package pelvivo.core;

import dlcs.core.RDLCS;
import dlcs.core.Representation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * RDLCSに属性(RAttribute)の集合を加えたものです。
 */
public class RxDLCS extends RDLCS {

	private Set rAttributes;

	public RxDLCS(String name) {
		super(name);
		rAttributes = new HashSet();
	}

	/**
	 * @return Returns the rAttributes.
	 */
	public Set getRAttributes() {
		// The live set, like the other getters of RDLCS.
		return rAttributes;
	}

	/**
	 * The file format keeps every kind in one namespace, so attribute names count too.
	 */
	public boolean checkName(String name) {
		if (super.checkName(name)) return true;
		Iterator ite = getRAttributes().iterator();
		while (ite.hasNext()) {
			if (name.equals(((Representation)ite.next()).getName())) return true;
		}
		return false;
	}
}
