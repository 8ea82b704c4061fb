package app.scheme;

import android.text.TextUtils;

import com.braronor.quickly.accservice.AccTask;

import app.ui3.ThreadUtils;
import app.ui3.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.RejectedExecutionException;

public class SchemeRepository extends Observable {

    public static final SchemeRepository INSTANCE = new SchemeRepository();

    public SchemeItem selected;
    public AccTask accTask;
    public List<SchemeItem> items = new ArrayList<>();
    public List<Callback> callbacks = new ArrayList<>();

    public interface Callback {
        void onLoaded(List<SchemeItem> schemes);
    }

    public void notifyListeners() {
        // This calls the superclass directly, because the override below would start another
        // reload instead of notifying. The superclass reads its changed flag, not hasChanged().
        setChanged();
        super.notifyObservers();
        // 执行回调
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onLoaded(items);
            }
        }
        // Callbacks are one-shot: each one is dropped after its first notification.
        callbacks.clear();
    }

    public final synchronized void reload() {
        ListRefreshTask task = new ListRefreshTask(this);
        try {
            ThreadUtils.threadPool.execute(task);
        } catch (RejectedExecutionException e) {
            // Thread pool rejected the task, silently swallow
        }
    }

    public SchemeRepository() {
        // Loading starts as soon as INSTANCE is created.
        reload();
    }

    public SchemeItem getSelected() {
        return selected;
    }

    public AccTask getAccTask() {
        return accTask;
    }

    public void saveSelected() {
        if (getSelected() == null || getAccTask() == null) {
            return;
        }
        // Replaces the selected scheme with a key built from the task's JSON. This does nothing
        // unless both are set.
        getSelected().scheme = UrlUtils.accessibilityKey(getAccTask().toJson());
    }

    public void setSelected(SchemeItem selected) {
        this.selected = selected;
        if (selected != null && TextUtils.isEmpty(selected.scheme)) {
            this.selected.scheme = "";
        }
    }

    @Override
    public synchronized boolean hasChanged() {
        // This always returns true; Observable.notifyObservers still needs setChanged, which
        // notifyListeners calls.
        return true;
    }

    @Override
    public void notifyObservers() {
        // Here notifying means reloading. Observers hear only if the reload finds a different item
        // count.
        reload();
    }

}
