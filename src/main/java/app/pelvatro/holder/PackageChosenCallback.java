/*
 * Passes the chosen start page to PackageViewHolder.setStartPage. The package string it also
 * receives is not forwarded, because setStartPage reads the package out of the start page.
 */
package app.pelvatro.holder;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.KeyValueCallback;

public final class PackageChosenCallback implements KeyValueCallback {
    public final PackageViewHolder holder;
    public final AccItem item;
    public final CallbackHolder host;

    public PackageChosenCallback(PackageViewHolder holder, AccItem item, CallbackHolder host) {
        this.holder = holder;
        this.item = item;
        this.host = host;
    }

    @Override
    public final void onKeyValueChanged(String pkgName, String startPage) {
        holder.setStartPage(item, startPage, host);
    }
}
