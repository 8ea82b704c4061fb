package app.backup;

/**
 * One selectable row per data type: 0 schemes, 1 notification groups, 2 tiles, 3 widgets.
 */
public class ImportGroup {
    /**
     * The number of items in this category.
     */
    public int count;
    /**
     * The type of this category, such as Scheme, Notification, etc.
     */
    public int type;
    /**
     * Checked state, for UI.
     */
    public boolean checked = false;
    public boolean imported = false;

    public ImportGroup() {
    }

    public ImportGroup(int count, int type) {
        this.count = count;
        this.type = type;
    }
}
