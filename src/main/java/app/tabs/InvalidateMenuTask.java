/*
 * Delayed task from CloudMenuFragment that rebuilds the activity's options menu, and does nothing
 * if the activity died during the delay.
 */
package app.tabs;

public final class InvalidateMenuTask implements Runnable {
    public final CloudMenuFragment fragment;

    public InvalidateMenuTask(CloudMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isActivityDead()) {
            fragment.requireActivity().invalidateOptionsMenu();
        }
    }
}
