/*
 * Base holder for rows in the action editor list. It keeps the row root and offers helpers that
 * subclasses use while binding: a context lookup, a visibility toggle that searches a container or
 * the root, and a start-margin switch for indenting extra-action rows. Each subclass supplies bind
 * to fill the row from an AccItem.
 */
package app.pelvatro.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.QuicklyApp;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.ui3.AppUtils;

public abstract class BaseActionViewHolder extends RecyclerView.ViewHolder {
    public View itemRoot;

    public BaseActionViewHolder(View itemView) {
        super(itemView);
        this.itemRoot = itemView;
    }

    public abstract void bind(AccItem item, CallbackHolder callback);

    public Context getContext() {
        return itemView.getContext();
    }

    public void setChildVisible(View container, int id, boolean visible) {
        // A null container means the lookup starts at the row root.
        if (container == null) {
            container = itemRoot;
        }
        View target = container.findViewById(id);
        // An id that is not in the layout is ignored and does not throw.
        if (target != null) {
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setIndented(boolean indented) {
        // The row's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams();
        int margin;
        if (indented) {
            margin = AppUtils.dpToPx(36.0F, QuicklyApp.instance.getResources().getDisplayMetrics());
        } else {
            // not indented: the start margin mirrors the end margin
            margin = lp.getMarginEnd();
        }
        lp.setMarginStart(margin);
        // The changed margin does not take effect until the row is laid out again.
        itemRoot.requestLayout();
    }
}
