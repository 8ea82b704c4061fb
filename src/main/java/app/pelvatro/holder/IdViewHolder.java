/*
 * Binds a row that locates a control by ID. The text shows the item's content string or a hint,
 * and a tap starts the ID pick through IdPickClick. pickedComponent and pickingId are written
 * during that pick and read by IdSelectCallback and onDetach. Binding hides the max-depth seek
 * bar, the switch and the page-key divider.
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

/**
 * 配置项：通过ID查找控件
 */
public class IdViewHolder extends ActionViewHolder {
    public ComponentName pickedComponent;
    public boolean pickingId = false;

    public IdViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindText(TextView tvId, final AccItem item) {
        String id = getContentString(item);
        tvId.setText(TextUtils.isEmpty(getContentString(item))
                             ? getContext().getString(R.string.click_to_select_id)
                             : id);
        tvId.setOnClickListener(new IdPickClick(this, tvId, item));
    }

    @Override
    public void onDetach() {
        // Closes the float window only if this row opened it; ActionRemoveClick calls this before
        // deleting the row.
        if (pickingId) {
            pickingId = false;
            FloatWindowManager.getInstance().dismiss();
        }
    }

    @Override
    public void bind(AccItem item, CallbackHolder host) {
        super.bind(item, host);
        seekBarMaxDeep.setVisibility(View.GONE);
        switchWidget.setVisibility(View.GONE);
        itemView.findViewById(R.id.page_key_divider).setVisibility(View.GONE);
    }
}
