/*
 * Builds and shows the overflow menu for a notification group card. On click it takes the group at
 * the holder's position, assembles toggle, edit, style and delete entries whose listeners act on
 * that group and position, and opens a MenuSheet with them in the activity's root layout. Nothing
 * happens once the fragment reports its activity dead.
 */
package app.ui.card.handler;

import android.content.Context;
import android.view.View;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;
import app.tabs.DeleteGroupAction;
import app.tabs.EditGroupSheetAction;
import app.tabs.NotificationGroupFragment;
import app.tabs.OpenEditorAction;
import app.tabs.ToggleGroupMenuItem;
import app.tabs.ToggleGroupAction;
import app.util.text.StringUtils;

import java.util.ArrayList;

public final class ItemMenuClickListener implements View.OnClickListener {

    public final NotificationGroupCard card;

    @Override public final void onClick(View view) {
        // The card's menuClickListener must be a GroupViewHolder; it supplies both the fragment
        // and the position used below.
        NotificationGroupFragment.GroupViewHolder viewHolder = (NotificationGroupFragment.GroupViewHolder) card.menuClickListener;
        NotificationGroupFragment fragment = viewHolder.fragment;

        // Later steps need the fragment's context and requireActivity, so they run only while the
        // activity is alive.
        if (!fragment.isActivityDead()) {
            int position = viewHolder.getPosition();
            ArrayList<ItemInfo> actions = new ArrayList<>();
            // position indexes fragment.groups directly, so it must match the order of that list.
            QuicklyNotifier groupData = fragment.groups.get(position);

            ItemInfo info = new ToggleGroupMenuItem(viewHolder, groupData);
            info.listener = new ToggleGroupAction(viewHolder, groupData, position);
            actions.add(info);

            info = new ItemInfo();
            int overflowStrRes = R.string.edit;
            Context ctx = fragment.getContext();
            info.name = ctx.getString(overflowStrRes);
            int overflowIcon = R.drawable.ic_menu_edit;
            info.iconRes = overflowIcon;
            info.listener = new EditGroupSheetAction(viewHolder, groupData, position);
            // The edit and style entries are not added here directly; they reach actions only
            // through addAndCreate, while delete is added explicitly below.
            ItemInfo addInfo = StringUtils.addAndCreate(actions, info);
            addInfo.name = QuicklyApp.instance.getString(R.string.style);
            int addItemIcon = R.drawable.ic_menu_style;
            addInfo.iconRes = addItemIcon;
            addInfo.listener = new OpenEditorAction(viewHolder, position, groupData);
            ItemInfo deleteInfo = StringUtils.addAndCreate(actions, addInfo);
            deleteInfo.name = fragment.getContext().getString(R.string.delete);
            int deleteItemIcon = R.drawable.ic_menu_delete;
            deleteInfo.iconRes = deleteItemIcon;
            deleteInfo.listener = new DeleteGroupAction(viewHolder, groupData, position);
            actions.add(deleteInfo);
            // The hosting activity must be a MainActivity for the cast.
            MenuSheet.inflateWithMenu(((MainActivity) viewHolder.fragment.requireActivity()).rootLayout, actions);
        }
    }

    public ItemMenuClickListener(NotificationGroupCard card) {
        this.card = card;
    }
}
