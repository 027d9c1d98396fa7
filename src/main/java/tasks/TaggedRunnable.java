/*
 * Wraps one reply as a Runnable: each run passes value, which may be any object or null, to
 * success on the stored MethodResult.
 */
package tasks;

import replies.MethodResult;

/**
 * Replies a value to a method call.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Object value;

    public TaggedRunnable(int kind, MethodResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
