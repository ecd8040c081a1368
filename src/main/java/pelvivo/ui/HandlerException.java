package pelvivo.ui;

/**
 * Thrown by an operator handler. RxDLCSHandler shows its message in a dialog.
 */
public class HandlerException extends Exception {
    public HandlerException(String message) {
        super(message);
    }

    /**
     * Takes the cause's message, so the dialog shows what went wrong rather than a class name.
     */
    public HandlerException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
