/*
 * Opens an input dialog for the selected action's page key and passes the result to
 * PageKeyChosenCallback.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.view.View;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.util.ActivityUtils;

public final class PageKeyPickClick implements View.OnClickListener {
    public final ActionViewHolder holder;
    public final AccItem item;
    public final CallbackHolder host;

    public PageKeyPickClick(ActionViewHolder holder, AccItem item, CallbackHolder host) {
        this.holder = holder;
        this.item = item;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ComponentName pageKey = item.getSelectedAction().pageKey;
        // unflattenFromString in the callback accepts this short form, for example
        // com.example/.Main, and expands the leading dot; a missing key starts the dialog empty.
        String initialComponent = pageKey != null ? pageKey.flattenToShortString() : "";
        ActivityUtils.showInputDialog(holder.getContext(), initialComponent, new PageKeyChosenCallback(holder, item, host));
    }
}
