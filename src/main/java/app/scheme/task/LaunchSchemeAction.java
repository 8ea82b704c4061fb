/*
 * Menu callback that starts the scheme at once, passing the scheme's stored text instead of the
 * SchemeItem.
 */
package app.scheme.task;

import app.data.ItemInfo;
import app.scheme.SchemeItem;

public final class LaunchSchemeAction implements ItemInfo.Callback {

    /**
     * Only presenter.activity is used, read when the entry is chosen.
     */
    public final SchemeAdapter presenter;
    public final SchemeItem scheme;

    public LaunchSchemeAction(SchemeAdapter presenter, SchemeItem scheme) {
        this.presenter = presenter;
        this.scheme = scheme;
    }

    @Override
    public void onSelected() {
        // Choosing this entry opens the scheme through SchemeItem.launchScheme with the adapter's
        // activity.
        SchemeItem.launchScheme(presenter.activity, scheme.scheme);
    }
}
