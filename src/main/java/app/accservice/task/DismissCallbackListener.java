/*
 * Forwards a dialog's dismissal to an optional DialogCallback as onDismissed; a null callback
 * makes dismissal do nothing.
 */
package app.accservice.task;

import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final DialogCallback callback;

    public DismissCallbackListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
