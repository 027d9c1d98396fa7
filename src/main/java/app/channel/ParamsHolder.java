package app.channel;

import java.util.Map;

import payload.Payload;

/**
 * Holder for a key-value parameter map.
 */
public final class ParamsHolder extends Payload {
    /**
     * Typed as Object, so readers must cast it back to Map.
     */
    public final Object map;

    public ParamsHolder(Map map) {
        this.map = map;
    }
}
