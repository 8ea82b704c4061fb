/*
 * Opens a single-choice dialog for an int preference. It reads the stored value, finds which entry
 * of values equals it, and shows labels as a list with that entry checked, titled with the
 * settings item's title. Each pick goes to a ChoiceDialogListener built from the same key, values
 * and labels.
 */
package app.ui.card.handler;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.ui.view.SettingsItemView;

import app.ui3.prefs.PrefsHelper;

public final class ChoiceDialogOpener implements View.OnClickListener {

    public final SettingsItemView itemView;
    public final String prefKey;
    public final int defaultValue;
    public final int[] values;
    public final CharSequence[] labels;

    @Override public final void onClick(View view) {
        int current = PrefsHelper.instance.prefs.getInt(prefKey, defaultValue);
        // Index 0 is kept when no entry matches, so a stored value absent from values checks the
        // first label; values {10, 20, 30} with 20 stored checks index 1.
        int matchedIndex = 0;

        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) {
                matchedIndex = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        CharSequence title = itemView.titleView.getText();
        // The builder's AlertParams fields are set directly; mItems with mCheckedItem and
        // mIsSingleChoice make a radio list.
        AlertController.AlertParams params = builder.P;
        params.mTitle = title;
        ChoiceDialogListener listener = new ChoiceDialogListener(itemView, prefKey, values, labels);
        // single-choice list: items, click listener, checked index
        params.mItems = labels;
        params.mOnClickListener = listener;
        params.mCheckedItem = matchedIndex;
        params.mIsSingleChoice = true;
        builder.show(); // show the dialog
    }

    public ChoiceDialogOpener(SettingsItemView itemView, String prefKey, int defaultValue, int[] values, CharSequence[] labels) {
        this.itemView = itemView;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        this.values = values;
        this.labels = labels;
    }
}
