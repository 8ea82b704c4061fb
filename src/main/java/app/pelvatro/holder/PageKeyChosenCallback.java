/*
 * Applies the page key from the input dialog to the row's selected action and refreshes that row.
 * An empty result clears the key. Other text is parsed with ComponentName.unflattenFromString,
 * which gives null when there is no slash, so such input also leaves no key.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.text.TextUtils;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.KeyValueCallback;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.AccAction;

public final class PageKeyChosenCallback implements KeyValueCallback {
    public final ActionViewHolder holder;
    public final AccItem item;
    public final CallbackHolder host;

    public PageKeyChosenCallback(ActionViewHolder holder, AccItem item, CallbackHolder host) {
        this.holder = holder;
        this.item = item;
        this.host = host;
    }

    @Override
    public final void onKeyValueChanged(String value, String choiceValue) {
        boolean removeKey = TextUtils.isEmpty(choiceValue);
        AccAction action = item.getSelectedAction();
        if (removeKey) {
            action.pageKey = null;
        } else {
            action.pageKey = ComponentName.unflattenFromString(choiceValue);
        }
        int index = holder.getAdapterPosition();
        AccEditActivity acc = (AccEditActivity) host;
        // Redraws only this row, at its current adapter position.
        acc.adapter.notifyItemRangeChanged(index, 1, null);
    }
}
