// Stand-in for androidx collection's ArrayMap, a SimpleArrayMap.
package androidx.collection;

/**
 * Unlike the library's ArrayMap, this one does not implement java.util.Map.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {
}
