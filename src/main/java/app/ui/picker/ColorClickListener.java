/*
 * Handles a tap on a color swatch. It looks up the color at the holder's current adapter position
 * and hands it to the sheet held by the selection's listener, then dismisses the picker dialog.
 */
package app.ui.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.sheet.task.NotificationSheetListener;

public final class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final AlertDialog dialog;
    public final RecyclerView.ViewHolder holder;

    public ColorClickListener(ColorAdapter adapter, RecyclerView.ViewHolder holder, AlertDialog dialog) {
        this.adapter = adapter;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ColorSelection model = adapter.model;
        ColorSelection.ColorListener listener = model.listener;
        // With no listener, the pick is dropped but the dialog still closes.
        if (listener != null) {
            int color = model.colors.get(holder.getAdapterPosition()).intValue();
            // The listener must be a NotificationSheetListener, or this cast throws
            // ClassCastException.
            AddNotificationItemSheet.applyColor(((NotificationSheetListener) listener).sheet, color);
        }
        dialog.dismiss();
    }
}
