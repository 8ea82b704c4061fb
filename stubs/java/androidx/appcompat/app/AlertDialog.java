// Stand-in for androidx.appcompat.app.AlertDialog and its Builder. A dialog built by the builder shows its params
// with android.app.AlertDialog and forwards the calls the app makes on it; a subclass that fills its own content
// (ViewTypeSheet) is a plain Dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends AppCompatDialog {
    /**
     * This is the framework dialog that is actually on screen. Only dismiss,
     * setCanceledOnTouchOutside and findViewById reach it, so any other Dialog call acts on this
     * wrapper, which is never shown. In the library, the AlertDialog is itself the window.
     */
    android.app.AlertDialog mAlert;

    protected AlertDialog(Context context, int theme) {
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

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            P = new AlertController.AlertParams(context);
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        /** Builds the dialog from the params and shows it. */
        public AlertDialog show() {
            AlertController.AlertParams p = P;
            // The framework builder uses its own default alert theme, not AppCompat's
            // alertDialogTheme.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(p.mContext)
                    .setTitle(p.mTitle)
                    .setMessage(p.mMessage)
                    .setView(p.mView)
                    .setCancelable(p.mCancelable);
            if (p.mItems != null) {
                if (p.mIsSingleChoice) {
                    builder.setSingleChoiceItems(p.mItems, p.mCheckedItem, p.mOnClickListener);
                } else {
                    builder.setItems(p.mItems, p.mOnClickListener);
                }
            }
            if (p.mPositiveButtonText != null) {
                builder.setPositiveButton(p.mPositiveButtonText, p.mPositiveButtonListener);
            }
            if (p.mNegativeButtonText != null) {
                builder.setNegativeButton(p.mNegativeButtonText, p.mNegativeButtonListener);
            }
            if (p.mNeutralButtonText != null) {
                builder.setNeutralButton(p.mNeutralButtonText, p.mNeutralButtonListener);
            }
            AlertDialog dialog = new AlertDialog(p.mContext, 0);
            dialog.mAlert = builder.create();
            dialog.mAlert.show();
            return dialog;
        }
    }
}
