// Stand-in for Glide's BaseRequestOptions (shrunk name d.b.a.p.a): holds the placeholder, which the
// loader also shows when the load fails.
package d.b.a.p;

public class a {
    public int placeholderId;

    public a i(int resourceId) {
        placeholderId = resourceId;
        return this;
    }
}
