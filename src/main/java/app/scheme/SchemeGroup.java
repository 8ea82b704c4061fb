package app.scheme;

public class SchemeGroup {
    public static final SchemeGroup UNGROUPED = new SchemeGroup("未分组协议");

    static {
        // These are extreme values: the largest possible order and the smallest possible
        // id.
        UNGROUPED.order = Integer.MAX_VALUE;
        UNGROUPED.id = Long.MIN_VALUE;
        UNGROUPED.expanded = true;
    }

    public String name;
    public long id;
    public int order;
    public boolean expanded;

    public SchemeGroup(String name) {
        this.name = name;
    }

    public boolean isUngrouped() {
        // This is an identity check, so another group with the same name is not ungrouped.
        return this == UNGROUPED;
    }
}
