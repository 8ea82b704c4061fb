// Stand-in for androidx.appcompat.app.AppCompatDialog: a framework Dialog.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context, int theme) {
        // The theme passes straight to the framework Dialog, without AppCompat's delegate.
        super(context, theme);
    }
}
