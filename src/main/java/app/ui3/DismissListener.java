/*
 * Shared, stateless dialog button listener whose only effect is to dismiss the dialog that was
 * clicked.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
