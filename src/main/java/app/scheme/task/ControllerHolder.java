package app.scheme.task;

/**
 * Holds a SchemeGroupController as a SchemeGroupInfo and adds no methods of its own.
 */
public final class ControllerHolder implements SchemeGroupController.SchemeGroupInfo {
    public final SchemeGroupController controller;

    public ControllerHolder(SchemeGroupController controller) {
        this.controller = controller;
    }
}
