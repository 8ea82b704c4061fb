/*
 * Binds a row whose value is chosen by pointing at the screen. The text shows the item's content
 * string or a hint, and a tap starts the pick through StartPageClick. ComponentPickerTask and
 * PositionChosenCallback write pickedComponent and pickingPosition during that pick. Binding hides
 * the switch, the max-depth seek bar and the divider, and shows the page-key text.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.floatselect.FloatWindowManager;

import com.braronor.quickly.R;

public class PageKeyViewHolder extends ActionViewHolder {

    public ComponentName pickedComponent;
    public boolean pickingPosition = false;

    public PageKeyViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindText(TextView tvPageKey, AccItem item) {
        String pageKey = getContentString(item);
        tvPageKey.setText(TextUtils.isEmpty(getContentString(item))
                                  ? getContext().getString(R.string.click_to_choose_position)
                                  : pageKey);
        tvPageKey.setOnClickListener(new StartPageClick(this, item, tvPageKey));
    }

    @Override
    public void onDetach() {
        // Closes the float picker only when this row opened it; ActionRemoveClick calls this
        // before deleting the row.
        if (pickingPosition) {
            pickingPosition = false;
            FloatWindowManager.getInstance().dismiss();
        }
    }

    @Override
    public void bind(AccItem item, CallbackHolder host) {
        super.bind(item, host);
        switchWidget.setVisibility(View.GONE);
        seekBarMaxDeep.setVisibility(View.GONE);
        tvPageKey.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.page_key_divider).setVisibility(View.GONE);
    }
}
