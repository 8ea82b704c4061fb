package c.y.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.h.j.k;
import c.h.j.m;
import c.h.j.v;

public class b implements k {
    public final ViewPager b;
    public final Rect a;

    public b(ViewPager pager) {
        this.b = pager;
        this.a = new Rect();
    }

    @Override
    public v a(View view, v insets) {
        insets = m.l(view, insets);
        // When g() is true, the insets from m.l come back unchanged and no child is visited.
        if (insets.g()) {
            return insets;
        }
        final Rect tempRect = this.a;
        tempRect.left = insets.b();
        tempRect.top = insets.d();
        tempRect.right = insets.c();
        tempRect.bottom = insets.a();
        // keep the smallest insets reported by the children
        int count = b.getChildCount();
        // Each child gets the parent's full insets, not the reduced ones. Per side the smallest
        // value wins: top 60 with children at 60 and 0 yields 0.
        for (int i = 0; i < count; i++) {
            v childInsets = m.d(
                    b.getChildAt(i), insets);
            tempRect.left = Math.min(
                    childInsets.b(), tempRect.left);
            tempRect.top = Math.min(
                    childInsets.d(), tempRect.top);
            tempRect.right = Math.min(
                    childInsets.c(), tempRect.right);
            tempRect.bottom = Math.min(
                    childInsets.a(), tempRect.bottom);
        }
        return insets.h(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    }
}
