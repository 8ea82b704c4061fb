package d.c.c.t.z;

import d.c.c.t.o;

import java.lang.reflect.AccessibleObject;

public abstract class b {
	// Runtimes below version 9 set accessibility directly
	public static final b a = o.a < 9
			? new a()
			: new c_2();

	/**
	 * Makes the given reflective member accessible through whichever variant was picked once
	 * above.
	 */
	public abstract void a(AccessibleObject object);
}
