// Stand-in for the analytics measurement client (shrunk name d.c.a.b.e.c.h_2): c_4 is the executor its
// tasks run on.
package d.c.a.b.e.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h_2 {
    public final ExecutorService c_4 = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "analytics");
        thread.setDaemon(true);
        return thread;
    });
}
