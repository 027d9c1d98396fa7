// Stand-in for the collections library's immutable list: a fixed copy of its items.
package collect;

import java.util.AbstractList;
import java.util.Collection;

public class FrozenList extends AbstractList<Object> {
    private final Object[] items;

    FrozenList(Object[] items) {
        this.items = items;
    }

    public static FrozenList copyOf(Collection<?> items) {
        return new FrozenList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
