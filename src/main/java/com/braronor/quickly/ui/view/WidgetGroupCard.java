/*
 * Shows one group of widget items as a five-column grid that does not scroll, with a trailing add
 * cell, a title and an overflow menu for renaming, styling and clearing the group. Everything
 * shown comes from the WidgetInfo in cardData, and with none the grid has no cells. Tapping an
 * item opens a sheet of start, copy, edit and delete actions, and tapping the add cell opens a
 * sheet for adding an item. Dragging reorders items, and each move requests an app-widget update
 * and runs an UpdateRangeTask on the database thread.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.provider.WidgetProvider;
import app.data.ItemInfo;
import app.sort.DragSortCallback;
import app.ui.card.handler.RenameWidgetGroupAction;
import app.ui.card.handler.AddWidgetItemCallback;
import app.ui.card.handler.EditWidgetAction;
import app.ui.card.handler.ClearGroupDialogListener;
import app.ui.card.handler.UpdateRangeTask;
import app.ui.card.handler.WidgetDeleteAction;
import app.ui.card.handler.WidgetStyleAction;
import app.ui.card.handler.WidgetLaunchAction;
import app.ui.card.handler.WidgetMenuClickListener;
import app.ui.card.handler.WidgetCopySchemeAction;
import app.ui3.AppUtils;
import app.ui3.DbWorker;
import app.ui3.LongClickToast;

import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

public class WidgetGroupCard extends FrameLayout {

    /**
     * The group being shown. Its tiles list drives both the cell count and every click, and it may
     * be null until it is set.
     */
    public WidgetInfo cardData;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public WidgetAdapter adapter;
    public TextView nameView;
    public List<ItemInfo> menuItems;
    public DragSortCallback<WidgetItem> dragAdapter;

    public WidgetGroupCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(getContext(), R.layout.widget_group_card, this);
        recyclerView = findViewById(R.id.recycler_view);
        // Five columns, with both scroll directions disabled so the grid never scrolls by itself.
        // For example, 7 cells fill two rows.
        layoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WidgetAdapter();
        recyclerView.setAdapter(adapter);
        nameView = findViewById(R.id.widget_name);
        ImageView menu = findViewById(R.id.menu_more);

        // Card-level menu entries are built once and kept in menuItems. The menu button's click
        // handler receives the card.
        menuItems = new ArrayList<>();
        ItemInfo item = new ItemInfo();
        item.name = getContext().getString(R.string.rename);
        item.iconRes = R.drawable.ic_menu_edit;
        item.listener = new RenameWidgetGroupAction(this);
        menuItems.add(item);

        item = new ItemInfo();
        item.name = getContext().getString(R.string.style);
        item.iconRes = R.drawable.ic_menu_style;
        item.listener = new WidgetStyleAction(this);
        menuItems.add(item);

        item = new ItemInfo();
        item.name = getContext().getString(R.string.clear_all);
        item.iconRes = R.drawable.ic_menu_delete;
        // Asks for confirmation before clearing. The positive button's listener receives this
        // callback, and the callback's card field leads back to the card.
        item.listener = new GroupCallback() {
            @Override
            public void onSelected() {
                AlertDialog.Builder builder = new AlertDialog.Builder(WidgetGroupCard.this.getContext());
                builder.setTitle(R.string.clear);
                builder.setMessage(R.string.clear_widget_confirm_msg);
                builder.setPositiveButton(R.string.confirm, new ClearGroupDialogListener(this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        };
        menuItems.add(item);

        menu.setOnLongClickListener(LongClickToast.INSTANCE);
        menu.setOnClickListener(new WidgetMenuClickListener(this));

        // Drag moves go through a callback backed by the adapter. Each move triggers a widget
        // refresh and a database task with both indices.
        dragAdapter = new DragSortCallback<>(adapter, new ItemMoveListener() {
            @Override
            public void onItemMoved(int fromIndex, int toIndex) {
                // 小部件需要更新内部排序
                AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(cardData.widgetId -
                        1));
                // Runs off the UI thread. The task receives this listener, which reaches the card
                // through its card field, along with the from and to indices.
                DbWorker.runOnDbThread(new UpdateRangeTask(this, fromIndex, toIndex));
            }
        });
        new ItemTouchHelper(dragAdapter).attachToRecyclerView(recyclerView);
    }

    /** The card's "clear all" menu callback. */
    public abstract class GroupCallback implements ItemInfo.Callback {
        /**
         * Lets code that holds only the callback reach the enclosing card.
         */
        public final WidgetGroupCard card = WidgetGroupCard.this;
    }

    /** The card's drag move listener. */
    public abstract class ItemMoveListener implements DragSortCallback.MoveListener {
        /**
         * Same role as GroupCallback.card, for the drag listener.
         */
        public final WidgetGroupCard card = WidgetGroupCard.this;
    }

    public class WidgetAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        @Override
        public int getItemCount() {
            // One cell per tile plus a trailing add cell. For example, 3 tiles give 4 cells, and
            // position 3 is the add button.
            return cardData == null ? 0 : cardData.tiles.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GridItemHolder item = (GridItemHolder) holder;
            // The position equal to the tile count is the add cell, tinted with the theme's menu
            // icon colour.
            if (position == cardData.tiles.size()) {
                item.titleView.setText(R.string.add);
                item.iconView.setImageResource(R.drawable.ic_menu_add);
                item.iconView.setColorFilter(ActivityUtils.getThemeColor(getContext(),
                        R.attr.menuIconColor));
            } else {
                WidgetItem widget = cardData.tiles.get(position);
                item.titleView.setText(widget.label);
                item.iconView.setImageBitmap(widget.icon);
                // Holders are recycled, so a tile must overwrite any tint left behind by an
                // earlier add cell.
                item.iconView.setColorFilter(0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created on first use and reused for later holders.
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            View v = inflater.inflate(R.layout.widget_grid_item, parent, false);
            return new GridItemHolder(v);
        }

    }

    /**
     * Holds one grid cell and handles its click. The adapter fills in the title and icon views.
     */
    public class GridItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final WidgetGroupCard card = WidgetGroupCard.this;
        public TextView titleView;
        public ImageView iconView;

        @Override
        public void onClick(View v) {
            // The position is read at click time, so after a drag the holder acts on the item now
            // in that cell.
            int bindingPosition = getAdapterPosition();
            if (bindingPosition == cardData.tiles.size()) {
                // 点击了添加按钮
                AddWidgetItemSheet addSheet = AddWidgetItemSheet.inflateInto(((MainActivity) getContext()).rootLayout);
                // The callback gets the add cell's position, which equals the current tile count.
                addSheet.setCallback(new AddWidgetItemCallback(WidgetGroupCard.this, addSheet,
                        bindingPosition));
                addSheet.show(true);
            } else {
                WidgetItem item = cardData.tiles.get(bindingPosition);
                // The item menu is built fresh on each click, with its actions bound to the tapped
                // item and its position.
                final ArrayList<ItemInfo> menuItems = new ArrayList<>();
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.name = getContext().getString(R.string.action_start);
                itemInfo.iconRes = R.drawable.ic_menu_start;
                itemInfo.listener = new WidgetLaunchAction(this, item);
                menuItems.add(itemInfo);

                itemInfo = new ItemInfo();
                itemInfo.name = getContext().getString(R.string.copy_scheme);
                itemInfo.iconRes = R.drawable.ic_menu_copy;
                itemInfo.listener = new WidgetCopySchemeAction(this, item);
                menuItems.add(itemInfo);

                itemInfo = new ItemInfo();
                itemInfo.name = getContext().getString(R.string.edit);
                itemInfo.iconRes = R.drawable.ic_menu_edit;
                itemInfo.listener = new EditWidgetAction(this, item, bindingPosition);
                menuItems.add(itemInfo);

                itemInfo = new ItemInfo();
                itemInfo.name = getContext().getString(R.string.delete);
                itemInfo.iconRes = R.drawable.ic_menu_delete;
                itemInfo.listener = new WidgetDeleteAction(this, item, bindingPosition);
                menuItems.add(itemInfo);

                MenuSheet.inflateWithMenu(((MainActivity) getContext()).rootLayout, menuItems);
            }
        }

        public GridItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.icon);
            // Icons are forced to a 40dp square, whatever size the item layout declares.
            int iconSize = AppUtils.dpToPx(40f, getContext().getResources().getDisplayMetrics());
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;
            iconView.setLayoutParams(lp);
            // The click listener goes on the inner grid_item view, not on the holder's root.
            itemView.findViewById(R.id.grid_item).setOnClickListener(this);
        }
    }
}
