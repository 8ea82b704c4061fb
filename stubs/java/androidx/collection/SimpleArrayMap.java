// Stand-in for androidx collection's SimpleArrayMap: a map kept in arrays sorted by key hash.
package androidx.collection;

import java.util.Arrays;
import java.util.Objects;

public class SimpleArrayMap<K, V> {
    public int[] hashes = new int[4];
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    // The key's index, or ~(insertion point) when it is absent.
    public int indexOf(Object key) {
        int hash = Objects.hashCode(key);
        int index = Arrays.binarySearch(hashes, 0, size, hash);
        if (index < 0) {
            return index;
        }
        while (index > 0 && hashes[index - 1] == hash) {
            index--;
        }
        for (; index < size && hashes[index] == hash; index++) {
            if (Objects.equals(keys[index], key)) {
                return index;
            }
        }
        return ~index;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? (V) values[index] : null;
    }

    // Returns the value the key had before, or null.
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int index = indexOf(key);
        if (index >= 0) {
            V old = (V) values[index];
            values[index] = value;
            return old;
        }
        index = ~index;
        if (size == hashes.length) {
            hashes = Arrays.copyOf(hashes, size * 2);
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(hashes, index, hashes, index + 1, size - index);
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        hashes[index] = Objects.hashCode(key);
        keys[index] = key;
        values[index] = value;
        size++;
        return null;
    }
}
