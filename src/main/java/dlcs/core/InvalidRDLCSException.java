/*
 * Unchecked base of the validation exceptions; it keeps the representation that failed, and
 * callers read it through getSource.
 */
package dlcs.core;

public class InvalidRDLCSException extends RuntimeException {
    
    Representation source;

    public InvalidRDLCSException(String message, Representation source) {
        super(message);
        this.source = source;
    }
    
    
    
    public Representation getSource() {
        return source;
    }
    
}
