/*
 * Tab that lists notification groups in a RecyclerView. Groups are loaded on
 * ThreadUtils.threadPool and applied on the main thread by UpdateGroupListTask, both at creation
 * and whenever ThemeObservable notifies. The add menu opens AddNotificationGroupSheet with this
 * fragment as its callback. onGroupSaved builds a group and inserts it on the database thread, and
 * InsertResultTask appends it once the store returns an id. The groups list is shared with the
 * card actions in this package, and each GroupViewHolder is its card's menu listener.
 */
package app.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.ThemeObservable;
import app.ui3.DbWorker;
import app.ui3.ThreadUtils;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationGroupSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.RejectedExecutionException;

public class NotificationGroupFragment extends CloudMenuFragment implements AddNotificationGroupSheet.GroupCreatedListener, Observer {
    /**
     * Null until onCreateView runs; the background result tasks check for null before notifying.
     */
    public GroupAdapter adapter;
    /**
     * Cached view; later onCreateView calls return it instead of inflating again.
     */
    public View rootView;
    /**
     * Backing list for the adapter. UpdateGroupListTask, InsertResultTask and DeleteGroupAction
     * change it on the main thread.
     */
    public List<QuicklyNotifier> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's options-menu callbacks are not invoked.
        setHasOptionsMenu(true);
        LoadGroupsTask loadGroups = new LoadGroupsTask(this);
        try {
            ThreadUtils.threadPool.execute(loadGroups);
        } catch (RejectedExecutionException e) {
            // Background executor no longer accepts tasks; skip loading
        }
        // Registered after the first load is submitted; each later notification calls update and
        // reloads every group.
        ThemeObservable.instance.addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy() so no reload is triggered during teardown.
        ThemeObservable.instance.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            if (isActivityDead()) {
                // Returns true even when skipped, so the tap still counts as handled.
                return true;
            }
            AddNotificationGroupSheet setupSheet = AddNotificationGroupSheet.inflate(((MainActivity) requireActivity()).rootLayout);
            setupSheet.setCallback(this);
            setupSheet.show(true);
            return true;
        }
        // Other items, such as the cloud entry, go to CloudMenuFragment.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGroupSaved(AddNotificationGroupSheet sheet, String title, int style) {
        // The sheet is closed before the dead-activity check, so it closes in both cases.
        sheet.hide(true);
        if (isActivityDead()) {
            return;
        }
        // A new group's sort index is one more than the largest existing one. For example, indexes 2
        // and 5 give 6, and an empty list gives 1.
        int maxSortIndex = 0;
        for (QuicklyNotifier existing : groups) {
            maxSortIndex = Math.max(maxSortIndex, existing.sortIndex);
        }
        QuicklyNotifier group = new QuicklyNotifier();
        group.name = title;
        long cur = System.currentTimeMillis();
        // Creation and modification times share one timestamp, so the two are equal on a new
        // group.
        group.createTime = cur;
        group.modifyTime = cur;
        group.sortIndex = maxSortIndex + 1;
        // New groups start disabled; ToggleGroupAction will not switch a group that has no items.
        group.enabled = false;
        group.style = style;
        // Same rule as GroupSheetCallback: only style 1 turns on the color style.
        group.config.colorStyleEnabled = style == 1;
        InsertGroupTask insertGroup = new InsertGroupTask(this, group);
        // The group is not added to groups here; InsertResultTask adds it only after a
        // non-negative id.
        DbWorker.runOnDbThread(insertGroup);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable and its argument are ignored; every notification reloads all groups from
        // the store.
        LoadGroupsTask loadGroups = new LoadGroupsTask(this);
        try {
            ThreadUtils.threadPool.execute(loadGroups);
        } catch (RejectedExecutionException e) {
            // Background executor no longer accepts tasks; skip reloading
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before super.T, which looks up R.id.menu_cloud_welbedor and skips the icon when
        // the item is absent.
        inflater.inflate(R.menu.menu_tab_notification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance, and the same view and adapter are reused
        // if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_notification, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            adapter = new GroupAdapter();
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    /**
     * Adapter over the outer groups list, in which each row is a NotificationGroupCard.
     */
    public class GroupAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (inflater == null) {
                // Created from the first parent's context and reused for all later rows.
                inflater = LayoutInflater.from(parent.getContext());
            }
            View root = inflater.inflate(R.layout.item_notification_group, parent, false);
            return new GroupViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NotificationGroupCard card = ((GroupViewHolder) holder).card;
            // A reused card is rebound to the group now at this position, and the group's items go
            // to the card's touchHelper.
            QuicklyNotifier group = card.notificationGroup = groups.get(position);
            card.touchHelper.setItems(group.items);
            int columns = card.notificationGroup.config.getColumnCount();
            // card.spanCount is four times the column count (3 columns give 12), while the layout
            // manager gets the plain count.
            card.spanCount = columns * 4;
            card.layoutManager.setSpanCount(columns);
            RecyclerView.Adapter childAdapter = card.adapter;
            if (childAdapter != null) {
                // The child adapter may not exist yet. When it does, it is told its data changed,
                // since the card may have shown another group before.
                childAdapter.notifyDataSetChanged();
            }
            card.updateNameText();
        }
    }

    /**
     * Holder that gives card-menu actions access to this fragment through its fragment field.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder implements NotificationGroupCard.OnMenuClickListener {
        public final NotificationGroupFragment fragment = NotificationGroupFragment.this;
        public NotificationGroupCard card;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a NotificationGroupCard, or this cast fails.
            card = (NotificationGroupCard) itemView;
            card.setOnMenuClickListener(this);
        }

    }
}
