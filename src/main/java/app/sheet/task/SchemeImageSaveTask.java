/*
 * Saves the owner sheet's cloud scheme as a new local SchemeItem with the given icon. It then
 * schedules SchemeAddSuccessTask on the main handler after the owner's delay.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;
import scheme.model.Scheme;

public final class SchemeImageSaveTask implements Runnable {
   public final CloudSchemeImageTarget owner;
   public final Bitmap bitmap;
   public final ProgressDialog progressDialog;

public SchemeImageSaveTask(CloudSchemeImageTarget owner, Bitmap bitmap, ProgressDialog progressDialog) {
    this.owner = owner;
    this.bitmap = bitmap;
    this.progressDialog = progressDialog;
}

    @Override
    public final void run() {
       CloudSchemeImageTarget owner = this.owner;
       Bitmap bitmap = this.bitmap;
       ProgressDialog progressDialog = this.progressDialog;
       SchemeItem item = new SchemeItem();
       // One clock reading serves as both id and add time, so the two are equal.
       item.addTime = item.id = System.currentTimeMillis();
       Scheme scheme = owner.sheet.scheme;
       item.scheme = scheme.content;
       item.label = scheme.name;
       item.icon = bitmap;
       // Places the item after all existing ones; a largest sort index of 7 gives 8.
       item.sortOrder = SchemeDatabase.instance.getMaxSortIndex() + 1;
       SchemeDatabase.instance.insertScheme(item);
       SchemeAddSuccessTask successTask = new SchemeAddSuccessTask(owner, progressDialog);
       long delay = owner.getDelay();
       ThreadUtils.mainHandler.postDelayed(successTask, delay);
    }
}
