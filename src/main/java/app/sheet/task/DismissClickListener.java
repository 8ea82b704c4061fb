/*
 * Stateless dialog button listener that only dismisses the dialog it was clicked in; the one
 * shared instance can serve every dialog.
 */
package app.sheet.task;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener instance = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
