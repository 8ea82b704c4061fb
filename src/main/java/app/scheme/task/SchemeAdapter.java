/*
 * Feeds a RecyclerView from a list of ListItem rows in which group headers and scheme rows are
 * interleaved in display order. View types combine the row kind with the fragment's displayStyle,
 * and onCreateViewHolder decodes them to pick a layout. Binding reads activity.currentPage: page 0
 * shows group menus, page 1 shows drag handles, and page 2 shows selection with selected rows
 * shrunk. Header clicks and long presses come back through a GroupListener made per holder.
 * toggleGroupExpand edits the list, notifies the view and saves non-ungrouped groups on the
 * database thread.
 */
package app.scheme.task;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.DbWorker;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one flat list in which a group header is followed by its rows only while the group
 * is expanded; toggleGroupExpand keeps the list in that shape.
 */
public class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SchemeViewHolder.ListActionHost {
    /**
     * Created from the first parent's context on the first onCreateViewHolder call and reused for
     * every later inflation.
     */
    public LayoutInflater inflater;
    public final SchemeListFragment controller;
    public final MainActivity activity;
    /**
     * Positions given to and received from RecyclerView are indexes into this list.
     */
    public final List<ListItem> items;

    public SchemeAdapter(MainActivity mainActivity, List<ListItem> list, SchemeListFragment schemeGroupController) {
        this.activity = mainActivity;
        this.items = list;
        this.controller = schemeGroupController;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 2; scheme rows are 1 + 1000 × displayStyle, so style 7 gives 7001.
        // Folding the style in keeps holders inflated for an old style from being recycled into a
        // new one.
        return this.items.get(position).isGroup() ? 2 : (1 + (1000 * controller.displayStyle));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SchemeViewHolder) {
            ChildData child = (ChildData) this.items.get(position);
            int currentPage = this.activity.currentPage;
            SchemeViewHolder itemVH = (SchemeViewHolder) holder;
            float scale = getScale(controller.displayStyle);
            // A row shows as selected only on page 2 and only if the fragment's selectedItems
            // contains this ChildData.
            boolean selected = currentPage == 2 && this.controller.selectedItems.contains(
                    child);
            SchemeItem scheme = child.scheme;
            TextView titleView = itemVH.nameView;
            // The null checks let a layout leave out the name, content or icon view.
            if (titleView != null) {
                titleView.setText(scheme.label);
            }
            TextView uriView = itemVH.contentView;
            if (uriView != null) {
                uriView.setText(scheme.scheme);
            }
            ImageView iconView = itemVH.imageView;
            if (iconView != null) {
                iconView.setImageBitmap(scheme.icon);
            }
            // For a page outside 0 to 2, the container's selection and the row's scale stay as the
            // recycled holder left them.
            switch (currentPage) {
                case 0:
                case 1:
                    itemVH.container.setSelected(false);
                    itemVH.itemView.setScaleX(1.0F);
                    itemVH.itemView.setScaleY(1.0F);
                    break;
                case 2:
                    itemVH.container.setSelected(selected);
                    if (itemVH.container.isSelected()) {
                        // Selected rows shrink by getScale for the current style, for example to
                        // 0.95 for style 8.
                        itemVH.itemView.setScaleX(scale);
                        itemVH.itemView.setScaleY(scale);
                    } else {
                        itemVH.itemView.setScaleX(1.0F);
                        itemVH.itemView.setScaleY(1.0F);
                    }
                    break;
            }
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupVH = (GroupViewHolder) holder;
            GroupData group = (GroupData) this.items.get(position);
            int currentPage = this.activity.currentPage;
            groupVH.nameView.setText(group.schemeGroup.name);
            // The group menu shows only on page 0 and never for the ungrouped bucket; INVISIBLE,
            // unlike GONE, keeps the button's space so the header does not shift.
            boolean actionVisible = currentPage == 0 && !group.schemeGroup.isUngrouped();
            groupVH.actionMenu.setVisibility(actionVisible ? View.VISIBLE : View.INVISIBLE);

            // The handle is gone outside page 1, takes space but is hidden for the ungrouped
            // bucket, and shows for every other group.
            if (currentPage != 1) {
                groupVH.dragHandle.setVisibility(View.GONE);
            } else if (group.schemeGroup.isUngrouped()) {
                groupVH.dragHandle.setVisibility(View.INVISIBLE);
            } else {
                groupVH.dragHandle.setVisibility(View.VISIBLE);
            }

            // The arrow is at 0° when open and 180° when collapsed, the
            // same angles toggleGroupExpand animates to.
            if (group.schemeGroup.expanded) {
                groupVH.expandStatus.setRotation(0.0F);
            } else {
                groupVH.expandStatus.setRotation(180.0F);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        // Subtracting the style offset turns any scheme-row type back into 1; the header type
        // lands in default, since 2 − 7000 is not 1, and is matched by the inner switch.
        switch (viewType - (1000 * controller.displayStyle)) {
            case 1: {
                // Only styles 1, 2, 7 and 8 have scheme layouts; any other displayStyle throws
                // here.
                switch (this.controller.displayStyle) {
                    case 1:
                        layoutId = R.layout.item_scheme_icon_large;
                        break;
                    case 2:
                        layoutId = R.layout.item_scheme_icon_normal;
                        break;
                    case 7:
                        layoutId = R.layout.item_scheme_card_large;
                        break;
                    case 8:
                        layoutId = R.layout.item_scheme_card_normal;
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "unknown @ChooseViewTypeDialog.ViewType " + this.controller.displayStyle);
                }
                return this.createItemViewHolder(layoutId, parent);
            }
            default:
                switch (viewType) {
                    case 2: {
                        GroupViewHolder gvh = new GroupViewHolder(
                                this.inflater.inflate(R.layout.item_tab_scheme_group, parent, false));
                        // Each header gets its own listener, but it reads the adapter's current
                        // list and page on every call, so it stays correct after the holder is
                        // rebound.
                        gvh.listener = new GroupViewHolder.GroupListener() {
                            @Override
                            public boolean onLongPress(int position, GroupViewHolder viewHolder) {
                                // The long press is accepted only on page 1 for a real group. An
                                // expanded group is collapsed first so its rows leave the list
                                // before it moves, and returning true claims the press.
                                if (SchemeAdapter.this.activity.currentPage != 1) {
                                    return false;
                                }
                                GroupData group = this.groupAt(position);
                                if (group == null) {
                                    return false;
                                }
                                if (group.schemeGroup.isUngrouped()) {
                                    return false;
                                }
                                if (group.schemeGroup.expanded) {
                                    SchemeAdapter.this.toggleGroupExpand(group, viewHolder);
                                }
                                return true;
                            }

                            @Override
                            public GroupData groupAt(int position) {
                                // Out-of-range positions, including -1 for a detached holder, and
                                // scheme rows both give null.
                                if (position < 0 || position >= SchemeAdapter.this.items.size()) {
                                    return null;
                                }
                                ListItem item = SchemeAdapter.this.items.get(position);
                                if (!item.isGroup()) {
                                    return null;
                                }
                                return (GroupData) item;
                            }

                            @Override
                            public SchemeAdapter adapter() {
                                return SchemeAdapter.this;
                            }
                        };
                        return gvh;
                    }
                }
                throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    public final SchemeViewHolder createItemViewHolder(int layout, ViewGroup parent) {
        // The adapter passes itself as the holder's ListActionHost, which is how a scheme row
        // reaches showItemMenu.
        return new SchemeViewHolder(this.inflater.inflate(layout, parent, false), this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the scale for a selected row in the given display style; any unlisted style gets
     * 0.98.
     */
    public final float getScale(int type) {
        float f;
        switch (type) {
            default:
                f = 0.98F;
                break;
            case 1:
                f = 0.955F;
                break;
            case 2:
                f = 0.955F;
                break;
            case 7:
                f = 0.96F;
                break;
            case 8:
                f = 0.95F;
                break;
        }
        return f;
    }

    @Override
    public final void showItemMenu(View view, int position, SchemeItem scheme) {
        // Builds the sheet in a fixed order: start, copy, edit, desktop shortcut, launcher
        // shortcut, then delete.
        ArrayList<ItemInfo> menuItems = new ArrayList<>();

        ItemInfo start = new ItemInfo();
        start.name = view.getContext().getString(R.string.action_start);
        start.iconRes = R.drawable.ic_menu_start;
        start.listener = new LaunchSchemeAction(this, scheme);
        menuItems.add(start);

        ItemInfo copy = new ItemInfo();
        copy.name = view.getContext().getString(R.string.copy_scheme);
        copy.iconRes = R.drawable.ic_menu_copy;
        copy.listener = new CopySchemeAction(view, scheme);
        menuItems.add(copy);

        ItemInfo edit = new ItemInfo();
        edit.name = view.getContext().getString(R.string.edit);
        edit.iconRes = R.drawable.ic_menu_edit;
        edit.listener = new EditSchemeAction(this, scheme, position);
        menuItems.add(edit);

        ItemInfo createShortcut = new ItemInfo();
        createShortcut.name = view.getContext().getString(R.string.create_desktop_shortcut);
        createShortcut.iconRes = R.drawable.ic_menu_shortcut;
        createShortcut.listener = new CreateShortcutAction(this, scheme);
        menuItems.add(createShortcut);

        // Launcher app shortcuts exist from API level 25, so that entry is left out on older
        // systems.
        if (Build.VERSION.SDK_INT >= 25) {
            ItemInfo createLauncherShortcut = new ItemInfo();
            createLauncherShortcut.name = this.activity.getString(
                    R.string.add_to_launcher_longpress_shortcuts);
            createLauncherShortcut.iconRes = R.drawable.ic_menu_app_shortcuts;
            createLauncherShortcut.listener = new AddLauncherShortcutAction(this, scheme);
            menuItems.add(createLauncherShortcut);
        }

        ItemInfo delete = new ItemInfo();
        delete.name = view.getContext().getString(R.string.delete);
        delete.iconRes = R.drawable.ic_menu_delete;

        // The row at this position and the position itself are captured now and travel with the
        // delete action.
        ListItem groupItem = this.items.get(position);
        delete.listener = new DeleteMenuAction(this, scheme, view, groupItem, position);
        menuItems.add(delete);

        MenuSheet.inflateWithMenu(this.activity.rootLayout, menuItems);
    }

    public void toggleGroupExpand(GroupData group, GroupViewHolder gvh) {
        // childIndex is the slot just after the header. For a header at 3 with two schemes,
        // expanding inserts at 4 and 5 and notifies the range starting at 4 with count 2.
        int childIndex = this.items.indexOf(group) + 1;
        // expanded is read before it flips, so false here means the group is about to expand; the
        // notification gets the same start index and count.
        if (!group.schemeGroup.expanded) {
            this.items.addAll(childIndex, group.schemes);
            this.notifyItemRangeInserted(childIndex, group.schemes.size());
        } else {
            // removeAll finds the group's rows by identity, but the view is told they were the
            // block starting at childIndex, which is where expanding placed them.
            this.items.removeAll(group.schemes);
            this.notifyItemRangeRemoved(childIndex, group.schemes.size());
        }
        group.schemeGroup.expanded = !group.schemeGroup.expanded;
        // The ungrouped bucket's expanded state lives only in memory; other groups are saved by
        // GroupSaveTask on the database thread.
        if (!group.schemeGroup.isUngrouped()) {
            DbWorker.runOnDbThread(new GroupSaveTask(group));
        }
        // With no holder, the arrow is not animated; onBindViewHolder sets its angle on the next
        // bind.
        if (gvh != null) {
            gvh.expandStatus.animate().rotation(group.schemeGroup.expanded ? 0 : 180).start();
        }
    }
}
