/*
 * Orders app items by label alone, passing the two labels to the LocaleNameComparator instance
 * held in labelCollator.
 */
package app.activities;

import app.ui3.LocaleNameComparator;

import java.util.Comparator;

public class AppComparator implements Comparator<AppItem> {

    public LocaleNameComparator labelCollator = new LocaleNameComparator();

    public AppComparator(AppListFragment fragment) {
    }

    @Override
    public int compare(AppItem o1, AppItem o2) {
        return labelCollator.compare(o1.label, o2.label);
    }
}
