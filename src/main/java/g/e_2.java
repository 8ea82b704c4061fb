/*
 * Holds a value computed only on first request by an initializer, using double-checked locking on
 * the instance itself. The field c holds the sentinel g_2.a until then; after the first
 * computation, c keeps the result and the initializer reference is dropped.
 */
package g;

import java.io.Serializable;

public final class e_2<T> implements c_2<T>, Serializable {
   public g.m.a.a<? extends T> b;
   public volatile Object c;
   public final Object d;

   public String toString() {
      boolean initialized;
      if (this.c != g_2.a) {
         initialized = true;
      } else {
         initialized = false;
      }

      return initialized ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }

   public T getValue() {
      T v1 = (T)this.c;
      // The volatile read lets calls after initialization return without taking the lock.
      if (v1 != g_2.a) {
         return v1;
      } else {
         synchronized (this.d) {
            T v2 = (T)this.c;
            if (v2 == g_2.a) {
               g.m.a.a<? extends T> initializer = this.b;
               if (initializer == null) {
                  g.m.b.d_2.d();
                  throw null;
               }

               v2 = (T)initializer.b();
               this.c = v2;
               this.b = null;
            }

            return v2;
         }
      }
   }

   public e_2(g.m.a.a b, Object lock, int flags) {
      this.b = b;
      this.c = g_2.a;
      this.d = this;
   }
}
