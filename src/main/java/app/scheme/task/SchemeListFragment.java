/*
 * State flows one way. onCreate starts reloadList, LoadSchemesTask reads the data on the thread
 * pool, and RefreshListTask puts it into groups and items, after which onListUpdated trims the
 * selection. Single edits made later (add, delete, move) change items and groups directly on the
 * UI thread and notify the adapter. The adapter is built over this same items list, so the two
 * must only change together. Loading starts in onCreate, before onCreateView creates the adapter,
 * so code that reaches the adapter checks it for null.
 */
package app.scheme.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.BottomMenuContainer;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;
import com.braronor.quickly.ui.view.floatsheet.SchemeGroupSheet;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.tabs.CloudMenuFragment;
import app.ui.picker.ViewTypeSheet;
import app.ui3.DbWorker;
import app.ui3.ThreadUtils;
import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * The scheme tab, page 0 of MainActivity's pager. It lists the stored schemes either under their
 * group headers or as one flat list (pref pref_scheme_group), in the view type of pref
 * scheme_view_type. The activity's page 1 is this list's sort mode and page 2 its batch mode; the
 * top and bottom bars of those pages are filled here.
 */
public class SchemeListFragment extends CloudMenuFragment implements Observer {

    /**
     * Set in onCreate by casting the host; a host that is not a MainActivity fails there.
     */
    public MainActivity activity;
    /** What the list shows: group headers (GroupData) and scheme rows (ChildData). */
    public final List<ListItem> items = new ArrayList<>();
    /** Every group with all its schemes, the ungrouped group included, shown or not. */
    public final List<GroupData> groups = new ArrayList<>();
    /** The rows chosen in batch mode, in the order they were chosen. */
    public final Set<ChildData> selectedItems = new LinkedHashSet<>();
    /**
     * Null until onCreateView runs. It reads items directly and holds no copy.
     */
    public SchemeAdapter adapter;
    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Inflated once and returned on every later onCreateView, so the recycler view, the adapter
     * and their state live as long as the fragment does.
     */
    public View rootView;
    /** The view type of the rows: 1, 2, 7 or 8, as stored under "scheme_view_type". */
    public int displayStyle;
    /** Held here, since the preferences keep their listeners only weakly. */
    public PrefChangeListener prefChangeListener;

    /**
     * What a group sheet passes on to the group it creates; ControllerHolder moves the batch
     * selection into it.
     */
    public interface SchemeGroupInfo {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = (MainActivity) requireActivity();
        displayStyle = PrefsHelper.instance.getSchemeViewType();
        // The same listener object must reach both register and unregister; onDestroy uses this
        // field for that.
        prefChangeListener = new PrefChangeListener(this);
        PrefsHelper.instance.prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
        // Schemes added elsewhere (the cloud library, an import) reach the list through the
        // repository.
        SchemeRepository.INSTANCE.addObserver(this);
        // Starts before any view exists, so a load that finishes early finds adapter null.
        reloadList();
    }

    @Override
    public void onDestroy() {
        // Dropping the observer here stops repository changes from reloading a destroyed fragment.
        SchemeRepository.INSTANCE.deleteObserver(this);
        PrefsHelper.instance.prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_scheme, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            // createLayout reads displayStyle, so a new view type only shows once a new layout
            // manager is set.
            recyclerView.setLayoutManager(createLayout());
            adapter = new SchemeAdapter(activity, items, this);
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable and its argument are ignored; any repository change reloads the whole
        // list.
        reloadList();
    }

    public boolean isFinishing() {
        return isActivityDead();
    }

    /** Reads the schemes and groups again on a worker thread; RefreshListTask shows them. */
    public void reloadList() {
        LoadSchemesTask loadSchemes = new LoadSchemesTask(this);
        try {
            ThreadUtils.threadPool.execute(loadSchemes);
        } catch (RejectedExecutionException e) {
            // Background executor no longer accepts tasks; the list stays as it is
        }
    }

    /**
     * Called once a loaded list is in place. The rows are new objects then, so a selection made
     * before the load no longer names any of them.
     */
    public void onListUpdated() {
        // retainAll compares with ChildData's equals. Only selected rows still present in items
        // survive, and batch mode keeps working on those.
        selectedItems.retainAll(items);
    }

