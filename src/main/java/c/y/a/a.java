package c.y.a;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a {
    /**
     * Final and created once per adapter, so registered observers stay attached for its whole
     * life.
     */
    public final DataSetObservable a_4 = new DataSetObservable();

    public abstract int c();

    public abstract void a(ViewGroup container, int position, Object object);
    public abstract void b(ViewGroup container);

    public abstract Object g(ViewGroup container, int position);

    public abstract boolean h(View view, Object object);
    public abstract void i(Parcelable state, ClassLoader loader);
    public abstract Parcelable j();
    public abstract void k(ViewGroup container, int position, Object object);
    public abstract void l(ViewGroup container);

    public abstract CharSequence e(int position);

    /**
     * Returns 1 unless a subclass overrides it.
     */
    public float f() { return 1f; }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int d() {
        return -1;
    }

}
