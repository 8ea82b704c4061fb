// Stand-in for androidx collection's LongSparseArray (shrunk name c.e.e_2): values kept sorted by their
// long keys, so valueAt(index) walks them in key order.
package c.e;

import java.util.Arrays;

public class e_2<E> {
    public long[] keys = new long[8];
    public Object[] values = new Object[8];
    public int size;

    // put: replaces the value of an existing key, otherwise inserts in key order.
    public void h(long key, E value) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        index = ~index;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }

    // get: the key's value, or null.
    @SuppressWarnings("unchecked")
    public E f(long key) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        return index >= 0 ? (E) values[index] : null;
    }

    // size
    public int i() {
        return size;
    }

    // valueAt
    @SuppressWarnings("unchecked")
    public E j(int index) {
        return (E) values[index];
    }
}
