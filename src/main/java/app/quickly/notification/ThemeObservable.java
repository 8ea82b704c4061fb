package app.quickly.notification;

import java.util.Observable;

/**
 * hasChanged is always true. Observable.notifyObservers reads its own changed flag, so
 * notifyObservers sets it.
 */
public class ThemeObservable extends Observable {
    public static final ThemeObservable instance = new ThemeObservable();

    @Override
    public synchronized boolean hasChanged() {
        return true;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
