/*
 * Renders one QuicklyNotifier group as a card with its name, show status, a one-row grid of its
 * items, a trailing add cell and a menu button. The adapter shows the items followed by the add
 * cell, capped at spanCount cells. Group style 0 uses the icon layout, and any other style uses a
 * color swatch layout. Tapping the add cell opens an AddNotificationItemSheet, and tapping an item
 * opens a MenuSheet of actions; both sheets attach to MainActivity's rootLayout. After a drag
 * reorders items, the group is shown again and each item in the moved range is saved to
 * NotificationStore.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.sort.DragSortCallback;
import app.data.ItemInfo;
import app.ui.card.handler.ItemMenuClickListener;
import app.ui.card.handler.NotificationAddCallback;
import app.ui.card.handler.NotificationDeleteAction;
import app.ui.card.handler.NotificationEditAction;
import app.ui.card.handler.NotificationLaunchAction;
import app.ui.card.handler.NotificationCopySchemeAction;
import app.ui3.LongClickToast;

import java.util.ArrayList;
import app.util.ActivityUtils;

public class NotificationGroupCard extends FrameLayout {
    /**
     * Must be assigned before the adapter binds or a holder is clicked; only getItemCount checks
     * it for null.
     */
    public QuicklyNotifier notificationGroup;
    public NotificationItemAdapter adapter;
    public GridLayoutManager layoutManager;
    public DragSortCallback<QuicklyItem> touchHelper;
    /**
     * Read from resources at construction; it sets the grid's column count and also caps the
     * adapter's cell count, so the grid never grows past one row.
     */
    public int spanCount = getResources().getInteger(R.integer.notification_span_count_style_icon);
    public OnMenuClickListener menuClickListener;
    public TextView nameView;

    public NotificationGroupCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.notification_group_card, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationItemAdapter();
        recyclerView.setAdapter(adapter);
        ImageView menuBtn = findViewById(R.id.menu_more);
        nameView = findViewById(R.id.notification_name);
        menuBtn.setOnLongClickListener(LongClickToast.INSTANCE);
        menuBtn.setOnClickListener(new ItemMenuClickListener(this));
        touchHelper = new DragSortCallback<>(adapter, new DragSortCallback.MoveListener() {
            @Override
            public void onItemMoved(int start, int stop) {
                // Saves positions start through stop inclusive, so a range from 1 to 3 saves three
                // items, and nothing is saved when start exceeds stop.
                notificationGroup.show();
                while (start <= stop) {
                    NotificationStore.instance.updateNotification(notificationGroup.items.get(start));
                    start++;
                }
            }
        });
        // Attaching the callback enables drag reordering of the grid cells through the adapter.
        new ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView);
    }

    public final void updateNameText() {
        String name;
        // The status text is appended directly to the group name with no separator added here.
        if (notificationGroup.enabled) {
            name = notificationGroup.name + getContext().getString(R.string.notification_showing);
        } else {
            name = notificationGroup.name + getContext().getString(R.string.not_showing);
        }
        nameView.setText(name);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public interface OnMenuClickListener {
    }

    public class NotificationItemAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public int getItemCount() {
            QuicklyNotifier group = notificationGroup;
            // An unset group yields an empty grid.
            if (group == null) {
                return 0;
            }
            // One extra cell is the add cell; with a span count of 5, two items give 3 cells,
            // while seven items give 5 cells and the add cell is not shown.
            int count = group.items.size() + 1;
            return Math.min(count, spanCount);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type depends only on the group's style, not on position, so every cell, the
            // add cell included, uses the same layout.
            if (notificationGroup.style == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NotificationHolder itemHolder = (NotificationHolder) holder;
            int type = getItemViewType(position);
            // The position just past the last item is the add cell; only the icon style shows an
            // "add" label, and its icon is tinted with the theme's menuIconColor.
            if (position == notificationGroup.items.size()) {
                if (type == 0) {
                    itemHolder.nameView.setText(R.string.add);
                } else {
                    itemHolder.nameView.setText("");
                }
                itemHolder.iconView.setImageResource(R.drawable.ic_menu_add);
                itemHolder.iconView.setColorFilter(ActivityUtils.getThemeColor(getContext(), R.attr.menuIconColor));
            } else {
                // Clears a tint a recycled cell may carry from an earlier add-cell or swatch
                // binding.
                itemHolder.iconView.setColorFilter(0);
                QuicklyItem item = notificationGroup.items.get(position);
                itemHolder.nameView.setText(item.label);
                // In icon style the whole cell takes taps; in color style the cell is made
                // non-clickable so only the name text triggers onClick.
                if (type == 0) {
                    itemHolder.iconView.setImageBitmap(item.icon);
                    itemHolder.itemView.setClickable(true);
                    itemHolder.nameView.setClickable(false);
                } else {
                    itemHolder.iconView.setImageResource(R.drawable.bg_notification_color_item_r6);
                    // The swatch drawable shows the item's own tint color.
                    itemHolder.iconView.setColorFilter(item.tint);
                    itemHolder.itemView.setClickable(false);
                    itemHolder.nameView.setClickable(true);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;
            if (viewType == 0) {
                layoutId = R.layout.notification_item_icon;
            } else {
                layoutId = R.layout.notification_item_color;
            }
            return new NotificationHolder(inflater.inflate(layoutId, parent, false));
        }
    }

    public class NotificationHolder extends RecyclerView.ViewHolder implements OnClickListener {
        public final NotificationGroupCard card = NotificationGroupCard.this;
        public TextView nameView;
        public ImageView iconView;

        public NotificationHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Uses the same add-cell test as binding; the position passed to the callback is
            // therefore the current item count.
            if (position == notificationGroup.items.size()) {
                // Casting the context means the card must live inside a MainActivity.
                AddNotificationItemSheet sheet = AddNotificationItemSheet.inflate(((MainActivity) getContext()).rootLayout);
                sheet.setCallback(new NotificationAddCallback(NotificationGroupCard.this, sheet, position));
                sheet.show(true);
                return;
            }
            QuicklyItem item = notificationGroup.items.get(position);
            // The list order fixes the menu order: start, copy scheme, edit, delete.
            ArrayList<ItemInfo> menuItems = new ArrayList<>();
            ItemInfo start = new ItemInfo();
            start.name = getContext().getString(R.string.action_start);
            start.iconRes = R.drawable.ic_menu_start;
            start.listener = new NotificationLaunchAction(this, item);
            menuItems.add(start);
            ItemInfo copy = new ItemInfo();
            copy.name = getContext().getString(R.string.copy_scheme);
            copy.iconRes = R.drawable.ic_menu_copy;
            copy.listener = new NotificationCopySchemeAction(this, item);
            menuItems.add(copy);
            ItemInfo edit = new ItemInfo();
            edit.name = getContext().getString(R.string.edit);
            edit.iconRes = R.drawable.ic_menu_edit;
            edit.listener = new NotificationEditAction(this, item, position);
            menuItems.add(edit);
            ItemInfo delete = new ItemInfo();
            delete.name = getContext().getString(R.string.delete);
            delete.iconRes = R.drawable.ic_menu_delete;
            delete.listener = new NotificationDeleteAction(this, item, position);
            menuItems.add(delete);

            MenuSheet.inflateWithMenu(((MainActivity) getContext()).rootLayout, menuItems);
        }
    }
}
