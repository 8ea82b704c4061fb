// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX RecyclerView library) under
// its real name, written for this project. The callers also use it under its shrunk name c.t.b.n,
// which holds the work; this adds the real-named attachToRecyclerView.
package androidx.recyclerview.widget;

public class ItemTouchHelper extends c.t.b.n {

    public ItemTouchHelper(c.t.b.n.d_2 callback) {
        super(callback);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        i(recyclerView);
    }
}
