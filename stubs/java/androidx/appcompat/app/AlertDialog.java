// Stand-in for androidx.appcompat.app.AlertDialog under its real name, with the real-named Builder setters;
// it extends the shrunk names c.b.c.k / c.b.c.k.a, which do the work.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

import c.b.c.k;

public class AlertDialog extends k {
    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends k.a {
        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(int titleId) {
            e(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            a.f = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            d(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            c(textId, listener);
            return this;
        }

        public k show() {
            return f();
        }
    }
}
