/*
 * Lets a user edit an AccTask as a list of rows and return it as a serialized scheme string. The
 * items list is the model the adapter draws from: row 0 is the task header, then each queued
 * action followed by one row per extra action, then a trailing add row of type -1. handleIntent
 * builds these rows from an edit intent, and it patches one row's content for select_id and
 * select_position intents. The drag callbacks reorder rows and write the new order back into the
 * task; they collapse the extra rows during a main-row drag and restore them through rebuildItems.
 * Menu actions rebuild currentTask from the rows before preview, run or save, and originalJson,
 * taken at load, is compared with the current serialization to decide whether leaving needs
 * confirmation.
 */
package com.braronor.quickly.pelvatro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.braronor.quickly.R;
import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.ui.view.floatsheet.AccActionAddSheet;

import app.accedit.AccActionAddSheetListener;
import app.accedit.AccEditClickListener;
import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.CancelDialogListener;
import app.accedit.OpenDocClickListener;
import app.pelvatro.holder.ActionTextViewHolder;
import app.pelvatro.holder.BaseActionViewHolder;
import app.pelvatro.holder.CompactActionViewHolder;
import app.pelvatro.holder.EmptyActionViewHolder;
import app.pelvatro.holder.IdViewHolder;
import app.pelvatro.holder.PackageViewHolder;
import app.pelvatro.holder.PageKeyViewHolder;
import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.sheet.task.SchemeEditCallback;
import app.sheet.task.SheetFrameLayout;
import app.ui2.ContainerActivity;
import app.ui3.AccessibilityHelpListener;
import app.ui3.AppUtils;
import app.ui3.DismissListener;
import app.ui3.UrlUtils;
import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The fields are public, and this activity is passed into several listener objects, so any change
 * to the row layout or the task shape must keep the rules noted on items and pendingUpdate.
 */
public class AccEditActivity extends ContainerActivity implements CallbackHolder {
    /**
     * The task being edited. An edit intent sets it, and every menu selection replaces it with a
     * fresh task rebuilt from the rows. It is the value serialized for the unsaved-change check,
     * for saving and for state restore.
     */
    public AccTask currentTask;
    public ActionAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * True only after every extra-action row has been removed from items, either by the drag
     * collapse or by onOptionsItemSelected. rebuildItems relies on this, because it appends extras
     * after every row and would duplicate any extra rows that remained.
     */
    public boolean pendingUpdate = false;
    /**
     * Adapter position of a main row about to be dragged. getMovementFlags records it, and the
     * first onChildDraw consumes it by setting it back to null. It is null when the touched row is
     * an extra row.
     */
    public Integer dragPosition = null;
    /**
     * Row order: index 0 is the task header, then each main action followed by its extra rows in
     * index order, and the add row last. The drag, menu and intent code all assume this layout.
     */
    public List<AccItem> items = new ArrayList<>();
    /**
     * Serialized form of the task, captured when an edit intent loads. It is compared with the
     * current serialization to detect unsaved changes.
     */
    public String originalJson = "";

