/*
 * Toolbar with a title, a summary and a menu container filled from ItemInfo objects. Each entry is
 * wired to an ActionClickListener for its item.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braronor.quickly.R;

import app.data.ItemInfo;
import app.ui.card.handler.ActionClickListener;

import java.util.List;
import app.util.ActivityUtils;

public class TopToolbar extends ConstraintLayout {

    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public TextView summaryView;
    public LinearLayout menuContainer;

    public TopToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.inflate(getContext(), R.layout.top_toolbar, this);
        // Being clickable makes the toolbar consume touches, so taps on it do not reach the views
        // beneath.
        setClickable(true);
        setBackgroundColor(ActivityUtils.getThemeColor(getContext(), android.R.attr.colorPrimary));
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        menuContainer = findViewById(R.id.menu_container);
    }

    /**
     * Replaces all current entries. The container is cleared first, so repeated calls do not pile
     * up menus, and an empty list leaves no entries.
     */
    public void setMenus(List<ItemInfo> menus) {
        menuContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageView icon;
        for (ItemInfo menu : menus) {
            // Inflated with the container as parent for its layout params but not attached,
            // because addView below attaches it.
            View v = inflater.inflate(R.layout.top_toolbar_menu, menuContainer, false);
            ((TextView) v.findViewById(R.id.name)).setText(menu.getName());
            icon = v.findViewById(R.id.icon);
            // iconRes is used as a drawable resource id and must name one.
            icon.setImageResource(menu.getIconRes());
            v.setOnClickListener(new ActionClickListener(menu));
            menuContainer.addView(v);
        }
    }

    /**
     * Takes a string resource id. The String overload sets the text as given.
     */
    public void setSummary(int resId) {
        summaryView.setText(resId);
    }

    public void setSummary(String text) {
        summaryView.setText(text);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

}
