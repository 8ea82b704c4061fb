/*
 * Builds a screen from a toolbar layout with a fragment container and an overlay FrameLayout for
 * sheets. Back presses go first to the BaseFragment in the container, then to ContainerActivity's
 * sheet-closing and dispatcher logic. Focus gains are forwarded to that fragment.
 */
package app.ui2;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.braronor.quickly.R;

public abstract class ToolbarActivity extends ContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // It is added last and match_parent, so sheets shown in it sit above the inflated
        // layout.
        contentContainer = new FrameLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(contentContainer, lp);
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment returning true from interceptBackPress consumes the press; anything else
        // falls through to the sheet check in ContainerActivity.
        Fragment fragment = findFragment(R.id.fragment_container);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).interceptBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus reaches the fragment.
        Fragment fragment = findFragment(R.id.fragment_container);
        if (hasFocus && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onFocusGained();
        }
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
     * assigns the result; an empty container gives null.
     */
    public <T extends Fragment> T findFragment(int res) {
        return (T) getSupportFragmentManager().findFragmentById(res);
    }
}
