/*
 * One check, used by ParsableBytes.setLimit, that throws without a message when its condition is
 * false.
 */
package util;

/**
 * Argument checks.
 */
public final class Assertions {
    /**
     * Throws IllegalArgumentException when the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
