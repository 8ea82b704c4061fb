/*
 * Captures a generic Type at runtime, either from a subclass's type argument or from a given Type.
 * It keeps a Class derived from that Type and caches its hash. Equality and text both go through
 * helpers applied to the stored Type.
 */
package d.c.c.u;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class a<T> {
	public final Type b;
	public final Class<? super T> a_4;
	public final int c;

	/**
	 * Must be called through a subclass that fixes T, such as an anonymous subclass with a
	 * concrete type argument; the first type argument of that generic superclass becomes the
	 * stored type.
	 */
	public a() {
		// 获取实际类型参数 T 并转为支持的类型
		Type superClass = getClass().getGenericSuperclass();
		// A plain Class superclass means no type argument was given, as with direct use of this
		// class, so construction fails.
		if (superClass instanceof Class<?>) { // 缺少参数化类型信息
			throw new RuntimeException("Missing type parameter.");
		}
		this.b = d.c.c.t.a.a(((ParameterizedType) superClass).getActualTypeArguments()[0]);
		this.a_4 = (Class<? super T>) d.c.c.t.a.e(b);
		// The hash is computed once and returned by hashCode, so equal instances hash the same
		// without recomputing it.
		this.c = b.hashCode();
	}

	public a(Type type) {
		Objects.requireNonNull(type);
		this.b = d.c.c.t.a.a(type);
		this.a_4 = (Class<? super T>) d.c.c.t.a.e(this.b);
		this.c = this.b.hashCode();
	}

	@Override
	public final boolean equals(Object o) {
		// Any instance of this class or a subclass compares by its stored type alone, so the two
		// constructors can produce equal objects.
		return o instanceof a && d.c.c.t.a.c(b, ((a<?>) o).b);
	}

	@Override
	public final int hashCode() {
		return c;
	}

	@Override
	public final String toString() {
		return d.c.c.t.a.i(b);
	}
}
