/*
 * A Runnable that calls the fragment's refreshScheme for one scheme, always passing -1 as the
 * second argument.
 */
package app.scheme.task;

import app.scheme.SchemeItem;

public final class SchemeRefreshTask implements Runnable {

    public final SchemeListFragment fragment;
    public final SchemeItem scheme;

    public SchemeRefreshTask(SchemeListFragment fragment, SchemeItem scheme) {
        this.fragment = fragment;
        this.scheme = scheme;
    }

    @Override
    public final void run() {
        fragment.refreshScheme(scheme, -1);
    }
}
