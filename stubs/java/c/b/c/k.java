// Stand-in for androidx.appcompat.app.AlertDialog (shrunk name) and its Builder (shrunk name k.a). A k built by
// the builder shows its params with android.app.AlertDialog and forwards the calls the app makes on it; a
// subclass that fills its own content (ViewTypeSheet) is a plain Dialog.
package c.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

public class k extends t {
    AlertDialog mAlert;

    public k(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        if (mAlert != null) {
            mAlert.dismiss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mAlert != null) {
            mAlert.setCanceledOnTouchOutside(cancel);
        } else {
            super.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return mAlert != null ? mAlert.<T>findViewById(id) : super.<T>findViewById(id);
    }

    public static class a {
        public final AlertController.b a;

        public a(Context context) {
            a = new AlertController.b(context);
        }

        /** setTitle */
        public a e(int titleId) {
            a.d = a.a.getText(titleId);
            return this;
        }

        /** setMessage */
        public a b(int messageId) {
            a.f = a.a.getText(messageId);
            return this;
        }

        /** setPositiveButton */
        public a d(int textId, DialogInterface.OnClickListener listener) {
            a.g = a.a.getText(textId);
            a.h = listener;
            return this;
        }

        /** setNegativeButton */
        public a c(int textId, DialogInterface.OnClickListener listener) {
            a.i = a.a.getText(textId);
            a.j = listener;
            return this;
        }

        /** show: builds the dialog from the params and shows it. */
        public k f() {
            AlertController.b p = a;
            AlertDialog.Builder builder = new AlertDialog.Builder(p.a)
                    .setTitle(p.d)
                    .setMessage(p.f)
                    .setView(p.s)
                    .setCancelable(p.m);
            if (p.p != null) {
                if (p.v) {
                    builder.setSingleChoiceItems(p.p, p.w, p.r);
                } else {
                    builder.setItems(p.p, p.r);
                }
            }
            if (p.g != null) {
                builder.setPositiveButton(p.g, p.h);
            }
            if (p.i != null) {
                builder.setNegativeButton(p.i, p.j);
            }
            if (p.k != null) {
                builder.setNeutralButton(p.k, p.l);
            }
            k dialog = new k(p.a, 0);
            dialog.mAlert = builder.create();
            dialog.mAlert.show();
            return dialog;
        }
    }
}
