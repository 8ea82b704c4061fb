// Stand-in for the analytics client's set-user-property task (shrunk name d.c.a.b.e.c.b0). Analytics
// records nothing here, so running it keeps the property and drops it.
package d.c.a.b.e.c;

public class b0 implements Runnable {
    public final h_2 client;
    public final String origin;
    public final String name;
    public final Object value;
    public final boolean fromApp;

    public b0(h_2 client, String origin, String name, Object value, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.fromApp = fromApp;
    }

    @Override
    public void run() {
    }
}
