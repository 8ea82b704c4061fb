/*
 * Keeps two matching records of the path: the names in path and one TextView child per name. They
 * are added and removed together, so child index i is always entry i. onClick relies on that match
 * to find the tapped entry, then calls removeLastItem until that entry is last. The listener
 * therefore hears one count for each entry removed.
 */
package com.braronor.quickly.welbedor.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the category path as one row of names, e.g. "Category > Tools > Files". Pressing a name
 * takes the entries after it off the path, one by one as back does, and the listener hears of each;
 * back at the root entry the indicator hides.
 */
public class CustomPathIndicator extends LinearLayout implements View.OnClickListener {

    public final List<String> path = new ArrayList<>();
    public IndicatorListener listener;

    public CustomPathIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.listener = listener;
    }

    public int getStackCount() {
        return path.size();
    }

    public void addPathItem(String name) {
        TextView item = new TextView(getContext());
        // Only the first entry has no separator. For example, adding Category then Tools gives the
        // texts "Category" and " > Tools".
        item.setText(path.isEmpty() ? name : " > " + name);
        item.setTextSize(15);
        item.setPadding(0, 16, 0, 16);
        item.setOnClickListener(this);
        path.add(name);
        addView(item);
    }

    public void removeLastItem() {
        // Needs a non-empty path; on an empty one, remove(-1) throws.
        path.remove(path.size() - 1);
        removeViewAt(getChildCount() - 1);
        // With at most the root left, the row hides. For example, with three entries, tapping
        // Category removes two and hides the row after the second removal.
        if (path.size() <= 1) {
            setVisibility(GONE);
        }
        if (listener != null) {
            listener.onItemRemoved(path.size());
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        // Tapping the last entry removes nothing, because the path size already equals index + 1.
        while (path.size() > index + 1) {
            removeLastItem();
        }
    }

    public interface IndicatorListener {
        /**
         * An entry was taken off the path; count entries are left.
         */
        void onItemRemoved(int count);
    }
}
