package app.channel;

import payload.Payload;

/**
 * Two shared instances of this payload type.
 */
public final class DefaultInstances extends Payload {
    /**
     * Two distinct objects, created when the class loads and never reassigned.
     */
    public static final DefaultInstances primary = new DefaultInstances();
    public static final DefaultInstances secondary = new DefaultInstances();
}
