/*
 * A bottom sheet listing menu entries in a RecyclerView. Each row shows the entry's name, and an
 * icon only when the entry's enabled flag is false; tapping a row runs that entry's listener and
 * hides the sheet. inflateWithMenu inflates the layout, copies the items in, attaches the sheet to
 * the parent and shows it. The adapter and view holder are inner classes that read the sheet's
 * menuItems directly, so changes to that list go through setMenu, which notifies the adapter.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

import app.data.ItemInfo;
import app.sheet.task.AnimatedSheetLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuSheet extends AnimatedSheetLayout {

    public MenuSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true);
    }

    public MenuSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public RecyclerView recyclerView;
    public MenuAdapter adapter;

    /**
     * Owned by the sheet; setMenu copies into it, so later changes to the caller's list are not
     * seen.
     */
    public List<ItemInfo> menuItems = new ArrayList<>();

    public static MenuSheet inflateWithMenu(ViewGroup parent, List<ItemInfo> menuItems) {
        MenuSheet sheet = (MenuSheet) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sheet_menu, parent, false);
        // setMenu can run before the sheet is attached because inflate already triggered
        // onFinishInflate, which created the adapter.
        sheet.setMenu(menuItems);
        parent.addView(sheet);
        sheet.show(true);
        return sheet;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Same gesture gate as the other sheets, but measured on the recycler view.
            touchDisabled = recyclerView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setMenu(List<ItemInfo> data) {
        // Clearing first means a second call replaces the menu rather than appending to it.
        menuItems.clear();
        menuItems.addAll(data);
        // notify the adapter that the data set changed
        adapter.notifyDataSetChanged();
    }

    public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        /**
         * Built from the sheet's context once, when the adapter is created.
         */
        public LayoutInflater inflater = LayoutInflater.from(getContext());

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder(
                    inflater.inflate(R.layout.item_menu_sheet, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            ItemInfo info = menuItems.get(position);
            holder.nameView.setText(info.getName());
            // Rows are recycled, so visibility is set explicitly for both cases, and only when it
            // differs from the current state.
            if (info.enabled) {
                if (holder.iconView.getVisibility() != View.GONE) {
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                if (holder.iconView.getVisibility() != View.VISIBLE) {
                    holder.iconView.setVisibility(View.VISIBLE);
                }

                // A shown icon also takes the entry's name as its content description.
                holder.iconView.setImageResource(info.getIconRes());
                holder.iconView.setContentDescription(info.getName());
            }
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        public final ImageView iconView;
        public final TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The selected item's listener runs first, and the sheet is hidden afterwards.
            menuItems.get(getAdapterPosition()).listener.onSelected();
            hide(true);
        }
    }
}
