package app.widget.edit;

import app.ui3.callback.ProcessHost;

/**
 * Keeps a reference to the background edit fragment and adds no behaviour of its own.
 */
public class BgEditProcessHost implements ProcessHost {
    public final BgEditFragment fragment;

    public BgEditProcessHost(BgEditFragment fragment) {
        this.fragment = fragment;
    }
}
