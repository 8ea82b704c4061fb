/*
 * Builds the background page of the widget style editor: onViewReady finds the controls, wires
 * each one to a small listener class, and loads them from the CardStyle held by the style view.
 * Changes flow from those listeners back into the style view. applyBgImageState, updateBgControls
 * and applyFollowSysStyle keep the enabled state of the controls and the style's image file in
 * step with the image and follow-system switches. The view fields are assigned only in
 * onViewReady, so the other methods, and the listeners that read those fields, must run after it.
 */
package app.widget.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.CustomSeekBar;

import java.util.concurrent.RejectedExecutionException;

import app.quickly.notification.ColorStyleConfig;
import app.ui.color.RoundedColorDrawable;
import app.ui3.ThreadUtils;
import notification.style.CardStyle;

public class BgEditFragment extends StyleEditFragment {

    public static final int DEFAULT_INDEX = 0;
    public CustomSeekBar bgOpacityBar;
    public ImageView bgColorPreview;
    public TextView scaleTypeText;
    public CustomSeekBar bgRadiusBar;
    public LinearLayout scaleTypeLayout;
    public LinearLayout bgColorLayout;
    public LinearLayout selectImageLayout;
    public SwitchCompat imageBgSwitch;

    @Override
    public void onViewReady() {
        // Nothing is set up once the activity is gone, or before the style view and root layout
        // exist; the view fields then stay null.
        if (isActivityDead() || getStyleView() == null || rootView == null) return;
        final CardStyle style = getStyleView().getStyle();
        bgOpacityBar = rootView.findViewById(R.id.background_transparency);
        scaleTypeText = rootView.findViewById(R.id.scale_type_value);
        bgRadiusBar = rootView.findViewById(R.id.bg_radius);
        selectImageLayout = rootView.findViewById(R.id.select_image);
        bgColorLayout = rootView.findViewById(R.id.bg_color_container);
        bgColorPreview = rootView.findViewById(R.id.bg_color_preview);
        scaleTypeLayout = rootView.findViewById(R.id.change_scale_type);
        // Styles without opacity support hide the bar and never attach a listener to it, so later
        // opacity code checks supportsBgOpacity again before touching the bar.
        if (style.supportsBgOpacity()) {
            bgOpacityBar.setOnValueChangeListener(new BgOpacityListener(this));
        } else bgOpacityBar.setVisibility(View.GONE);
        bgRadiusBar.setOnValueChangeListener(new BgRadiusListener(this));
        imageBgSwitch = rootView.findViewById(R.id.image_bg_switch);
        rootView.findViewById(R.id.image_bg_container).setOnClickListener(new ImageBgContainerClickListener(this));
        imageBgSwitch.setOnCheckedChangeListener(new ImageBgSwitchListener(this));
        // The rounded frame behind the color swatch uses 5 scaled by density; for example, density
        // 2.75 gives (int) 13.75 = 13 px.
        bgColorPreview.setBackground(new RoundedColorDrawable((int) (5 * density)));
        bgColorPreview.setImageBitmap(RoundedColorDrawable.createPreviewBitmap(30, density, style.getBgColor()));
        bgColorLayout.setOnClickListener(new BgColorPickClick(this));
        selectImageLayout.setOnClickListener(new BgPickClickListener(this));
        scaleTypeLayout.setOnClickListener(new ScaleTypeDialogOpener(this));
        rootView.findViewById(R.id.apply_system_style_tip).setOnClickListener(new SysStyleTipClick(this));
        // The style's scale type is used directly as an index into the string array, so it must
        // lie within that array's bounds.
        scaleTypeText.setText(getResources().getStringArray(R.array.widget_img_scale_type)[style.getBgImgScaleType()]);
        // An image background counts as on whenever the style holds a non-empty file name.
        imageBgSwitch.setChecked(!TextUtils.isEmpty(style.bgFile));
        // The listener is already attached, but setChecked only notifies it when the state
        // changes, so updateBgControls is called directly to apply the initial state either way.
        updateBgControls(imageBgSwitch.isChecked());
        if (style.supportsBgOpacity())
            bgOpacityBar.setProgress((int) (style.getBgOpacity() * 100));
        // A null radius means the style has no radius setting, so the bar is hidden.
        if (style.getBgRadius() != null)
            bgRadiusBar.setProgress(style.getBgRadius());
        else
            bgRadiusBar.setVisibility(View.GONE);
        final ConstraintLayout sysBgLayout = rootView.findViewById(R.id.apply_system_style_container);
        if (style.supportsItemSpacing()) {
            sysBgLayout.setVisibility(View.VISIBLE);
            final SwitchCompat sysBgSwitch = rootView.findViewById(R.id.apply_system_style);
            sysBgLayout.setOnClickListener(new SwitchToggleClickListener(sysBgSwitch));
            // This branch casts the style to ColorStyleConfig, so any style that reports
            // supportsItemSpacing must be one.
            sysBgSwitch.setChecked(((ColorStyleConfig) style).followSystemBg);
            sysBgSwitch.setOnCheckedChangeListener(new FollowSysBgListener(this, style));
            // Applied directly for the same reason as the image switch: setChecked does not fire
            // the listener when the value is unchanged.
            applyFollowSysStyle(style, sysBgSwitch.isChecked());
        } else {
            sysBgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switching to a color background removes any stored image: the file is deleted off the main
     * thread, the name is cleared, and the color and radius are pushed to the view again.
     * Switching to image mode while no file exists yet clears the displayed image until one is
     * picked.
     */
    public final void applyBgImageState(boolean isBgImage) {
        if (!isBgImage) {
            if (!TextUtils.isEmpty(getStyleView().getStyle().bgFile)) {
                // delete the old background image file in the background
                try {
                    ThreadUtils.threadPool.execute(new DeleteFileTask(getStyleView().getStyle().bgFile));
                } catch (RejectedExecutionException ignored) {
                }
                getStyleView().getStyle().bgFile = "";
            }
            getStyleView().setBgColor(getStyleView().getStyle().getBgColor());
            if (getStyleView().getStyle().getBgRadius() != null)
                getStyleView().setBgRadius(getStyleView().getStyle().getBgRadius());
        } else {
            if (TextUtils.isEmpty(getStyleView().getStyle().bgFile))
                getStyleView().setBgImage(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_edit_bg;
    }

    /**
     * Following the system background locks every background control. When checked, this calls
     * applyBgImageState(false), which deletes any image file. When unchecked, the image state is
     * first set to true and then corrected by updateBgControls from the image switch.
     */
    public final void applyFollowSysStyle(CardStyle style, boolean isChecked) {
        setGroupEnabled(bgColorLayout, !isChecked);
        setGroupEnabled(selectImageLayout, !isChecked);
        setGroupEnabled(scaleTypeLayout, !isChecked);
        setGroupEnabled(rootView.findViewById(R.id.image_bg_container), !isChecked);
        if (style.supportsBgOpacity())
            bgOpacityBar.setEnabled(!isChecked);
        applyBgImageState(!isChecked);
        if (!isChecked) {
            updateBgControls(imageBgSwitch.isChecked());
        }
        getStyleView().setFollowSysBg(isChecked);
        if (isChecked) {
            // While the system background is followed, the swatch is redrawn from the style's
            // current color.
            bgColorPreview.setImageBitmap(RoundedColorDrawable.createPreviewBitmap(30, density, style.getBgColor()));
        }
    }

    /**
     * Image mode (isChecked true) enables the picker and scale type and disables the color row and
     * radius bar; color mode does the reverse. Turning the switch off also runs
     * applyBgImageState(false), which removes the image file.
     */
    public final void updateBgControls(boolean isChecked) {
        setGroupEnabled(bgColorLayout, !isChecked);
        setGroupEnabled(selectImageLayout, isChecked);
        setGroupEnabled(scaleTypeLayout, isChecked);
        bgRadiusBar.setEnabled(!isChecked);
        applyBgImageState(isChecked);
    }
}
