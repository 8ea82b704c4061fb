/*
 * Applies a package name from a string result with force set to true, so setPackage always
 * replaces the start page with the one from ActivityUtils.getStartPage.
 */
package app.pelvatro.holder;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

public final class PackageNameCallback implements CallbackHolder.StringCallback {
    public final PackageViewHolder holder;
    public final AccItem item;
    public final CallbackHolder host;

    public PackageNameCallback(PackageViewHolder holder, AccItem item, CallbackHolder host) {
        this.holder = holder;
        this.item = item;
        this.host = host;
    }

    @Override
    public final void onStringResult(String result) {
        holder.setPackage(result, item, host, true);
    }
}
