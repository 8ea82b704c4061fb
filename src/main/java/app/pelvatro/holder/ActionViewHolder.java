/*
 * Binds one action row of the editor list. The constructor finds the views once; each bind then
 * attaches listeners that write switch, max-depth and delay changes into the selected AccAction
 * and shows its type, content and page key. A main row shows the extra-action bar at full margin,
 * while an extra-action row is indented and hides that bar. Subclasses change the layout through
 * isCompact and the content text through getContentString or bindText.
 */
package app.pelvatro.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.ui.view.CustomSeekBar;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

public class ActionViewHolder extends BaseActionViewHolder {
    public TextView tvActionType;
    public ViewGroup contentContainer;
    public TextView tvContent;
    public SwitchCompat switchWidget;
    public TextView tvPageKey;
    public CustomSeekBar seekBarMaxDeep;
    public LinearLayout llExtra;
    public CustomSeekBar seekBarDelay;

    public ActionViewHolder(View itemView) {
        super(itemView);
        tvActionType = itemView.findViewById(R.id.tv_action_type);
        contentContainer = itemView.findViewById(R.id.content_container);
        tvContent = contentContainer.findViewById(R.id.tv_content);
        switchWidget = contentContainer.findViewById(R.id.switchWidget);
        tvPageKey = itemView.findViewById(R.id.tv_page_key);
        seekBarMaxDeep = itemView.findViewById(R.id.csb_max_deep);
        llExtra = itemView.findViewById(R.id.ll_extra);
        seekBarDelay = itemView.findViewById(R.id.csb_delay);

        // isCompact is called from this constructor, so an override runs before the subclass's own
        // fields are set and must not depend on them.
        if (isCompact()) {
            switchWidget.setVisibility(View.GONE);
            seekBarMaxDeep.setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_extra_divider_line).setVisibility(View.GONE);
        } else {
            // The full layout keeps the switch and the divider line at their XML visibility and
            // shows only the depth bar explicitly.
            seekBarMaxDeep.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCompact() {
        return false;
    }

    @Override
    public void bind(final AccItem item, CallbackHolder callback) {
        AccAction action = item.getSelectedAction();
        // The placeholder label is kept when the action has no page key.
        String pageKey = getContext().getString(R.string.click_to_edit_page_key);

        // The listeners go on before the values, so a recycled row does not write this action's
        // values into the action it showed before.
        switchWidget.setOnCheckedChangeListener(new EqualsCheckListener(action));
        switchWidget.setChecked(action.isEquals);
        if (action.pageKey != null) {
            // A page key of package "a.b" and class "a.b.Main" displays as "a.b/.Main".
            pageKey = action.pageKey.flattenToShortString();
        }

        String actionType = AccItem.getTypeName(action.action);

        // an index inside the extra action list means this row shows an extra action
        if (item.extraActionIndex < 0 || item.extraActionIndex >= item.action.extraActions.size()) {
            setIndented(false);
            llExtra.setVisibility(View.VISIBLE);
            // "Clear all" shows only when the main action has at least one extra action.
            setChildVisible(llExtra, R.id.tv_extra_clear_all, !item.action.extraActions.isEmpty());
            llExtra.findViewById(R.id.tv_extra_clear_all).setOnClickListener(
                    new ExtraActionDeleteClick(this, callback)
            );
        } else {
            llExtra.setVisibility(View.GONE);
            // A null container makes the lookup start at the row root.
            setChildVisible(null, R.id.ll_extra_divider_line, false);
            setIndented(true);
        }

        // This listener is set on both branches, including rows where the bar is hidden.
        llExtra.findViewById(R.id.tv_extra_add_extra_action).setOnClickListener(
                new AddActionClick(this, callback)
        );

        tvActionType.setText(actionType);
        bindText(tvContent, item);
        tvPageKey.setText(pageKey);
        // The page-key picker receives the item, so the key it picks is applied to this row's
        // action.
        tvPageKey.setOnClickListener(new PageKeyPickClick(this, item, callback));
        itemView.findViewById(R.id.iv_close).setOnClickListener(
                new ActionRemoveClick(this, callback)
        );

        seekBarMaxDeep.setOnValueChangeListener(new MaxDeepSeekListener(action));
        seekBarMaxDeep.setProgress(action.maxDeep);

        // Only an index of exactly -1 shows and binds the delay bar; extra rows hide it.
        if (item.extraActionIndex == -1) {
            seekBarDelay.setVisibility(View.VISIBLE);
            seekBarDelay.setOnValueChangeListener(new DelaySeekListener(action));
            seekBarDelay.setProgress(action.delay);
        } else {
            // An out-of-range index such as 2 with two extras still shows the extra bar but hides
            // the delay bar, because only -1 passes this test.
            seekBarDelay.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses override this to supply content from somewhere other than actionContent.
     */
    public String getContentString(AccItem item) {
        return item.getSelectedAction().actionContent;
    }

    /**
     * Shows the row's content; the rows whose content is picked or typed override it.
     */
    public void bindText(TextView tv, AccItem item) {
        setContentText(tv, item);
    }

    /**
     * Called when the row goes away; a row with an open picker closes it.
     */
    public void onDetach() {
    }

    public void recycle() {
        // empty
    }

    /**
     * Empty or null content falls back to the type name of item.action, the row's main action. On
     * an extra row this label is the main action's type and not the selected action's type.
     */
    public void setContentText(TextView tv, AccItem item) {
        String contentStr = getContentString(item);
        if (TextUtils.isEmpty(contentStr)) {
            tv.setText(AccItem.getTypeName(item.action.action));
        } else {
            tv.setText(contentStr);
        }
    }
}
