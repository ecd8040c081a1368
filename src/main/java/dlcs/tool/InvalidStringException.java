/*
 * Unchecked exception the parser's map-building methods throw for malformed text lines.
 */
package dlcs.tool;

public class InvalidStringException extends RuntimeException {

	public InvalidStringException() {
	}
	
	public InvalidStringException( String message ) {
		super( message );
	}
	
	public InvalidStringException( Throwable e ) {
		super( e );
	}
}
