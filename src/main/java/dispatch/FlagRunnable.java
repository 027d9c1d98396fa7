/*
 * Wraps a boolean reply as a Runnable: each run calls success(flag) on the stored MethodResult, so
 * running it twice replies twice.
 */
package dispatch;

import replies.MethodResult;

/**
 * Replies a flag to a method call.
 */
public final class FlagRunnable implements Runnable {
    public final MethodResult result;
    public final boolean flag;
    public final int kind;

    public FlagRunnable(MethodResult result, boolean flag, int kind) {
        this.result = result;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(flag);
    }
}
