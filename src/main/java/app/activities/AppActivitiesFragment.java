/*
 * Shows the activities of the package named by the "pkgName" argument. onCreateView inflates the
 * view once and submits a LoadPackageInfo task to a thread pool. That task posts either
 * ApplyPackageActivities, which fills allActivities, exportedActivities and launchActivity, or
 * ActivitiesFailedNotifier back to the main thread. The adapter and the view holders both read the
 * list that visibleActivities picks from exportedOnly, so a position always means the same entry
 * in binding and in clicks.
 */
package app.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.ui.decoration.DividerDecoration;
import app.scheme.SchemeItem;
import app.ui2.BaseFragment;
import app.ui3.ThreadUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import app.ui3.AppUtils;

/**
 * Lists one package's activities with the launch activity first, optionally only the exported
 * ones. Tapping a row returns its component as a scheme in the result of requireActivity(). The action button
 * launches the activity instead.
 */
public class AppActivitiesFragment extends BaseFragment {

    /**
     * Set only from the arguments in onCreate. When it is null or empty, no load is started and
     * the list stays empty.
     */
    public String packageName;
    public List<ActivityInfo> allActivities = new ArrayList<>();
    public List<ActivityInfo> exportedActivities = new ArrayList<>();
    /**
     * Chooses which list is shown. It starts true, so the exported list is shown until the menu
     * checkbox is cleared.
     */
    public boolean exportedOnly = true;
    /**
     * Null until loading finishes, or when no launch activity was found. It is used to label the
     * matching row and to sort it first.
     */
    public ActivityInfo launchActivity;

    /**
     * Inflated once and kept, so later onCreateView calls return the same view. The background
     * runnables also use it to reach the progress view.
     */
    public View rootView;
    public ActivityAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.mArguments;
        // Without arguments, packageName stays null and no options menu is requested, so the
        // filter checkbox never appears.
        if (args == null) {
            return;
        }
        packageName = args.getString("pkgName");
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requireActivity().setTitle(R.string.activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_activities_menu, menu);
        CheckBox checkBox = (CheckBox) menu.findItem(R.id.filter_exported).getActionView();
        checkBox.setChecked(exportedOnly);
        checkBox.setText(R.string.only_show_exported_activity);
        // Only the right padding changes: 20dp, converted with AppUtils.dpToPx using the app's
        // display metrics.
        checkBox.setPadding(checkBox.getPaddingLeft(), checkBox.getPaddingTop(),
                AppUtils.dpToPx(20f, QuicklyApp.instance.getResources().getDisplayMetrics()), checkBox.getPaddingBottom());
        checkBox.setOnCheckedChangeListener(new ExportedCheckListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call, so inflation, adapter setup and the background
        // load happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_app_activities, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(adapter = new ActivityAdapter());
            recyclerView.addItemDecoration(new DividerDecoration());
            if (TextUtils.isEmpty(packageName)) {
                rootView.findViewById(R.id.progress).setVisibility(View.GONE);
            } else {
                LoadPackageInfo task = new LoadPackageInfo(this);
                // If the pool rejects the task, the progress view stays visible and the list stays
                // empty.
                try {
                    ThreadUtils.threadPool.execute(task);
                } catch (RejectedExecutionException e) {
                    // task rejected by the executor; nothing is loaded
                }
            }
        }
        return rootView;
    }

    /**
     * Returns the live list field rather than a copy, so later changes made by
     * ApplyPackageActivities appear after the next notify.
     */
    public static List visibleActivities(AppActivitiesFragment fragment) {
        return fragment.exportedOnly
                ? fragment.exportedActivities : fragment.allActivities;
    }

    public class ActivityAdapter extends RecyclerView.Adapter {

        public PackageManager packageManager = QuicklyApp.instance.getPackageManager();
        public LayoutInflater inflater;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }
            return new ActivityViewHolder(inflater.inflate(R.layout.item_installed_app, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i2) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            // Holders are recycled. This makes the action button visible on every bind, whatever
            // its state in the inflated layout.
            if (viewHolder.actionButton.getVisibility() != View.VISIBLE) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }
            ActivityInfo info = (ActivityInfo) visibleActivities(AppActivitiesFragment.this).get(i2);
            // icon
            Drawable drawable = info.loadIcon(packageManager);
            // A null icon falls back to the platform default app icon.
            if (drawable == null) {
                viewHolder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                viewHolder.iconView.setImageDrawable(drawable);
            }

            // name
            String name = info.loadLabel(packageManager).toString();
            // Matches by class name. For example, the label "Main" on the launch activity becomes
            // "(" + the launch_activity text + ")Main".
            if (launchActivity != null && TextUtils.equals(launchActivity.name, info.name)) {
                name = StringUtils.newBuilder("(").append(getString(R.string.launch_activity))
                        .append(")").append(name).toString();
            }
            viewHolder.nameView.setText(name);

            // activity class name
            viewHolder.packageNameView.setText(info.name);
            // exported and enabled state
            String version;
            // The two flags map to four texts: exported and enabled gives "exported & enabled",
            // and neither flag gives "disabled".
            if (info.exported) {
                if (info.enabled) {
                    version = "exported & enabled";
                } else {
                    version = "exported & disabled";
                }
            } else {
                if (info.enabled) {
                    version = "enabled";
                } else {
                    version = "disabled";
                }
            }
            viewHolder.versionView.setText(version);
        }

        @Override
        public int getItemCount() {
            return visibleActivities(AppActivitiesFragment.this).size();
        }
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ImageView iconView;
        public TextView nameView;
        public TextView packageNameView;
        public TextView versionView;
        public ImageView actionButton;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            packageNameView = itemView.findViewById(R.id.tv_pkg_name);
            versionView = itemView.findViewById(R.id.version);
            iconView = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
            actionButton = itemView.findViewById(R.id.btn_action);
            actionButton.setOnClickListener(this);
            actionButton.setOnLongClickListener(new DescriptionToastListener(this));
        }

        @Override
        public void onClick(View v) {
            // Ignored when isActivityDead() is true, so no launch or result is attempted.
            if (isActivityDead()) {
                return;
            }
            int position = this.getAdapterPosition();
            // The current adapter position indexes the same list the adapter bound from. The
            // filter mode at the moment of the tap therefore decides which activity is used.
            ActivityInfo activityInfo = (ActivityInfo) visibleActivities(AppActivitiesFragment.this).get(position);
            Intent appIntent = new Intent();
            appIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            Context context = v.getContext();
            // Action button: launch the activity's intent URI through SchemeItem. Row: return that
            // URI as "scheme" and the package as "pkgName" with RESULT_OK, then finish the host
            // activity.
            if (v == actionButton) {
                SchemeItem.launchScheme(context, appIntent.toUri(0));
            } else if (v == itemView) {
                Intent backIntent = new Intent();
                backIntent.putExtra("scheme", appIntent.toUri(0));
                backIntent.putExtra("pkgName", packageName);
                requireActivity().setResult(Activity.RESULT_OK, backIntent);
                requireActivity().finish();
            }
        }
    }

}
