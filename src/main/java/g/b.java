/*
 * Represents a three-part version whose parts, each from 0 to 255, are packed into one int. That
 * int drives ordering, equality and hashing, while toString joins the parts with dots.
 */
package g;

public final class b implements Comparable {
   public static final b f = new b(1, 3, 72);
   public final int c;
   public final int d;
   public final int e;
   /**
    * Packed value; for example, 1.3.72 gives 65536 + 768 + 72 = 66376.
    */
   public final int b;

   public int compareTo(Object o) {
      b other = (b) o;
      if (other != null) {
         // Packed values stay below 2^24, so the subtraction cannot overflow.
         return this.b - other.b;
      } else {
         g.m.b.d_2.e("other");
         throw null;
      }
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         b that = (b)(other instanceof b ? (b)other : null);
         if (that != null) {
            return this.b == that.b;
         } else {
            return false;
         }
      }
   }

   public int hashCode() {
      return this.b;
   }

   public String toString() {
      return this.c + "." + this.d + "." + this.e;
   }

   public b(int major, int minor, int patch) {
      this.c = major;
      this.d = minor;
      this.e = patch;
      if (major < 0 || 255 < major || minor < 0 || 255 < minor || patch < 0 || 255 < patch) {
         throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
      }
      // pack the three components into one comparable int
      this.b = (major << 16) + (minor << 8) + patch;
   }
}
