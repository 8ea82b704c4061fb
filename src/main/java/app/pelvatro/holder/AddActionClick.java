/*
 * Asks the editing activity to show its add sheet, passing true and the tapped row's adapter
 * position.
 */
package app.pelvatro.holder;

import android.view.View;

import app.accedit.CallbackHolder;

import com.braronor.quickly.pelvatro.AccEditActivity;

// 添加Action配置
public final class AddActionClick implements View.OnClickListener {
    public final ActionViewHolder holder;
    public final CallbackHolder host;

    public AddActionClick(ActionViewHolder holder, CallbackHolder host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ActionViewHolder holder = this.holder;
        CallbackHolder host = this.host;
        int position = holder.getAdapterPosition();

        // The host must be an AccEditActivity; any other CallbackHolder fails this cast.
        AccEditActivity acc = (AccEditActivity) host;
        acc.showAddSheet(true, position);
    }
}