    /**
     * Draws items directly and uses each row's type as the view type.
     */
    public class ActionAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public final AccEditActivity activity = AccEditActivity.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            AccItem acc = items.get(position);
            // A null row is given type 0, the same type as the header.
            return acc != null ? acc.type : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BaseActionViewHolder h = (BaseActionViewHolder) viewHolder;
            AccItem acc = items.get(i);
            // The add row carries no action, so only its add button is wired.
            if (acc.type == -1) {
                h.itemView.findViewById(R.id.iv_add).setOnClickListener(new AccEditClickListener(this));
            } else {
                // Every other row fills its views from the AccItem and is given this activity as
                // well.
                h.bind(acc, AccEditActivity.this);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int v) {
            // The inflater is created once from the first parent's context and reused for later
            // rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(p.getContext());
            }
            // Action rows carry the type action + 100. For example, an action of 2 gives 102 and
            // an ActionTextViewHolder, an action of 8 gives 108 and an IdViewHolder. The header is
            // 0 and the add row is -1.
            switch (v) {
                case -1:
                    return new EmptyActionViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_add, p, false));
                case 0:
                    return new PackageViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_task_item, p, false));
                case 101:
                case 105:
                    return new PageKeyViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_action_item, p, false));
                case 102:
                case 104:
                    return new ActionTextViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_action_item, p, false));
                case 103:
                case 106:
                case 107:
                    return new CompactActionViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_action_item, p, false));
                case 108:
                case 109:
                    return new IdViewHolder(
                            inflater.inflate(R.layout.item_acc_edit_action_item, p, false));
                default:
                    // Any other type, such as one from an action value outside 1 to 9, fails as
                    // soon as its row view is created.
                    throw new IllegalArgumentException(StringUtils.concatInt("非法类型type=", v));
            }
        }
    }

    /**
     * Marker type with no members. ResultFragment casts it to SchemeEditCallback before use.
     */
    public interface ResultCallback {}

    // Re-inserts the extra-action rows that were collapsed while an action was being dragged, or
    // dropped when the menu shortened the extras.
    public static void rebuildItems(AccEditActivity activity) {
        if (activity.pendingUpdate) {
            List<AccItem> newItems = new ArrayList<>();
            // Copies every row and, after each row whose action has extras, appends fresh extra
            // rows. This holds because both places that set pendingUpdate remove every extra row
            // first.
            for (AccItem item : activity.items) {
                newItems.add(item);
                if (item != null
                        && item.action != null
                        && item.action.extraActions != null
                        && item.action.extraActions.size() > 0) {
                    for (int i = 0; i < item.action.extraActions.size(); i++) {
                        AccAction accAction = item.action.extraActions.get(i);
                        AccItem accItem = new AccItem();
                        accItem.extraActionIndex = i;
                        // An extra row's type comes from the extra's own action, but the row keeps
                        // a reference to the parent action. Rows with extraActionIndex >= 0 are
                        // the extra rows.
                        accItem.type = accAction.action + 100;
                        accItem.action = item.action;
                        newItems.add(accItem);
                    }
                }
            }

            activity.items.clear();
            activity.items.addAll(newItems);
            // The whole list is redrawn because the row count and the positions changed
            // throughout.
            activity.adapter.notifyDataSetChanged();
        }
        // Cleared even when no rebuild ran, so the repeated calls from clearView and ACTION_UP
        // after one drag rebuild only once.
        activity.pendingUpdate = false;
    }

    /**
     * Opens the add-action sheet on top of the content container. needId and actionPos are stored
     * on the sheet next to an AccActionAddSheetListener built with this activity.
     */
    public final void showAddSheet(boolean needId, int actionPos) {
        ViewGroup parent = contentContainer;
        AccActionAddSheet sheet = (AccActionAddSheet) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sheet_acc_action_add, parent, false);
        parent.addView(sheet);
        AccActionAddSheetListener listener = new AccActionAddSheetListener(this);
        sheet.needId = needId;
        sheet.actionPos = actionPos;
        sheet.listener = listener;
        // Menu entries are added in this fixed order. Codes 3 and 6 appear only when needId is
        // true.
        ArrayList<ItemInfo> menu = new ArrayList<>();
        sheet.addMenuItem(menu, 2);
        sheet.addMenuItem(menu, 4);
        sheet.addMenuItem(menu, 1);
        sheet.addMenuItem(menu, 5);
        sheet.addMenuItem(menu, 8);
        sheet.addMenuItem(menu, 9);
        if (sheet.needId) {
            sheet.addMenuItem(menu, 3);
            sheet.addMenuItem(menu, 6);
        }
        sheet.addMenuItem(menu, 7);
        sheet.setMenu(menu);
        sheet.show(true);
    }

    @Override
    public void onBackPressed() {
        // An open sheet takes the back press first and is hidden instead of leaving the screen.
        SheetFrameLayout sheet = SheetFrameLayout.findSheet(contentContainer);
        if (sheet != null) {
            sheet.hide(true);
        } else {
            AccTask task = currentTask;
            // With no task loaded, or with a serialization equal to the one taken at load, back
            // proceeds normally. Otherwise the user must confirm leaving.
            if (task == null
                    || originalJson.equals(
                    UrlUtils.accessibilityKey(task.toJson()))) {
                super.onBackPressed();
            } else {
                showLeaveDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_acc_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();

        // A fresh layer over rootView. showAddSheet adds sheets to it, and onBackPressed looks for
        // an open sheet there.
        contentContainer = new FrameLayout(this);
        // MATCH_PARENT in both directions, so sheets added to this container cover the whole
        // screen.
        rootView.addView(contentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvDoc = findViewById(R.id.go_doc);
        TextPaint tp = tvDoc.getPaint();
        // Adds the underline flag while keeping the paint's other flags.
        tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDoc.setOnClickListener(new OpenDocClickListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new ActionAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(
                        new ItemTouchHelper.Callback() {
                            @Override
                            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                                return true;
                            }

                            @Override
                            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                int pos = viewHolder.getAdapterPosition();
                                // The header, the add row and stale positions get no movement
                                // flags, so they can't be dragged.
                                if (pos <= 0 || pos >= AccEditActivity.this.items.size() ||
                                        AccEditActivity.this.items.get(pos).type == -1) {
                                    return 0;
                                }

                                // Only a main row sets dragPosition, so only dragging a main row
                                // triggers the collapse in onChildDraw.
                                if (AccEditActivity.this.items.get(pos).extraActionIndex == -1) {
                                    AccEditActivity.this.dragPosition = pos;
                                } else {
                                    AccEditActivity.this.dragPosition = null;
                                }
                                // Drag in all four directions, no swipe.
                                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                            }

                            @Override
                            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                            }

                            @Override
                            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                                // Runs on every callback, but dragPosition is reset below, so the
                                // collapse happens once per drag.
                                if (dragPosition != null
                                        && dragPosition >= 0
                                        && dragPosition < items.size()) {
                                    int pos = dragPosition;
                                    // Collapse all extra-action rows while a main action is dragged.
                                    if (items.get(pos).extraActionIndex == -1) {
                                        Iterator<AccItem> iterator = items.iterator();
                                        while (iterator.hasNext()) {
                                            AccItem accItem = iterator.next();
                                            if (accItem.extraActionIndex >= 0) {
                                                // The index is read before removal, so the adapter
                                                // is told the row's current position.
                                                int index = items.indexOf(accItem);
                                                iterator.remove();
                                                pendingUpdate = true;
                                                adapter.notifyItemRemoved(index);
                                            }
                                        }
                                    }
                                    dragPosition = null;
                                }
                            }

                            @Override
                            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                super.clearView(recyclerView, viewHolder);
                                // Runs when the drag ends and brings back any collapsed extra
                                // rows. It does nothing if nothing was collapsed.
                                AccEditActivity.rebuildItems(AccEditActivity.this);
                            }

                            @Override
                            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                                // A move is accepted only between two main rows, or between two
                                // extra rows of the same parent, meaning the same action object.
                                // Row 0 and the add row are never valid targets.
                                int position = viewHolder.getAdapterPosition();
                                int targetPosition = target.getAdapterPosition();
                                AccItem item = items.get(position);
                                AccItem targetItem = items.get(targetPosition);
                                boolean movingOriginalAction = targetItem.extraActionIndex == -1 &&
                                        item.extraActionIndex == -1;
                                boolean sameInputAndExtraActionGroup = item.extraActionIndex >= 0 &&
                                        targetItem.extraActionIndex >= 0 &&
                                        targetItem.action == item.action;
                                if (targetPosition != 0 && targetItem.type != -1) {
                                    if (!movingOriginalAction && !sameInputAndExtraActionGroup) {
                                        return false;
                                    }
                                    if (position < items.size() && targetPosition < items.size()) {
                                        // The row travels by adjacent swaps so each step is
                                        // reported to the adapter. For example, moving from 2 to 5
                                        // swaps 2 and 3, then 3 and 4, then 4 and 5.
                                        if (position < targetPosition) {
                                            for (int i = position; i < targetPosition; i++) {
                                                Collections.swap(items, i, i + 1);
                                                adapter.notifyItemMoved(i, i + 1);
                                            }
                                        } else {
                                            for (int i = position; i > targetPosition; i--) {
                                                Collections.swap(items, i, i - 1);
                                                adapter.notifyItemMoved(i, i - 1);
                                            }
                                        }
                                        if (movingOriginalAction) {
                                            // The task's queue takes the main rows' new order.
                                            currentTask.actionQueue.clear();
                                            for (AccItem row : items) {
                                                if (row.extraActionIndex == -1 && row.action != null) {
                                                    currentTask.actionQueue.add(row.action);
                                                }
                                            }
                                        } else {
                                            // The parent's extras take the rows' new order, and
                                            // the moved rows their new indexes.
                                            int index = Math.min(item.extraActionIndex, targetItem.extraActionIndex);
                                            // Example: extras sit at rows 4, 5 and 6 with indexes
                                            // 0, 1 and 2. Moving row 6 onto row 4 removes index 2
                                            // and inserts it at 0, so the list order becomes the
                                            // old third, first, second.
                                            item.action.extraActions.add(targetItem.extraActionIndex,
                                                    item.action.extraActions.remove(item.extraActionIndex));
                                            // Within one group the row order and the index order
                                            // match. So the rows from the lower to the higher
                                            // position, numbered up from the smaller index, cover
                                            // exactly the shifted extras, giving 0, 1, 2 in the
                                            // example.
                                            for (int i = Math.min(position, targetPosition); i <= Math.max(position, targetPosition); i++) {
                                                items.get(i).extraActionIndex = index++;
                                            }
                                        }
                                    }
                                    return true;
                                }
                                // Reached when the target is the header or the add row.
                                return false;
                            }

                            @Override
                            public boolean isLongPressDragEnabled() {
                                // A long press on any draggable row starts a drag; no separate
                                // handle is used.
                                return true;
                            }
                        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        // A finger lift also runs rebuildItems, which does nothing unless a
                        // collapse is pending. Returning false lets the list handle every touch as
                        // usual.
                        if (e.getAction() == MotionEvent.ACTION_UP) {
                            AccEditActivity.rebuildItems(AccEditActivity.this);
                        }
                        return false;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
                    }
                });

        if (savedInstanceState != null) {
            // After recreation, the saved task JSON is fed back through the edit path by rewriting
            // the intent, so handleIntent rebuilds the rows from it. A task already held by
            // SchemeRepository still takes precedence there.
            String editingTaskJson = savedInstanceState.getString("editing_value");
            if (!TextUtils.isEmpty(editingTaskJson)) {
                getIntent().putExtra("scheme", editingTaskJson);
                getIntent().setAction("edit");
            }
        }

        handleIntent(getIntent());
        // The flag is written before the dialog shows, so the tip appears only once even if the
        // dialog is dismissed.
        if (!PrefsHelper.instance
                .prefs
                .getBoolean("has_used_acc_editor", false)) {
            StringUtils.saveBoolean(
                    PrefsHelper.instance.prefs, "has_used_acc_editor", true);
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setMessage(com.braronor.quickly.R.string.acc_editor_doc_tip)
                            .setPositiveButton(com.braronor.quickly.R.string.go_doc, new AccessibilityHelpListener(this))
                            .setNegativeButton(com.braronor.quickly.R.string.cancel, DismissListener.INSTANCE);
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_acc_edit, menu);
        // Only the run icon is tinted; a missing icon is left alone.
        MenuItem item = menu.findItem(R.id.run);
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate() keeps the tint from affecting other users of the same drawable.
            icon = DrawableCompat.wrap(icon.mutate());
            icon.setTint(Color.WHITE);
            item.setIcon(icon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls SchemeRepository.saveSelected whenever the activity is destroyed, including
        // destruction for recreation.
        SchemeRepository.INSTANCE.saveSelected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, home included, first rebuilds currentTask from the rows. pkgName
        // and startPage come from the header's task, then each valid main action is added in row
        // order. With no rows, or a header without a task, an empty AccTask is used.
        AccTask rebuildTask = new AccTask();
        if (!(items == null || items.isEmpty())) {
            AccItem taskItem = items.get(0);
            if (!(taskItem == null || taskItem.task == null)) {
                rebuildTask.pkgName = taskItem.task.pkgName;
                rebuildTask.startPage = taskItem.task.startPage;
                for (int i = 1; i < items.size(); i++) {
                    AccItem row = items.get(i);
                    // Invalid main actions stay as rows but are left out of the queue. Only kept
                    // actions have their invalid extras pruned.
                    if (!(row == null ||
                            row.action == null ||
                            !row.action.valid() ||
                            row.extraActionIndex != -1)) {
                        rebuildTask.actionQueue.add(row.action);
                        Iterator<AccAction> iterator = row.action.extraActions.iterator();
                        while (iterator.hasNext()) {
                            if (!iterator.next().valid()) {
                                iterator.remove();
                            }
                        }
                    }
                }
                // The extra rows are made again from the shortened lists, with their new indexes.
                Iterator<AccItem> rows = items.iterator();
                while (rows.hasNext()) {
                    if (rows.next().extraActionIndex >= 0) {
                        rows.remove();
                    }
                }
                // Every extra row is gone at this point, which is the state rebuildItems expects.
                pendingUpdate = true;
                rebuildItems(this);
            }
        }
        currentTask = rebuildTask;
        switch (item.getItemId()) {
            case android.R.id.home:
                // If the task is unchanged, this falls through to the superclass handling of home.
                // Otherwise the confirm dialog is shown and the event is consumed.
                if (originalJson.equals(UrlUtils.accessibilityKey(currentTask.toJson()))) {
                    break;
                }
                showLeaveDialog();
                return true;
            case R.id.preview:
                // totalActionCount counts main actions only; extras are not added to it.
                currentTask.totalActionCount = currentTask.actionQueue.size();
                String json = currentTask.toPrintingJson();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.preview)
                        .setMessage(json)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                break;
            case R.id.run:
                // Run and save use the same accessibilityKey form of the JSON that originalJson
                // and the saved state use.
                SchemeItem.launchScheme(this, UrlUtils.accessibilityKey(currentTask.toJson()));
                break;
            case R.id.save:
                Intent data = new Intent();
                data.putExtra(
                        "scheme",
                        UrlUtils.accessibilityKey(currentTask.toJson()));
                // The caller gets the scheme under the same "scheme" key that an edit intent is
                // read from.
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For the select actions, the "index" extra must be a valid row position, or the intent is
     * ignored. Rows are not rebuilt for these actions; only the one row is redrawn.
     */
    public final void handleIntent(Intent intent) {
        List<AccItem> newItems;
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // select_id, select_position and edit; any other or empty action finishes the activity.
            if (action.equals("select_id")) {
                String idStr = intent.getStringExtra("id");
                int pos = intent.getIntExtra("index", -1);
                if (pos >= 0 && pos < items.size()) {
                    AccAction selected = items.get(pos).getSelectedAction();
                    // The chosen id is stored even when it is empty or absent; the toast below
                    // only reports that case.
                    selected.actionContent = idStr;
                    String pageKeyStr = intent.getStringExtra("pageKey");
                    if (!TextUtils.isEmpty(pageKeyStr)) {
                        // unflattenFromString returns null for a string without a '/' separator,
                        // and pageKey then becomes null.
                        selected.pageKey = ComponentName.unflattenFromString(pageKeyStr);
                    }
                    adapter.notifyItemChanged(pos);
                    if (TextUtils.isEmpty(idStr)) {
                        Toast.makeText(this, R.string.not_find_id_tip, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else if (action.equals("select_position")) {
                int[] position = intent.getIntArrayExtra("location");
                // Anything other than a two-element array is ignored.
                if (position != null && position.length == 2) {
                    int index = intent.getIntExtra("index", -1);
                    if (index >= 0 && index < items.size()) {
                        AccAction selected = items.get(index).getSelectedAction();
                        // Example: location {120, 480} is stored as "120,480".
                        selected.actionContent = position[0] + "," + position[1];
                        String pageKeyStr = intent.getStringExtra("pageKey");
                        if (!TextUtils.isEmpty(pageKeyStr)) {
                            selected.pageKey = ComponentName.unflattenFromString(pageKeyStr);
                        }
                        adapter.notifyItemChanged(index);
                    }
                }
            } else if (action.equals("edit")) {
                // A task already held by SchemeRepository wins over the intent's scheme extra.
                AccTask accTask = SchemeRepository.INSTANCE.getAccTask();
                if (accTask == null) {
                    String scheme = intent.getStringExtra("scheme");
                    if (TextUtils.isEmpty(scheme)) {
                        accTask = new AccTask();
                    } else {
                        // Only the fragment part of the scheme string is parsed. A missing extra
                        // or an empty fragment starts a new empty task.
                        scheme = UrlUtils.getFragment(scheme);
                        if (TextUtils.isEmpty(scheme)) {
                            accTask = new AccTask();
                        } else {
                            accTask = AccTask.parseUnStrict(scheme);
                        }
                    }
                }

                // If lenient parsing returns null, nothing is loaded and the rows stay as they
                // were.
                if (accTask != null) {
                    currentTask = accTask;
                    // The repository holds this same task object.
                    SchemeRepository.INSTANCE.accTask = accTask;
                    // Baseline for the unsaved-change checks, taken before any edit.
                    originalJson = UrlUtils.accessibilityKey(currentTask.toJson());

                    List<AccItem> targetItems = items;
                    AccTask task = currentTask;
                    newItems = new ArrayList<>();

                    if (task != null) {
                        // The header row, of type 0, holds the whole task.
                        AccItem taskItem = new AccItem(0);
                        taskItem.task = task;
                        newItems.add(taskItem);

                        for (AccAction step : task.actionQueue) {
                            AccItem stepItem = new AccItem();
                            stepItem.type = step.action + 100;
                            stepItem.action = step;
                            stepItem.task = task;
                            newItems.add(stepItem);

                            if (!step.extraActions.isEmpty()) {
                                for (int idx = 0; idx < step.extraActions.size(); idx++) {
                                    AccAction extra = step.extraActions.get(idx);
                                    AccItem extraItem = new AccItem();
                                    extraItem.extraActionIndex = idx;
                                    extraItem.type = extra.action + 100;
                                    // Extra rows point at the parent step, not at the extra;
                                    // extraActionIndex selects which extra they show.
                                    extraItem.action = step;
                                    newItems.add(extraItem);
                                }
                            }
                        }
                    }

                    AccItem emptyItem = new AccItem(-1);
                    // The add row always goes after every action and extra row.
                    newItems.add(emptyItem);
                    // The rows are appended to whatever items already holds.
                    targetItems.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running editor is handled the same way as the launch intent.
        handleIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AccTask task = currentTask;
        if (task != null) {
            // Stored under the key that onCreate reads back after recreation.
            outState.putString(
                    "editing_value", UrlUtils.accessibilityKey(task.toJson()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation, so the bar casts no shadow.
            actionBar.setElevation(0.0f);
        }
    }

    /**
     * Continue editing only dismisses the dialog; the leave button is handled by
     * CancelDialogListener with this activity.
     */
    public final void showLeaveDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(com.braronor.quickly.R.string.not_save)
                        .setMessage(com.braronor.quickly.R.string.not_save_confirm_exit)
                        .setPositiveButton(com.braronor.quickly.R.string.continue_editing, null)
                        .setNegativeButton(com.braronor.quickly.R.string.leave, new CancelDialogListener(this));
        builder.show();
    }

    /**
     * Receives a result for request code 1 and writes its scheme extra into the callback's sheet
     * input.
     */
    public static class ResultFragment extends Fragment {
        public AccEditActivity.ResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Ignored unless a callback is set and the result is RESULT_OK. The callback must be a
            // SchemeEditCallback, or the cast below fails.
            if (this.callback != null && resultCode == RESULT_OK) {
                String scheme;
                if (data != null && requestCode == 1) {
                    scheme = data.getStringExtra("scheme");
                    ((SchemeEditCallback) callback).sheet.actionInput.setText(scheme);
                }
            }
        }
    }
}
