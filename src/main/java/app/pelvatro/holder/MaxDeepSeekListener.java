/*
 * Copies each seek-bar value into the action's maxDeep field as it changes, whether set by the
 * user or from code.
 */
package app.pelvatro.holder;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.ui.view.CustomSeekBar;

/**
 * 配置项：配置控件搜索的最大深度
 */
public final class MaxDeepSeekListener implements CustomSeekBar.OnValueChangeListener {
    public final AccAction action;

    public MaxDeepSeekListener(AccAction action) {
        this.action = action;
    }

    @Override
    public final void onValueChanged(int value, boolean isUser) {
        this.action.maxDeep = value;
    }
}
