// Stand-in for appcompat's ContextThemeWrapper (shrunk name c.b.h.c_2).
package c.b.h;

import android.content.Context;

public class c_2 extends android.view.ContextThemeWrapper {
    public c_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
