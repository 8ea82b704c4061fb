/*
 * Handles a pick in a single-choice settings dialog: it stores the chosen int under the pref key,
 * shows the matching label as the item's summary, closes the dialog and passes the value to the
 * item's select listener.
 */
package app.ui.card.handler;

import android.content.DialogInterface;

import com.braronor.quickly.ui.view.SettingsItemView;

import app.ui3.prefs.PrefsHelper;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    public final SettingsItemView itemView;
    public final String prefKey;
    public final int[] values;
    public final CharSequence[] labels;

    /**
     * which indexes values and labels in parallel, so both arrays must match the list shown.
     */
    @Override public final void onClick(DialogInterface dialog, int which) {
        PrefsHelper.instance.prefs.edit().putInt(prefKey, values[which]).apply();
        itemView.summaryView.setText(labels[which]);
        dialog.dismiss();

        if (itemView.selectListener != null) {
            itemView.selectListener.onSelect(values[which]);
        }
    }

    public ChoiceDialogListener(SettingsItemView itemView, String prefKey, int[] values, CharSequence[] labels) {
        this.itemView = itemView;
        this.prefKey = prefKey;
        this.values = values;
        this.labels = labels;
    }
}
