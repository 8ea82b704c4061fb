/*
 * Holds one static table of four int constants for direct lookup.
 */
package e.a.a;

public final class a {
   public static final int[] a = new int[]{2130968738, 2130968739, 2130968740, 2130968741};
}
