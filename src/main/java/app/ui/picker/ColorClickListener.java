package app.ui.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.sheet.task.NotificationSheetListener;

/**
 * Applies the tapped swatch's color and then closes the picker dialog.
 */
public final /* synthetic */ class ColorClickListener implements View.OnClickListener {
    public final /* synthetic */ ColorAdapter f$0;
    public final /* synthetic */ AlertDialog f$1;
    public final /* synthetic */ RecyclerView.ViewHolder f$2;

    /**
     * The arguments arrive in a different order from the field names: the holder is stored in f$2
     * and the dialog in f$1.
     */
    public /* synthetic */ ColorClickListener(ColorAdapter colorAdapter, RecyclerView.ViewHolder holder, AlertDialog dialog) {
        this.f$0 = colorAdapter;
        this.f$2 = holder;
        this.f$1 = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.f$0;
        RecyclerView.ViewHolder holder = this.f$2;
        AppCompatDialog dialog = this.f$1;
        ColorSelection model = colorAdapter.model;
        ColorSelection.ColorListener listener = model.listener;
        // With no listener, a tap only closes the dialog and applies no color.
        if (listener != null) {
            // The holder's index selects the color at tap time, so a recycled holder reports its
            // current row.
            int color = model.colors.get(holder.e()).intValue();
            AddNotificationItemSheet.applyColor(((NotificationSheetListener) listener).sheet, color);
        }
        dialog.dismiss();
    }
}
