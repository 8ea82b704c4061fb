package app.ui3.callback;

/**
 * Marker type with no members; PathUpdater and ToastFailure cast it to BgEditProcessHost.
 */
public interface ProcessHost {
}
