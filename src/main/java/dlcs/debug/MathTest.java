/*
 * Small manual checks of BMath on four-vertex squares, printing the results to standard output;
 * main runs only test1.
 */
package dlcs.debug;

import pelvivo.math.BMath;
import pelvivo.math.BVector2d;

public class MathTest {

	/**
	 * Passes one square in both vertex orders: vs1 runs counterclockwise from (1,1) through
	 * (-1,1), and vs2 runs clockwise.
	 */
	public static void test1()
	{
		BVector2d[] vs1 = {
				new BVector2d(1.0,1.0),
				new BVector2d(-1.0,1.0),
				new BVector2d(-1.0,-1.0),
				new BVector2d(1.0,-1.0)
		};
		BVector2d[] vs2 = {
				new BVector2d(1.0,1.0),
				new BVector2d(1.0,-1.0),
				new BVector2d(-1.0,-1.0),
				new BVector2d(-1.0,1.0)
		};
	
		System.out.println( BMath.checkRotationType(vs1) );
		System.out.println( BMath.checkRotationType(vs2) );
	}
	
	/**
	 * Contrasts a simple clockwise square with a bow-tie, where visiting (1,1), (-1,-1), (-1,1),
	 * (1,-1) makes two edges cross at the origin.
	 */
	public static void test2()
	{
		BVector2d[] vs1 = {
				new BVector2d(1.0,1.0),
				new BVector2d(1.0,-1.0),
				new BVector2d(-1.0,-1.0),
				new BVector2d(-1.0,1.0)
		};
		BVector2d[] vs2 = {
				new BVector2d(1.0,1.0),
				new BVector2d(-1.0,-1.0),
				new BVector2d(-1.0,1.0),
				new BVector2d(1.0,-1.0)
		};

		System.out.println( ""+BMath.isSelfIntersectPolygon(vs1)+" : "+BMath.checkRotationType(vs1) );
		System.out.println( ""+BMath.isSelfIntersectPolygon(vs2)+" : "+BMath.checkRotationType(vs2) );
		
		
	}
	
	public static void main(String[] args) {
    	test1();
	}
}
