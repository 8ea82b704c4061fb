package app.scheme.task;

/**
 * Holds a SchemeListFragment as a SchemeGroupInfo and adds no methods of its own.
 */
public final class ControllerHolder implements SchemeListFragment.SchemeGroupInfo {
    public final SchemeListFragment controller;

    public ControllerHolder(SchemeListFragment controller) {
        this.controller = controller;
    }
}
