/*
 * Dialog button listener that opens the help page on the accessibility service in an external
 * viewer through AppUtils.openUrl, then closes the dialog.
 */
package app.ui3;

import android.content.Context;
import android.content.DialogInterface;

public final class AccessibilityHelpListener implements DialogInterface.OnClickListener {

    public final Context context;

    public AccessibilityHelpListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openUrl(context, "https://app-site.example/apps/quickly/doc/scheme_accessibility_service.html");
        dialog.dismiss();
    }

}
