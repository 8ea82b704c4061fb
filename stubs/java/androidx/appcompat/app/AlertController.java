// Stand-in for androidx.appcompat.app.AlertController; the app fills its nested AlertParams (shrunk name b)
// through the builder c.b.c.k.a, and c.b.c.k shows them with android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public static class b {
        public final Context a;
        public CharSequence d;                          // title
        public CharSequence f;                          // message
        public CharSequence g;                          // positive button text
        public DialogInterface.OnClickListener h;       // positive button listener
        public CharSequence i;                          // negative button text
        public DialogInterface.OnClickListener j;       // negative button listener
        public CharSequence k;                          // neutral button text
        public DialogInterface.OnClickListener l;       // neutral button listener
        public boolean m = true;                        // cancelable
        public CharSequence[] p;                        // items
        public DialogInterface.OnClickListener r;       // items listener
        public View s;                                  // custom view
        public boolean v;                               // single choice
        public int w = -1;                              // checked item

        public b(Context context) {
            a = context;
        }
    }
}
