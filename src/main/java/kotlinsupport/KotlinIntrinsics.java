package kotlinsupport;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks of the Kotlin runtime.
 */
public final class KotlinIntrinsics {
    public static void checkNotNull(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
