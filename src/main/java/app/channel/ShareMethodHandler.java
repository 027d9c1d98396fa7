/*
 * Answers the share calls from the method channel. consumePendingShare hands over a finished share
 * once, or parks the reply until one is ready. releaseShareSession queues a DispatchRunnable for a
 * session on the share executor, and any other method is reported as not implemented.
 */
package app.channel;

import methodreply.ReplyResult;

import methodchannel.CallHandler;
import methodchannel.MethodInvocation;

import android.content.Context;

import java.util.Objects;

import messaging.results.DispatchRunnable;

import replies.MethodResult;

public final class ShareMethodHandler implements CallHandler {
    public final Context context;

    public ShareMethodHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodInvocation call, MethodResult result) {
        if (Objects.equals(call.method, "consumePendingShare")) {
            Object pending = ShareIntentHandler.pendingShare;
            if (pending != null) {
                // Clearing the share before replying means only one caller ever receives a given
                // share.
                ShareIntentHandler.pendingShare = null;
                ((ReplyResult) result).success(pending);
                return;
            }
            if (ShareIntentHandler.sharePending) {
                // A share is still being prepared: answer the earlier waiting call and keep this one.
                ReplyResult previous = ShareIntentHandler.pendingResult;
                if (previous != null) {
                    previous.success(null);
                }
                ShareIntentHandler.pendingResult = (ReplyResult) result;
                return;
            }
            ((ReplyResult) result).success(null);
            return;
        }
        if (Objects.equals(call.method, "releaseShareSession")) {
            String sessionId = (String) call.argument("sessionId");
            // This runs on the same single-thread executor as the imports, so it starts only after
            // every import queued before it has finished.
            ShareIntentHandler.executor.execute(new DispatchRunnable(sessionId, context, (ReplyResult) result));
            return;
        }
        ((ReplyResult) result).notImplemented();
    }
}
