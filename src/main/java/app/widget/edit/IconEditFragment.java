/*
 * Builds the icon and text page of the widget style editor: onViewReady looks up the size, opacity
 * and text controls, attaches listeners that write changes to the style view, and then fills the
 * controls from the current CardStyle. The text-visible switch and the follow-system text color
 * switch share the text color row. Their listeners are therefore invoked by hand after the
 * switches are set, so the row's enabled state matches the stored style. All views are local to
 * onViewReady and reach the listeners only through their constructors.
 */
package app.widget.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.CustomSeekBar;

import app.quickly.notification.ColorStyleConfig;
import app.ui.color.RoundedColorDrawable;
import notification.style.CardStyle;

public class IconEditFragment extends StyleEditFragment {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_edit_icon;
    }

    @Override
    public void onViewReady() {
        if (isActivityDead() || getStyleView() == null || rootView == null) return;
        final CardStyle style = getStyleView().getStyle();
        final CustomSeekBar itemSizeBar = rootView.findViewById(R.id.icon_size);
        final CustomSeekBar itemOpacityBar = rootView.findViewById(R.id.item_opacity);
        final CustomSeekBar itemTextSizeBar = rootView.findViewById(R.id.text_size);
        final LinearLayout textColorLayout = rootView.findViewById(R.id.text_color_container);
        final LinearLayout textLayout = rootView.findViewById(R.id.text_visible);
        final ImageView textColorPreview = rootView.findViewById(R.id.text_color_preview);
        if (style instanceof ColorStyleConfig) {
            // ColorStyleConfig styles cap the icon size bar at 46.
            itemSizeBar.setMax(46);
        }
        itemSizeBar.setOnValueChangeListener(new ItemSizeListener(this));
        itemOpacityBar.setOnValueChangeListener(new ItemOpacityListener(this));
        itemTextSizeBar.setOnValueChangeListener(new ItemTextSizeListener(this));
        final SwitchCompat textColorSwitch = rootView.findViewById(R.id.text_color_follow_sys_switch);
        final LinearLayout followSysLayout = rootView.findViewById(R.id.text_color_follow_sys);
        final SwitchCompat textVisibleSwitch = rootView.findViewById(R.id.text_visible_switch);
        textLayout.setOnClickListener(new SwitchToggleListener(textVisibleSwitch));
        // Kept in a local variable so it can be invoked directly once the initial values are set.
        final ItemTextVisibleListener textVisibleListener = new ItemTextVisibleListener(this, followSysLayout, textColorLayout, itemTextSizeBar);
        textVisibleSwitch.setOnCheckedChangeListener(textVisibleListener);
        if (style.supportsFollowSysTextColor()) {
            followSysLayout.setOnClickListener(new TextSwitchClickListener(textColorSwitch));
            final FollowSysTextListener sysTextListener = new FollowSysTextListener(this, textColorLayout);
            textColorSwitch.setOnCheckedChangeListener(sysTextListener);
            textColorSwitch.setChecked(style.isFollowSysTextColor());
            // Called directly because setChecked does not notify the listener when the state is
            // unchanged; this applies the follow-system state to the color row at start.
            sysTextListener.onCheckedChanged(textColorSwitch, textColorSwitch.isChecked());
        } else {
            followSysLayout.setVisibility(View.GONE);
        }
        textColorLayout.setOnClickListener(new TextColorPickClickListener(this, textColorPreview));
        // A null item size means the style has no size setting, so the bar is hidden.
        if (style.getItemSize() != null)
            itemSizeBar.setProgress(style.getItemSize());
        else
            itemSizeBar.setVisibility(View.GONE);
        // Fraction to percent, so 0.5 shows as 50; ItemOpacityListener divides by 100 on the way
        // back.
        itemOpacityBar.setProgress((int) (style.getItemOpacity() * 100));
        itemTextSizeBar.setProgress(style.getItemTextSize());
        textVisibleSwitch.setChecked(style.isItemTextVisible());
        // Runs after the follow-system listener, so its enabling of the color row, which also
        // reads isFollowSysTextColor, is the one that stays.
        textVisibleListener.onCheckedChanged(textVisibleSwitch, textVisibleSwitch.isChecked());
        textColorPreview.setBackground(new RoundedColorDrawable((int) (5 * density)));
        textColorPreview.setImageBitmap(RoundedColorDrawable.createPreviewBitmap(30, density, style.getItemTextColor()));
    }
}
