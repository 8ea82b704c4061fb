// Stand-in for androidx collection's ArrayMap (shrunk name c.e.a), a SimpleArrayMap (c.e.h_2).
package c.e;

public class a<K, V> extends h_2<K, V> {
}
