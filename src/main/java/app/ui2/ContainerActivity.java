package app.ui2;

import android.view.View;
import android.widget.FrameLayout;

import app.sheet.task.AnimatedSheetLayout;

/**
 * Back first closes the first AnimatedSheetLayout found in contentContainer.
 * mOnBackPressedDispatcher.onBackPressed() runs only when no such sheet is there.
 */
public abstract class ContainerActivity extends BaseActivity {
    public FrameLayout contentContainer;

    @Override
    public void onBackPressed() {
        if (contentContainer.getChildCount() != 0) {
            for (int i = 0; i < contentContainer.getChildCount(); i++) {
                View child = contentContainer.getChildAt(i);
                if (child instanceof AnimatedSheetLayout) {
                    ((AnimatedSheetLayout) child).hide(true);
                    return;
                }
            }
        }
        mOnBackPressedDispatcher.onBackPressed();
    }
}
