/*
 * Builds the layout page of the widget style editor: onViewReady finds the column, padding,
 * spacing and radius bars and hides the ones the current CardStyle does not offer. It attaches a
 * listener to each shown bar and loads that bar's value from the style. The column bar's range is
 * adjusted before its value is set, so the stored count is placed within the style's own limits.
 */
package app.widget.edit;

import android.view.View;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.CustomSeekBar;

import notification.style.CardStyle;

public class OtherEditFragment extends StyleEditFragment {

    @Override
    public void onViewReady() {
        if (isActivityDead() || getStyleView() == null || rootView == null) return;
        final CardStyle style = getStyleView().getStyle();
        final CustomSeekBar columnCountBar = rootView.findViewById(R.id.column_count);
        final CustomSeekBar verticalPadBar = rootView.findViewById(R.id.vertical_padding);
        final CustomSeekBar horizontalPadBar = rootView.findViewById(R.id.horizontal_padding);
        columnCountBar.setOnValueChangeListener(new ColumnCountListener(this));
        final CustomSeekBar itemSpacingBarV = rootView.findViewById(R.id.item_spacing_vertical);
        final CustomSeekBar itemSpacingBarH = rootView.findViewById(R.id.item_spacing_horizontal);
        // Styles that report supportsItemRadius as false lose both spacing bars and their category
        // heading. Hidden bars get no listener and no value, so their style setters are never
        // called.
        if (!style.supportsItemRadius()) {
            itemSpacingBarV.setVisibility(View.GONE);
            itemSpacingBarH.setVisibility(View.GONE);
            rootView.findViewById(R.id.spacing_category).setVisibility(View.GONE);
        } else {
            itemSpacingBarV.setOnValueChangeListener(new ItemSpacingVListener(this));
            itemSpacingBarV.setProgress(style.getItemSpacingVertical());
            itemSpacingBarH.setOnValueChangeListener(new ItemSpacingHListener(this));
            itemSpacingBarH.setProgress(style.getItemSpacingHorizontal());
        }

        final CustomSeekBar itemRadiusBar = rootView.findViewById(R.id.item_radius);
        // The item radius bar likewise gets a listener and a value only when the style reports
        // supportsFollowSysBg.
        if (!style.supportsFollowSysBg()) {
            itemRadiusBar.setVisibility(View.GONE);
        } else {
            itemRadiusBar.setOnValueChangeListener(new ItemRadiusListener(this));
            itemRadiusBar.setProgress(style.getItemRadius());
        }

        verticalPadBar.setOnValueChangeListener(new VerticalPaddingListener(this));
        horizontalPadBar.setOnValueChangeListener(new HorizontalPaddingListener(this));
        // Only a two-element getColumnCountRange() sets the column bar's min and max; otherwise the
        // layout's range stays.
        if (style.getColumnCountRange() != null && style.getColumnCountRange().length == 2) {
            int[] range = style.getColumnCountRange();
            columnCountBar.setMin(range[0]);
            columnCountBar.setMax(range[1]);
        }
        // Set after min and max; for example, a range of {2, 6} is in place before a stored count
        // of 4 is applied.
        columnCountBar.setProgress(style.getColumnCount());
        // Padding values are read straight from public style fields.
        verticalPadBar.setProgress(style.verticalPadding);
        horizontalPadBar.setProgress(style.horizontalPadding);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_edit_other;
    }
}
