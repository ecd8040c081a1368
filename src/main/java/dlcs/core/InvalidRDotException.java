/*
 * Exception for a dot that fails validation, keeping its source representation.
 */
package dlcs.core;

public class InvalidRDotException extends InvalidRDLCSException{
    
    public InvalidRDotException(String message, Representation source) {
        super(message,source);
    }
    
    
}
