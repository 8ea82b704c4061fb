/*
 * Plain mutable holder for an entry's enabled flag, name, icon resource id and selection callback.
 */
package app.data;

public class ItemInfo {
    public boolean enabled;
    public String name;
    public int iconRes;

    public Callback listener;

    public interface Callback {
        void onSelected();
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
