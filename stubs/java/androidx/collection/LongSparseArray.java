// Stand-in for androidx collection's LongSparseArray: values kept sorted by their long keys, so
// valueAt(index) walks them in key order.
package androidx.collection;

import java.util.Arrays;

public class LongSparseArray<E> {
    public long[] keys = new long[8];
    public Object[] values = new Object[8];
    public int size;

    // Replaces the value of an existing key, otherwise inserts in key order.
    public void put(long key, E value) {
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

    // The key's value, or null.
    @SuppressWarnings("unchecked")
    public E get(long key) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        return index >= 0 ? (E) values[index] : null;
    }

    public int size() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        return (E) values[index];
    }
}
