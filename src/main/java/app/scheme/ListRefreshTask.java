package app.scheme;

import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.List;
import java.util.Objects;

public final class ListRefreshTask implements Runnable {
    public final SchemeRepository repository;

    public ListRefreshTask(final SchemeRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        SchemeRepository repository = this.repository;
        Objects.requireNonNull(repository);
        List<SchemeItem> list = SchemeDatabase.instance.getAllSchemes();
        // Only a change in item count replaces the list and notifies. An edit that keeps the count
        // is not picked up.
        if (list.size() != repository.items.size()) {
            repository.items.clear();
            repository.items.addAll(list);
            ThreadUtils.runOnMainThread(() -> repository.notifyListeners());
        }
    }
}
