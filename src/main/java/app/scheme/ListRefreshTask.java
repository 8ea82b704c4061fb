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
        // Every reload replaces the list and notifies, so an edit that keeps the count is picked up.
        repository.items.clear();
        repository.items.addAll(list);
        ThreadUtils.runOnMainThread(() -> repository.notifyListeners());
    }
}
