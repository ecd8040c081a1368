/*
 * Exception for a circuit that fails validation, keeping the offending representation as source.
 */
package dlcs.core;

public class InvalidRCircuitException extends InvalidRDLCSException {

    public InvalidRCircuitException(String message, Representation source) {
        super(message,source);
    }
}
