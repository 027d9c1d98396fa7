package payload;

/**
 * Base of the app's payload types.
 */
public abstract class Payload {
}
