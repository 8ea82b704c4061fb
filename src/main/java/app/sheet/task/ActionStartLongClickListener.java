/*
 * Long-press handler for the cloud scheme detail sheet that shows the action_start string as a
 * short toast in the sheet's context and returns false, so the long click is not consumed.
 */
package app.sheet.task;

import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

public final class ActionStartLongClickListener implements View.OnLongClickListener {
   public final CloudSchemeDetailSheet sheet;

    public ActionStartLongClickListener(CloudSchemeDetailSheet sheet) { this.sheet = sheet; }

    @Override
    public final boolean onLongClick(View v) {
      Toast.makeText(this.sheet.getContext(), R.string.action_start, Toast.LENGTH_SHORT).show();
      return false;
   }
}
