/*
 * Runnable that moves the fragment's activity back to its first page; fragment.activity is read
 * when the task runs.
 */
package app.scheme.task;

public final class ExitSortModeTask implements Runnable {

    public final SchemeListFragment fragment;

    public ExitSortModeTask(SchemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Switches the activity to page 0, the mode where taps launch or show menus.
        fragment.activity.setPage(0);
    }
}
