/*
 * Shows a dialog with two or three start-page options for the row and passes the chosen one to an
 * ItemActionHandler through a ChoiceClickListener.
 */
package app.pelvatro.holder;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.ChoiceClickListener;

import com.braronor.quickly.R;

import java.util.ArrayList;

public final class PackageOptionsClick implements View.OnClickListener {
    public final PackageViewHolder holder;
    public final AccItem item;
    public final CallbackHolder host;

    public PackageOptionsClick(PackageViewHolder holder, AccItem item, CallbackHolder host) {
        this.holder = holder;
        this.item = item;
        this.host = host;
    }

    /**
     * Expects item.task to be set; both places in PackageViewHolder that attach this listener have
     * already read it.
     */
    @Override
    public final void onClick(View view) {
        ArrayList<String> options = new ArrayList<>();
        options.add(holder.getContext().getString(R.string.edit_by_input));
        options.add(holder.getContext().getString(R.string.choose_from_local_scheme));
        // The third entry exists only when the task already has a package, so entries 0 and 1
        // always keep their positions.
        if (!TextUtils.isEmpty(item.task.pkgName)) {
            options.add(holder.getContext().getString(R.string.start_app_home_page));
        }
        new AlertDialog.Builder(holder.getContext())
                .setItems(
                        options.toArray(new String[0]),
                        new ChoiceClickListener(
                                new ItemActionHandler(holder, item, host)
                        )
                )
                .show();
    }
}
