/*
 * Checked exception thrown by the RDLCSOperater operations when the structure does not fit the
 * requested edit; its constructors mirror those of Exception.
 */
package dlcs.core;

public class RDLCSOperaterException extends Exception {
    public RDLCSOperaterException() {
        super();
    }

    public RDLCSOperaterException(String message) {
        super(message);
    }

    public RDLCSOperaterException(String message, Throwable cause) {
        super(message, cause);
    }

    public RDLCSOperaterException(Throwable cause) {
        super(cause);
    }
}
