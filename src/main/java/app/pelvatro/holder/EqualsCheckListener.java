/*
 * Stores the checked state of the compound button in the action's isEquals flag on every change,
 * with no other effect.
 */
package app.pelvatro.holder;

import android.widget.CompoundButton;

import com.braronor.quickly.accservice.AccAction;

/**
 * 配置项：选择actionContent是否需要完全匹配（类似equal）
 */
public final class EqualsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AccAction action;

    public EqualsCheckListener(AccAction action) {
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.action.isEquals = isChecked;
    }
}
