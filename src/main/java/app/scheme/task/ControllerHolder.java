package app.scheme.task;

/**
 * Holds a SchemeGroup as a SchemeGroupInfo and adds no methods of its own.
 */
public final class ControllerHolder implements SchemeGroup.SchemeGroupInfo {
    public final SchemeGroup controller;

    public ControllerHolder(SchemeGroup controller) {
        this.controller = controller;
    }
}
