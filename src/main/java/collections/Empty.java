package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The Kotlin standard library's shared empty list.
 */
public final class Empty {
    public static final List LIST = CollectionsKt.emptyList();
}
