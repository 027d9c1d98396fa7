package strings;

import kotlin.text.StringsKt;

/**
 * Text checks of the Kotlin standard library.
 */
public final class TextChecks {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
