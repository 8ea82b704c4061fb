/*
 * Receives the text confirmed in the action-content input dialog. A non-empty result is shown in
 * the row's TextView, reattaches a click handler to that view and becomes the selected action's
 * actionContent.
 */
package app.pelvatro.holder;

import android.text.TextUtils;
import android.widget.TextView;

import app.accedit.AccItem;
import app.accedit.KeyValueCallback;

public final class ActionContentCallback implements KeyValueCallback {
    public final ActionTextViewHolder holder;
    public final TextView view;
    public final AccItem item;

    public ActionContentCallback(ActionTextViewHolder holder, TextView view, AccItem item) {
        this.holder = holder;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onKeyValueChanged(String key, String str) {
        // A null or empty result changes neither the label nor the action.
        if (!TextUtils.isEmpty(str)) {
            view.setText(str);
            view.setOnClickListener(new ActionContentClick(holder, item, view));
            item.getSelectedAction().actionContent = str;
        }
    }
}
