// Stand-in for androidx.fragment.app.BackStackRecord (shrunk name), a FragmentTransaction of a FragmentManager.
package c.m.b;

import androidx.fragment.app.FragmentTransaction;

public class a extends FragmentTransaction {
    public a(r manager) {
        super(manager);
    }
}
