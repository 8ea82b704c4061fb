// Stand-in for androidx core's NotificationCompat.Action; its caller only lists it.
package androidx.core.app;

public class NotificationCompat {
    /**
     * This is empty here, whereas the library's Action carries an icon, title, intent and extras.
     */
    public static class Action {
    }
}
