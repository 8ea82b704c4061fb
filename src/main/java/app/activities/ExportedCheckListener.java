/*
 * Menu checkbox handler that stores the checked state as exportedOnly and refreshes the adapter.
 * The adapter then reads the other prebuilt list; nothing is reloaded.
 */
package app.activities;

import android.widget.CompoundButton;

public final class ExportedCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AppActivitiesFragment fragment;

    public ExportedCheckListener(AppActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.exportedOnly = isChecked;
        fragment.adapter.notifyDataSetChanged();
    }

}
