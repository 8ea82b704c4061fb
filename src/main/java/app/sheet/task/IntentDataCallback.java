package app.sheet.task;

import android.content.Intent;
import android.net.Uri;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;

import java.util.concurrent.RejectedExecutionException;

public final class IntentDataCallback implements IntentListener {
   public final AddSchemeSheet sheet;

    public IntentDataCallback(AddSchemeSheet sheet) {this.sheet = sheet; }

    /**
     * Ignores a null intent or one without a data URI. Otherwise the image loads on
     * ThreadUtils.threadPool, and a rejected submission is dropped silently.
     */
    @Override
    public final void onIntent(Intent data) {
      AddSchemeSheet sheet = this.sheet;
       if (data != null) {
         Uri uri = data.getData();
         if (uri != null) {
            LoadSchemeImageTask task = new LoadSchemeImageTask(sheet, uri);
            try {
               ThreadUtils.threadPool.execute(task);
            } catch (RejectedExecutionException e) {
            }
         }
      }
   }
}
