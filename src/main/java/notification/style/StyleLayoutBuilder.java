/*
 * Builds and restyles the notification's item grid and applies the card-level style. bindStyle
 * sets either a background image, decoded on the thread pool, or the background color, then the
 * paddings. buildLayout fills an empty root with one container per column of created and styled
 * items; later calls only restyle.
 */
package notification.style;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.ThreadUtils;

import com.braronor.quickly.R;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public abstract class StyleLayoutBuilder {
    public abstract View createItemView(QuicklyItem item, LayoutInflater inflater, LinearLayout container);
    public abstract void applyItemStyle(View view, ColorStyleConfig config);

    public void bindStyle(LinearLayout rootLayout, QuicklyNotifier info, ColorStyleConfig style, StyleView styleView) {
        // Image and color are exclusive here: when a file is set, bgColor is not applied.
        if (!TextUtils.isEmpty(style.bgFile)) {
            BgImageLoader loader = new BgImageLoader(style, styleView);
            Handler handler = ThreadUtils.mainHandler;
            try {
                // A rejected task is swallowed, so the background stays as it was while the
                // paddings below are still set.
                ThreadUtils.threadPool.execute(loader);
            } catch (RejectedExecutionException e) {
            }
        } else {
            styleView.setBgColor(style.getBgColor());
        }
        styleView.setVerticalPadding(style.verticalPadding);
        styleView.setHorizontalPadding(style.horizontalPadding);
    }

    public void buildLayout(LinearLayout rootLayout, QuicklyNotifier info, ColorStyleConfig style) {
        if (rootLayout.getChildCount() == 0) {
            List<QuicklyItem> data = info.items;
            int columnCount = style.getColumnCount();
            // A column count of 0 falls back to 3 columns.
            int col = columnCount == 0 ? 3 : columnCount;
            // Rows per column are rounded up: 7 items in 3 columns give 7/3 + 1 = 3.
            int count = data.size() / col + (data.size() % col == 0 ? 0 : 1);
            LayoutInflater layoutInflater = LayoutInflater.from(rootLayout.getContext());

            // Items fill column by column: with 7 items and 3 columns, column 0 gets items 0, 3,
            // 6, column 1 gets 1, 4, and column 2 gets 2, 5. Every column container is added, even
            // an empty one.
            for (int i = 0; i < col; ++i) {
                LinearLayout container = (LinearLayout) layoutInflater.inflate(R.layout.notification_quickly_item_container, rootLayout, false);

                for (int j = 0; j < count; ++j) {
                    int index = j * col + i;
                    if (index > data.size() - 1) {
                        break;
                    }
                    View itemView = this.createItemView(data.get(index), layoutInflater, container);
                    this.applyItemStyle(itemView, style);
                    container.addView(itemView);
                }

                rootLayout.addView(container);
            }
        } else {
            // A built root is not rebuilt, so later item or column count changes don't show; each
            // existing item view is only restyled in place.
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                LinearLayout container = (LinearLayout) rootLayout.getChildAt(i);
                for (int j = 0; j < container.getChildCount(); j++) {
                    this.applyItemStyle(container.getChildAt(j), style);
                }
            }
        }
    }
}
