// Stand-in for androidx.fragment.app.FragmentManager under its shrunk name; all the work is in FragmentManager.
package c.m.b;

import androidx.fragment.app.FragmentManager;

public class r extends FragmentManager {
    public r(e_2 activity) {
        super(activity);
    }
}
