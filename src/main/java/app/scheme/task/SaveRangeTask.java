/*
 * Saves every scheme row in fragment.items from index from to index to, both inclusive, and skips
 * group headers. For example, 2 and 4 save rows 2, 3 and 4, while a from above to saves nothing.
 */
package app.scheme.task;

import app.scheme2.SchemeDatabase;

public final class SaveRangeTask implements Runnable {

    public final SchemeListFragment fragment;
    public final int from;
    public final int to;

    public SaveRangeTask(SchemeListFragment fragment, int from, int to) {
        this.fragment = fragment;
        this.from = from;
        this.to = to;
    }

    @Override
    public final void run() {
        for (int i = from; i <= to; i++) {
            ListItem item = fragment.items.get(i);
            if (item instanceof ChildData) {
                SchemeDatabase.instance.updateScheme(((ChildData) item).scheme);
            }
        }
    }
}
