// Stand-in for androidx core's NotificationCompat.Action (shrunk name c.h.b.h_2); its caller only lists
// it.
package c.h.b;

public class h_2 {
}
