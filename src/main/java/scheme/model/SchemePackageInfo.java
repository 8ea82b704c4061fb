/*
 * Plain data holder with three public string fields and no behaviour.
 */
package scheme.model;

/**
 * Package details nested in a scheme. Its icon backs up an empty scheme icon.
 */
public class SchemePackageInfo {
    public String packageName;
    public String icon;
    public String name;
}
