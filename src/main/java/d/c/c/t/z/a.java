/*
 * A b variant that makes a reflected member usable by calling setAccessible(true).
 */
package d.c.c.t.z;

import java.lang.reflect.AccessibleObject;

public final class a extends b {
	@Override
	public void a(AccessibleObject object) {
		object.setAccessible(true);
	}
}
