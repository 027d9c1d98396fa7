/*
 * A MethodResult that appends each reply to got in arrival order, so a test reads the n-th reply
 * with got.get(n).
 */
package com.ixvivel.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replies.MethodResult;

/** Records the replies a method call gets, as the Dart side would see them. */
public final class Replies implements MethodResult {
    public final List<Object> got = new ArrayList<>();

    @Override
    public void success(Object result) {
        got.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // An error becomes the list of "error", code, message and details, and notImplemented
        // becomes the string "notImplemented", which the tests compare against.
        got.add(Arrays.asList("error", errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        got.add("notImplemented");
    }
}