    /**
     * Redraws the row of the scheme: the one at position, or with a negative position the row
     * that holds this scheme.
     */
    public void refreshScheme(SchemeItem scheme, int position) {
        if (position < 0) {
            // A linear scan comparing by identity, which takes the first row holding this very
            // object. Headers are skipped by isGroup before the cast to ChildData.
            for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                if (!item.isGroup() && ((ChildData) item).scheme == scheme) {
                    position = i;
                    break;
                }
            }
        }
        // If the scheme is not listed, position stays -1 and nothing is redrawn. Before
        // onCreateView there is no adapter to notify.
        if (position >= 0 && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens the group sheet: for a new group when group is null (option then receives the new
     * group), otherwise to rename the group.
     */
    public void showGroupSheet(GroupData group, SchemeGroupInfo option) {
        // The sheet is built against the activity's root layout and added to it.
        // GroupSheetListener learns from group == null whether it is creating or renaming.
        SchemeGroupSheet sheet = (SchemeGroupSheet) StringUtils.inflateView(activity.rootLayout,
                R.layout.sheet_scheme_group, activity.rootLayout, false);
        activity.rootLayout.addView(sheet);
        sheet.setCallback(new GroupSheetListener(this, group == null, option, group, sheet));
        if (group != null) {
            // Only a rename prefills the sheet with the group's current values.
            sheet.setForEdit(group.schemeGroup);
        }
        sheet.show(true);
    }

    /**
     * The layout of the rows for the current view type: grids of icons for 1 and 2, cards one or
     * two to a row for 7 and 8. Group headers take a whole row.
     */
    public RecyclerView.LayoutManager createLayout() {
        // columns is assigned exactly once on every path, which keeps it effectively final for the
        // span lookup below.
        int columns;
        switch (displayStyle) {
            case 1:
                columns = 4;
                break;
            case 2:
                columns = 5;
                break;
            case 8:
                columns = 2;
                break;
            default:
                // View type 7, and any value not listed, gets one card per row. Example: 2 gives 5
                // columns, 8 gives 2.
                columns = 1;
                break;
        }
        GridLayoutManager layout = new GridLayoutManager(activity, columns);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks up items when the layout is laid out, so items must always match the count
                // the adapter reports. A header spanning all columns starts and ends its own row.
                return items.get(position).isGroup() ? columns : 1;
            }
        });
        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tab_scheme, menu);
        // Groups are made only in the grouped list.
        menu.findItem(R.id.menu_add_group).setVisible(PrefsHelper.instance.isSchemeGroupEnabled());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            if (isFinishing()) {
                return true;
            }
            AddSchemeSheet sheet = AddSchemeSheet.inflate(activity.rootLayout);
            sheet.setActivity(activity);
            // The insert runs on the database thread. InsertSchemeTask then hands the result to
            // SchemeAddedTask, which updates the list and closes the sheet.
            sheet.setCallback(scheme -> DbWorker.runOnDbThread(new InsertSchemeTask(this, scheme, sheet)));
            sheet.show(true);
            return true;
        } else if (id == R.id.menu_add_group) {
            showGroupSheet(null, null);
            return true;
        } else if (id == R.id.menu_sort) {
            activity.setPage(1);
            return true;
        } else if (id == R.id.menu_view_type) {
            ViewTypeSheet sheet = new ViewTypeSheet(activity);
            sheet.callback = new SheetCallback(this);
            sheet.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 1 (sort mode) and page 2 (batch mode) get their bars here; every page change redraws
     * the rows, whose handles and selection depend on the page.
     */
    @Override
    public void onPageChanged(int page) {
        if (page != 2) {
            // Leaving batch mode, or arriving at any page other than 2, drops the selection. On
            // page 2 it is kept.
            selectedItems.clear();
        }
        if (page == 1) {
            activity.topToolbar.setTitle(R.string.sort_mode);
            activity.topToolbar.setSummary(R.string.sort_mode_summary);
            ArrayList<ItemInfo> menus = new ArrayList<>();
            menus.add(menuItem(R.string.scroll_to_top, R.drawable.ic_menu_top, new ScrollTopAction(this)));
            // The ExitSortModeTask is created once, here, when the bar is filled; its run method
            // serves as the callback.
            menus.add(menuItem(R.string.done, R.drawable.ic_menu_done, new ExitSortModeTask(this)::run));
            activity.topToolbar.setMenus(menus);
        } else if (page == 2) {
            activity.topToolbar.setTitle(R.string.batch_mode);
            activity.topToolbar.setSummary(R.string.batch_mode_summary);
            ArrayList<ItemInfo> menus = new ArrayList<>();
            menus.add(menuItem(R.string.scroll_to_top, R.drawable.ic_menu_top, new ScrollTopAction(this)));
            activity.topToolbar.setMenus(menus);
            BottomMenuContainer bottomMenu = activity.bottomMenu;
            // Clearing the layout first stops repeated visits to page 2 from stacking copies of
            // the buttons.
            bottomMenu.menuLayout.removeAllViews();
            addBottomMenu(menuItem(R.string.delete, R.drawable.ic_menu_delete, new DeleteConfirmCallback(this)));
            // Schemes go into groups only in the grouped list, where the groups are shown.
            if (PrefsHelper.instance.isSchemeGroupEnabled()) {
                addBottomMenu(menuItem(R.string.move_to_group, R.drawable.ic_menu_move, new GroupMenuCallback(this)));
            }
            bottomMenu.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // One full redraw, because the sort handles and the selection marks of every row
            // depend on the page.
            adapter.notifyDataSetChanged();
        }
    }

    public final void addBottomMenu(ItemInfo item) {
        // The holder is built against the bottom menu layout; only its text and icon are filled in
        // here.
        BottomMenuContainer.MenuItemHolder holder = new BottomMenuContainer.MenuItemHolder(item,
                activity.bottomMenu.menuLayout);
        holder.textView.setText(item.getName());
        holder.iconView.setImageResource(item.getIconRes());
    }

    public final ItemInfo menuItem(int name, int icon, ItemInfo.Callback listener) {
        ItemInfo item = new ItemInfo();
        // getString needs the fragment to be attached when the bars are filled.
        item.name = getString(name);
        item.iconRes = icon;
        item.listener = listener;
        return item;
    }
}
