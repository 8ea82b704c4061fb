/*
 * Shows a colour-picker dialog for the notification item sheet. The given colour list and a
 * NotificationSheetListener go into a ColorSelection, which a ColorAdapter renders in a
 * four-column grid. That grid is the dialog's custom view. The task creates views, so it must run
 * on the UI thread.
 */
package app.sheet.task;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.ui.picker.ColorAdapter;
import app.ui.picker.ColorSelection;
import app.ui3.AppUtils;

import java.util.List;

public final class ColorPickerDialogTask implements Runnable {
   public final AddNotificationItemSheet sheet;

    public ColorPickerDialogTask(AddNotificationItemSheet sheet, List items) {
        this.sheet = sheet;
        this.items = items;
    }

    public final List items;

    @Override
    public final void run() {
       List items = this.items;
       ColorSelection selection = new ColorSelection();
       selection.colors = items;
       selection.listener = new NotificationSheetListener(this.sheet);
       Context context = this.sheet.getContext();
       RecyclerView rv = new RecyclerView(context, null);
       // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
       rv.setLayoutParams((new ViewGroup.LayoutParams(-1, -2)));
       int padding = AppUtils.dpToPx(12.0F, context.getResources().getDisplayMetrics());
       rv.setPadding(padding, padding, padding, padding);
       // Lets the grid's items scroll through the 12dp padding instead of being clipped at it.
       rv.setClipToPadding(false);
       rv.setLayoutManager(new GridLayoutManager(context, 4));
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setTitle(R.string.dialog_color_picker);
       builder.P.mView = rv;
       AlertDialog dialog = builder.show();
       dialog.setCanceledOnTouchOutside(false);
       // The adapter is attached only after show() because it needs the dialog instance.
       rv.setAdapter(new ColorAdapter(selection, dialog));
   }
}
