// Stand-in for androidx.appcompat.app.AppCompatDialog (shrunk name): a framework Dialog.
package c.b.c;

import android.app.Dialog;
import android.content.Context;

public class t extends Dialog {
    public t(Context context, int theme) {
        super(context, theme);
    }
}
