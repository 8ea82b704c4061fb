package app.sheet.task;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.ui3.ThreadUtils;
import app.ui3.result.ActivityResultData;
import app.ui3.result.ResultListener;

import java.util.concurrent.RejectedExecutionException;

public final class SchemeUpdateCallback implements ResultListener {
   public final AddSchemeSheet sheet;

   public SchemeUpdateCallback(AddSchemeSheet sheet) {
      this.sheet = sheet;
   }


   /**
    * Shows the chosen scheme text right away, then parses the full result on ThreadUtils.threadPool.
    * If the submission is rejected, only the text is kept.
    */
   @Override
   public final void onResult(ActivityResultData data) {
      AddSchemeSheet sheet = this.sheet;
      sheet.actionInput.setText((String) data.extras.get("scheme"));
      AppIconLoader task = new AppIconLoader(sheet, data);
      try {
         ThreadUtils.threadPool.execute(task);
      } catch (RejectedExecutionException e) {
      }
   }
}
