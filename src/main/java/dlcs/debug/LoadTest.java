/*
 * Loads a structure description from "dlcs3.txt" in the working directory, parses it into a
 * name-to-value map, builds an RDLCS from that map, prints it and calls isValid on it.
 */
package dlcs.debug;

import dlcs.core.RDLCS;
import dlcs.tool.RDLCSParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LoadTest {
	
	public static void main(String[] args) {
		
		try {
			HashMap hashMap;
			// The reader is closed before the model is built; parser RuntimeExceptions are not
			// caught here and end the program.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("dlcs3.txt")))) {
				hashMap = RDLCSParser.createMap(in);
			}
			RDLCS rdlcs = RDLCSParser.createRDLCS( hashMap );
System.out.println(rdlcs);

			rdlcs.isValid();
			System.out.println("This is valid");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
}
