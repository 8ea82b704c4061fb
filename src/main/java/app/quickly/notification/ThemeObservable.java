package app.quickly.notification;

import java.util.Observable;

/**
 * hasChanged is always true, so notifyObservers reaches observers without setChanged.
 */
public class ThemeObservable extends Observable {
    public static final ThemeObservable instance = new ThemeObservable();

    @Override
    public synchronized boolean hasChanged() {
        return true;
    }
}
