/*
 * Saves a switch's checked state as a boolean preference under the item's key, skipping the save
 * when the key is null or empty. It then passes the new state to the item's switch listener if one
 * is set.
 */
package app.ui.card.handler;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.braronor.quickly.ui.view.SettingsItemView;

import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

public final class PrefCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsItemView itemView;
    public final String prefKey;

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // An empty or null key lets a switch report changes without storing them.
        if (!TextUtils.isEmpty(prefKey)) {
            StringUtils.saveBoolean(PrefsHelper.instance.prefs, prefKey, b);
        }

        if (itemView.switchListener != null) {
            itemView.switchListener.onSwitch(b);
        }
    }

    public PrefCheckListener(SettingsItemView itemView, String prefKey) {
        this.itemView = itemView;
        this.prefKey = prefKey;
    }
}
