/*
 * Fixed arrays of custom attribute ids for three custom views: a seek bar, a settings row and an
 * activity root view.
 */
package app.ui;

import com.braronor.quickly.R;

/**
 * 主题属性
 */
public final class ThemeAttrs {
	/**
	 * Array position matters: values read with one of these arrays come back indexed by where each
	 * id sits, so reordering changes which index holds which attribute.
	 */
	public static final int[] customSeekBarAttrs = { R.attr.csb_label, R.attr.csb_label_color, R.attr.csb_label_size, R.attr.csb_max, R.attr.csb_min, R.attr.csb_without_padding };

	public static final int[] settingsItemViewAttrs = { R.attr.siv_icon, R.attr.siv_show_icon, R.attr.siv_entries, R.attr.siv_entry_values, R.attr.siv_sp_key, R.attr.siv_sp_default_int,
			R.attr.siv_sp_default_val, R.attr.siv_summary, R.attr.siv_title, R.attr.siv_widget_type };

	public static final int[] activityRootViewAttrs = { R.attr.arv_status_bar_color };
}
