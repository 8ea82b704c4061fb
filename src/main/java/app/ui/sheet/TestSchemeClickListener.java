/*
 * Drawer menu handler that inflates a new test scheme sheet on every tap and adds it to the
 * activity's root layout.
 */
package app.ui.sheet;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.TestSchemeSheet;

import app.sheet.task.AnimatedSheetLayout;

/**
 * Closes the drawer at the start edge and opens the test scheme sheet inside the activity's
 * container.
 */
public final class TestSchemeClickListener implements View.OnClickListener {
    public final NavigationController controller;

    public TestSchemeClickListener(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.drawerLayout.closeDrawer(Gravity.START);
        ViewGroup viewGroup = controller.activity.rootLayout;
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it, so the addView below attaches it exactly once. The layout's root must
        // be a TestSchemeSheet, or the cast fails.
        AnimatedSheetLayout animatedSheetLayout = (TestSchemeSheet) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sheet_test_scheme, viewGroup, false);
        viewGroup.addView(animatedSheetLayout);
        animatedSheetLayout.show(true);
    }
}
