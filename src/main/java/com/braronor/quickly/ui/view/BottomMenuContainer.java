/*
 * Builds a bottom menu bar in code: a 5 dp shadow strip on top and, below it, a horizontal,
 * centered, clickable LinearLayout with an almost opaque light background. The container starts
 * GONE. MenuItemHolder inflates one item view for an ItemInfo into a parent, gives it weight 1 so
 * all items share the width equally, and sends its clicks to a BottomMenuClickListener built with
 * the holder.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronor.quickly.R;

import app.data.ItemInfo;
import app.ui.card.handler.BottomMenuClickListener;
import app.ui3.AppUtils;

public class BottomMenuContainer extends FrameLayout {
    public LinearLayout menuLayout;

    public BottomMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        initViews();
    }

    public final void initViews() {
        View shadowView = new View(getContext());
        shadowView.setBackgroundResource(R.drawable.top_shadow);
        int dp5 = AppUtils.dpToPx(5, getResources().getDisplayMetrics());
        // The shadow keeps full width and a 5 dp height and sits at the top of the frame.
        addView(shadowView, LayoutParams.MATCH_PARENT, dp5);

        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The alpha byte 0xfa is 250 of 255, so the bar is nearly opaque.
        menuLayout.setBackgroundColor(0xfafefefe);
        // A clickable view consumes touches, so taps on empty bar space do not fall through to
        // views behind it.
        menuLayout.setClickable(true);
        menuLayout.setGravity(Gravity.CENTER);
        LayoutParams horiLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A top margin equal to the shadow height puts the menu strip directly under the shadow
        // instead of under it in z-order.
        horiLP.topMargin = dp5;
        horiLP.gravity = Gravity.BOTTOM;
        addView(menuLayout, horiLP);

        setVisibility(GONE);
    }

    /**
     * Reports the menu strip's height without the shadow; it is 0 until the strip has been laid
     * out.
     */
    public int getContentHeight() {
        return menuLayout.getHeight();
    }

    public static class MenuItemHolder {
        public ItemInfo item;
        public View view;
        public TextView textView;
        public ImageView iconView;

        public MenuItemHolder(ItemInfo item, ViewGroup parent) {
            this.item = item;
            this.view = View.inflate(parent.getContext(), R.layout.menu_item_with_text_hori, null);
            // Width 0 with weight 1 lets the LinearLayout split its width evenly, so four items in
            // a 1080 px bar get 270 px each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            parent.addView(view, lp);
            view.setOnClickListener(new BottomMenuClickListener(this));
            textView = view.findViewById(R.id.text);
            iconView = view.findViewById(R.id.icon);
            // The tag lets code holding only the item view get back to this holder and its
            // ItemInfo.
            view.setTag(this);
        }
    }
}
