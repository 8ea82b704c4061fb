/*
 * Copies each seek-bar value straight into the action's delay field, whether the change came from
 * the user or from code.
 */
package app.pelvatro.holder;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.ui.view.CustomSeekBar;

/**
 * 配置项：设置操作之间延迟时间
 */
public final class DelaySeekListener implements CustomSeekBar.OnValueChangeListener {
    public final AccAction action;

    public DelaySeekListener(AccAction action) {
        this.action = action;
    }

    @Override
    public final void onValueChanged(int value, boolean isUser) {
        this.action.delay = value;
    }
}
