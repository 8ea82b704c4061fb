/*
 * Lists installed apps in a RecyclerView, with a spinner that picks all, user or system apps and a
 * search box that matches the query's letters in order. onCreateView hands this fragment to
 * LoadInstalledPackages on a thread pool. currentApps() picks the one list that the adapter, the
 * count text and taps all read, and searchResults wins while searching is true. filterApps
 * rebuilds searchResults whenever the query or the filter changes, and a package-removed receiver
 * drops uninstalled apps from every list. A tapped app either opens an AppActivitiesFragment or is
 * returned as the activity result, depending on launchMode.
 */
package app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.DividerDecoration;
import app.ui2.BaseFragment;
import app.ui2.ToolbarActivity;
import app.ui3.ThreadUtils;
import app.ui3.sort.EntryComparator;
import app.ui3.sort.SortEntry;

import androidx.fragment.app.FragmentManager;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListFragment extends BaseFragment {
    public static final int NO_FILTER = 0;
    /**
     * Filter modes equal the spinner positions, because onItemSelected stores the position
     * straight into filterMode.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_USER = 1;
    private static final int FILTER_SYSTEM = 2;
    /**
     * Menu item id of the search action added in onCreateOptionsMenu.
     */
    private static final int M_SEARCH = 2;

    public Context context;
    public View rootView;

    public TextView countView;

    public int filterMode = FILTER_ALL;

    /**
     * 0 opens the tapped app's AppActivitiesFragment in this activity, and 1 returns its package
     * name as the activity result. Taps do nothing for other values, and any value but 1 gets the
     * mode-0 title.
     */
    public int launchMode = 0;

    /**
     * The source lists for the three filter modes. currentApps() and filterApps() read them, and
     * PackageRemovedReceiver prunes them.
     */
    public final List<AppItem> allApps = new ArrayList<>();
    public final List<AppItem> systemApps = new ArrayList<>();
    public List<AppItem> userApps = new ArrayList<>();

    public AppAdapter adapter;
    public SearchView searchView;
    /**
     * True while the query is non-empty. It makes currentApps() return searchResults whatever
     * filterMode holds.
     */
    public boolean searching = false;
    public final List<AppItem> searchResults = new ArrayList<>();

    public PackageRemovedReceiver receiver;

    /**
     * Consumes the back press only while the search view is expanded, clearing the query and
     * collapsing the view instead of leaving the screen.
     */
    @Override
    public boolean interceptBackPress() {
        if (searchView != null && !searchView.mIconified) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    @SuppressLint("StringFormatInvalid")
    public final void updateCount() {
        countView.setText(getResources().getString(R.string.apps_count, currentApps().size()));
    }

    /**
     * Rebuilds searchResults from the list chosen by filterMode, then refreshes the adapter and
     * the count. An empty or null query ends the search, so currentApps() falls back to the
     * filtered list.
     */
    public final void filterApps(String query) {
        if (isActivityDead()) return;
        searchResults.clear();
        if (!TextUtils.isEmpty(query)) {
            searching = true;
            final List<AppItem> data;
            if (isUserFilter())
                data = userApps;
            else if (isAllFilter())
                data = allApps;
            else if (filterMode == FILTER_SYSTEM)
                data = systemApps;
            else {
                // A filterMode outside 0, 1 and 2 leaves searchResults empty with searching still
                // true, and updates only the count without notifying the adapter.
                updateCount();
                return;
            }

            // matches the query's characters in order, with anything in between
            String mainSeq = query.toLowerCase();
            // Each query character is quoted so that symbols such as '.' or '(' match literally,
            // and the lazy '.*?' between them lets any text fill the gaps. For the query "ms" the
            // pattern matches "maps", since m and s appear there in that order.
            StringBuilder reg = new StringBuilder();
            reg.append(".*?");
            for (int i = 0; i < mainSeq.length(); i++) {
                reg.append(Pattern.quote(String.valueOf(mainSeq.charAt(i)))).append(".*?");
            }

            final LinkedList<SortEntry<AppItem>> queue = new LinkedList<>();
            try {
                Pattern pattern = Pattern.compile(reg.toString());
                for (AppItem item : data) {
                    // Both the label and the query are lower-cased, so matching ignores case.
                    Matcher matcher = pattern.matcher(item.label.toLowerCase());
                    if (matcher.find()) {
                        int matchStartIndex = matcher.start();
                        // The trailing lazy '.*?' matches nothing, so the group ends right after
                        // the last query character. For the label "maps" and the query "ms" the
                        // group is "maps", length 4.
                        int matchEndIndex = matcher.group().length();
                        queue.add(new SortEntry<>(matchStartIndex, matchEndIndex, item));
                    }
                }
            } catch (Exception ignored) {
            }
            // EntryComparator orders the matches by the two recorded numbers before the items are
            // copied into searchResults.
            Collections.sort(queue, EntryComparator.instance);
            for (SortEntry<AppItem> entry : queue) {
                searchResults.add(entry.item);
            }
        } else {
            searching = false;
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    /**
     * The spinner position becomes filterMode directly. During a search the current query is run
     * again against the newly chosen list; otherwise the adapter is just redrawn from that list.
     */
    private final Spinner.OnItemSelectedListener onItemSelectedListener = new Spinner.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (isActivityDead()) return;
            filterMode = position;
            if (searchView != null && searching) {
                filterApps(searchView.getQuery().toString());
            } else {
                adapter.notifyDataSetChanged();
                updateCount();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so a later onCreateView, for example on return
        // from the back stack, reuses it and starts no second package load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apps, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.addItemDecoration(new DividerDecoration());
            countView = rootView.findViewById(R.id.tv_apps_count);
            adapter = new AppAdapter();
            recyclerView.setAdapter(adapter);
            Spinner spinner = rootView.findViewById(R.id.spinner);
            spinner.setOnItemSelectedListener(onItemSelectedListener);
            try {
                // If the pool rejects the task, the exception is swallowed and the lists stay as
                // they are.
                ThreadUtils.threadPool.execute(new LoadInstalledPackages(this));
            } catch (RejectedExecutionException ignored) {
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, and both use the context saved in onAttach.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreate, which runs after onAttach in the fragment lifecycle,
        // registers the receiver on this context.
        this.context = context;

        if (launchMode == 1)
            requireActivity().setTitle(getString(R.string.choose_application));
        else
            requireActivity().setTitle(R.string.label_choose_from_app_activity);
    }

    /**
     * The single source of rows for the adapter, the count and taps. When not searching, any
     * filterMode other than 0 or 1 falls through to systemApps.
     */
    public final List<AppItem> currentApps() {
        if (searching)
            return searchResults;
        else if (isAllFilter())
            return allApps;
        else if (isUserFilter())
            return userApps;
        else
            return systemApps;
    }

    public final boolean isUserFilter() {
        return filterMode == FILTER_USER;
    }

    public final boolean isAllFilter() {
        return filterMode == FILTER_ALL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        receiver = new PackageRemovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED intents carry a package: data URI, and a filter without a
        // matching data scheme would match none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.add(0, M_SEARCH, 0, R.string.search);
        item.setIcon(R.drawable.ic_search);
        // The SearchView is created once and kept across menu rebuilds, so its listeners and query
        // survive. Each rebuild only attaches it to the new menu item.
        if (searchView == null) {
            searchView = new SearchView(new ContextThemeWrapper(context, R.style.AppTheme_WhiteSearchView));
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(true);
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every text change, and submit is not handled separately.
                    filterApps(newText);
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchQueryListener(this));
        }
        item.setActionView(searchView);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onDestroyView() {
        // Resets the search when the view goes away, because rootView and searchView are kept and
        // reused when the view is recreated.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }
    }

    public class AppAdapter extends RecyclerView.Adapter {
        public PackageManager packageManager = QuicklyApp.instance.getPackageManager();

        @Override
        public int getItemCount() {
            return currentApps().size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installed_app, parent, false);
            return new AppViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // The position indexes currentApps(), the same list that getItemCount() measures, so
            // both must read the same list.
            final AppItem info = currentApps().get(position);
            if (info == null) return;
            viewHolder.nameView.setText(info.label);
            viewHolder.packageNameView.setText(info.packageName);
            viewHolder.versionView.setText(info.version);
            // Icons load lazily on first bind and are cached on the item. When loading gives null,
            // the default icon is shown and nothing is cached, so the next bind tries again.
            Drawable icon = info.icon;
            if (icon == null) {
                icon = info.appInfo.loadIcon(packageManager);
                if (icon == null) {
                    viewHolder.iconView.setImageResource(android.R.mipmap.sym_def_app_icon);
                    return;
                }
                info.icon = icon;
            }
            viewHolder.iconView.setImageDrawable(info.icon);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView nameView;
            public TextView packageNameView;
            public TextView versionView;
            public ImageView iconView;

            public AppViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                packageNameView = itemView.findViewById(R.id.tv_pkg_name);
                versionView = itemView.findViewById(R.id.version);
                iconView = itemView.findViewById(R.id.icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position indexes currentApps(), the list the rows were bound from.
                int index = getAdapterPosition();
                AppItem appItem = currentApps().get(index);
                if (appItem == null) return;
                if (isActivityDead()) return;
                if (launchMode == 0) {
                    AppActivitiesFragment appActivitiesFragment = new AppActivitiesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("pkgName", appItem.packageName);
                    appActivitiesFragment.setArguments(bundle);
                    ToolbarActivity activity = (ToolbarActivity) requireActivity();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, appActivitiesFragment);
                    // The transaction goes on the back stack only when a fragment already fills
                    // the container, so back returns to this list; with an empty container there
                    // is nothing to return to.
                    if (activity.findFragment(R.id.fragment_container) != null)
                        transaction.addToBackStack(AppActivitiesFragment.class.getSimpleName());
                    transaction.commit();
                } else if (launchMode == 1) {
                    // In mode 1 the package name goes back to the caller under the "pkgName"
                    // extra, and the activity closes.
                    Intent result = new Intent();
                    result.putExtra("pkgName", appItem.packageName);
                    requireActivity().setResult(Activity.RESULT_OK, result);
                    requireActivity().finish();
                }
            }
        }
    }

    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isActivityDead()) return;
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                final String dataString = intent.getDataString();
                if (TextUtils.isEmpty(dataString)) return;
                // The data string has the form package:<name>, so dropping the prefix turns
                // "package:com.example.app" into "com.example.app".
                String pkgName = dataString.substring("package:".length());
                // The package is removed from all four lists so that a later filter switch cannot
                // bring it back. Only the list now shown gets a row-removal notification.
                int allIndex = removeByPackage(allApps, pkgName);
                int userIndex = removeByPackage(userApps, pkgName);
                int systemIndex = removeByPackage(systemApps, pkgName);
                int searchIndex = removeByPackage(searchResults, pkgName);
                if (adapter == null) return;
                // During a search the rows shown are the search results.
                if (searching) {
                    if (searchIndex >= 0) adapter.notifyItemRemoved(searchIndex);
                } else if (filterMode == FILTER_SYSTEM) {
                    if (systemIndex >= 0) adapter.notifyItemRemoved(systemIndex);
                } else {
                    if (isUserFilter()) {
                        if (userIndex >= 0) adapter.notifyItemRemoved(userIndex);
                    } else if (isAllFilter()) {
                        if (allIndex >= 0) adapter.notifyItemRemoved(allIndex);
                    }
                }
                updateCount();
            }
        }

        /**
         * Scans from the end and removes only the first match found there, which is the last
         * occurrence, then returns its index, or -1 when the package is absent. For [a, b, c] and
         * b it removes b and returns 1.
         */
        public final int removeByPackage(List<AppItem> list, String pkgName) {
            for (int i = list.size() - 1; i >= 0; i--) {
                AppItem appItem = list.get(i);
                if (appItem.packageName.equals(pkgName)) {
                    list.remove(appItem);
                    return i;
                }
            }
            return -1;
        }
    }
}
