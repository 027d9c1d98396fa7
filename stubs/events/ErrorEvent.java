// Stand-in for an error event: its code, message and details.
package events;

public final class ErrorEvent {
    public final String code;
    public final String message;
    public final Object details;

    public ErrorEvent(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
