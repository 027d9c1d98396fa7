package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List factory of the Kotlin standard library.
 */
public final class ListFactory {
    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
