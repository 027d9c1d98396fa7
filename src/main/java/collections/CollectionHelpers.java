package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Collection helpers of the Kotlin standard library.
 */
public final class CollectionHelpers {
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static Object first(List list) {
        return CollectionsKt.first(list);
    }
}
