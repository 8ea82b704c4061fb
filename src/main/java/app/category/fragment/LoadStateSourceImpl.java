/*
 * Lets SchemeAdapter read a CloudAllFragment's loadState as it stands at each getState call, not
 * as a copied value.
 */
package app.category.fragment;

import scheme.adapter.SchemeAdapter;

public final class LoadStateSourceImpl implements SchemeAdapter.LoadStateProvider {
    public final CloudAllFragment fragment;

    public LoadStateSourceImpl(CloudAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getState() {
        return fragment.loadState;
    }
}
