// Stand-in for the collections library's array-backed immutable list.
package collect;

public final class ArrayFrozenList extends FrozenList {
    ArrayFrozenList(Object[] items) {
        super(items);
    }
}
