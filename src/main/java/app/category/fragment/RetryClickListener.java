package app.category.fragment;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final SecondCategoryFragment fragment;

    public RetryClickListener(SecondCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each tap starts a new loadCategories call. Nothing here ignores repeated taps.
        fragment.loadCategories();
    }
}
