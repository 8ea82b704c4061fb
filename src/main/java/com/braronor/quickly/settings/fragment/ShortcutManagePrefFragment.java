/*
 * Reads the dynamic shortcuts when the view is built, wraps each one in a ShortcutItemBean that
 * holds its rank, sorts them, and shows their short labels. The adapter, ShortcutRankUpdater,
 * ShortcutManageCallback and the shortcuts list all go to one DragSortCallback, so all of them
 * work on the same list. ItemTouchHelper turns drag and swipe gestures into calls on that
 * callback, and the fragment passes itself to the updater and manage callback.
 */
package com.braronor.quickly.settings.fragment;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.pref.ShortcutManageCallback;
import app.settings.pref.ShortcutRankComparator;
import app.settings.pref.ShortcutRankUpdater;
import app.sort.DragSortCallback;
import app.sort.SortableItem;
import app.ui2.BaseFragment;

import com.braronor.quickly.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the app's launcher (dynamic) shortcuts by rank, highest first. A long press drags a row to
 * another place, which writes the new ranks back; a swipe removes the shortcut.
 */
public class ShortcutManagePrefFragment extends BaseFragment {
    public ShortcutManager shortcutManager;
    public List<ShortcutItemBean> shortcuts = new ArrayList<>();
    public ShortcutAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortcut_manage, container, false);
        // ShortcutManager exists only from API 25. MainPrefFragment opens this page only on such
        // devices.
        shortcutManager = getContext().getSystemService(ShortcutManager.class);
        // onCreateView can run again for the same fragment instance, and this field lives longer
        // than the view. Without clearing it, the shortcuts would be listed twice.
        shortcuts.clear();
        for (ShortcutInfo info : shortcutManager.getDynamicShortcuts()) {
            ShortcutItemBean bean = new ShortcutItemBean();
            bean.rank = info.getRank();
            bean.shortcutInfo = info;
            shortcuts.add(bean);
        }
        // The adapter shows rows in list order, so this sort is what puts the rows in rank order
        // before any dragging starts.
        Collections.sort(shortcuts, ShortcutRankComparator.BY_RANK);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShortcutAdapter();
        recyclerView.setAdapter(adapter);
        // The callback gets this same list instance, so the reorders and removals it makes are
        // what the adapter shows. Assigning a new list to the field would break that link.
        DragSortCallback<ShortcutItemBean> callback = new DragSortCallback<>(adapter,
                new ShortcutRankUpdater(this), new ShortcutManageCallback(this), shortcuts);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.shortcut_manage);
    }

    /**
     * One shortcut and its rank; the rank is the position that drag-sorting swaps.
     */
    public static class ShortcutItemBean implements SortableItem {
        /**
         * Starts as the system's rank for the shortcut and is overwritten through setPosition when
         * drag-sorting moves the row.
         */
        public int rank;
        public ShortcutInfo shortcutInfo;

        /**
         * Drag-sorting writes positions through this method, so the rank field holds the position.
         * For example, swapping rows with ranks 3 and 1 leaves each bean with the other's number.
         */
        @Override
        public void setPosition(int position) {
            rank = position;
        }

        @Override
        public int getPosition() {
            return rank;
        }
    }

    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutHolder> {
        @Override
        public int getItemCount() {
            return shortcuts.size();
        }

        @Override
        public ShortcutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShortcutHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shortcut_manage, parent, false));
        }

        @Override
        public void onBindViewHolder(ShortcutHolder holder, int position) {
            // Each row shows only the shortcut's short label.
            holder.labelView.setText(shortcuts.get(position).shortcutInfo.getShortLabel());
        }
    }

    public static class ShortcutHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public ShortcutHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.title);
        }
    }
}
