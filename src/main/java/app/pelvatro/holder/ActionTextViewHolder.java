package app.pelvatro.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

import com.braronor.quickly.R;

/**
 * A row for editing the action text. It is the only holder here that shows the switch, labelled as
 * an exact match.
 */
public class ActionTextViewHolder extends ActionViewHolder {
    @Override
    public void bindText(TextView tvActionContent, final AccItem item) {
        String content = getContentString(item);
        // Empty content shows the tip text only on screen.
        tvActionContent.setText(TextUtils.isEmpty(getContentString(item))
                                        ? getContext().getString(R.string.acc_edit_text_tip)
                                        : content);
        // The listener is rebound on every bind, so it always points at the current item.
        tvActionContent.setOnClickListener(new ActionContentClick(this, item, tvActionContent));
    }

    public ActionTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(AccItem item, CallbackHolder host) {
        super.bind(item, host);
        this.switchWidget.setVisibility(View.VISIBLE);
        this.switchWidget.setText(R.string.exact_match);
    }
}
