/*
 * Slides a content view up and down over this layout, driven by a translation shift where 0 leaves
 * the content in place and 1 pushes it down by its own height, with an optional dimmed background
 * behind it. A single ObjectAnimator changes the shift through the static property for both show
 * and hide, and the drag handler moves the same target while the user drags. An animated hide ends
 * in close(), which detaches this view from its parent and notifies the close listener.
 * contentView must be set before measure, layout or any shift change, because those methods use it
 * directly.
 */
package app.sheet.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.core.graphics.ColorUtils;

import app.core.main.ui.anim.AnimUtils;
import app.core.main.ui.anim.Interpolators;
import app.core.main.ui.anim.ViewAnimatorHelper;
import app.ui.gesture.DragTouchHandler;
import app.ui3.AppUtils;

public abstract class AnimatedSheetLayout extends SheetFrameLayout implements DragTouchHandler.TranslationTarget {
    /**
     * Animator writes go through setTranslationShift, so the content translation and the
     * background dim always change together.
     */
    public static Property<AnimatedSheetLayout, Float> translationShiftProperty = new SheetLayoutProperty();
    public final DragTouchHandler dragHelper;
    public final ObjectAnimator animator;
    public final boolean drawsBackground;
    public Interpolator interpolator;
    public int backgroundColor;
    public View contentView;
    public CloseListener closeListener;
    public float translationShift;
    public boolean touchDisabled;

    public AnimatedSheetLayout(Context context, AttributeSet attributeSet, int i, boolean showBackground) {
        super(context, attributeSet, i);
        this.backgroundColor = 0;
        // Starts at 1, fully pushed down, so the first show slides in from below; in the layout
        // editor it starts at 0 so the content is visible.
        this.translationShift = this.isInEditMode()? 0.0F:1.0F;
        this.drawsBackground = showBackground;
        this.interpolator = Interpolators.DRAG_SETTLE;
        // This layout is the drag handler's translation target, and dragging is limited to the
        // vertical axis.
        this.dragHelper = new DragTouchHandler(context, this, DragTouchHandler.VERTICAL_AXIS);
        PropertyValuesHolder[] holders;
        // The animator starts with no values; show and hide set the target each time.
        holders = new PropertyValuesHolder[0];
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holders);
        objectAnimator.addListener(AnimUtils.trackingListener);
        new ViewAnimatorHelper(objectAnimator, this);
        this.animator = objectAnimator;
        // After any show or hide animation ends, the drag state goes back to IDLE, so isIdle() is
        // true again for the next touch or hide.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                dragHelper.setState(DragTouchHandler.DragState.IDLE);
            }
        });
    }

    public void hide(boolean animated) {
        // A non-animated hide stops any running animation, jumps straight to the hidden position
        // and closes at once.
        if(this.shown && !animated) {
            this.animator.cancel();
            this.setTranslationShift(1.0F);
            this.close();
        } else if(this.shown && !this.animator.isRunning()) {
            this.animator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(translationShiftProperty, 1.0F)});
            // close runs when this hide animation finishes.
            this.animator.addListener(new HideOnAnimationEnd(this));
            ObjectAnimator hideAnimator;
            Interpolator hideInterpolator;
            // When idle, the hide was not started by a drag, so it gets a fixed 300 ms and the
            // HIDE curve. Otherwise it continues from the drag with the drag-settle interpolator
            // and the animator's current duration.
            if(this.dragHelper.isIdle()) {
                hideAnimator = this.animator.setDuration(300L);
                hideInterpolator = Interpolators.HIDE;
            } else {
                hideAnimator = this.animator;
                hideInterpolator = this.interpolator;
            }

            hideAnimator.setInterpolator(hideInterpolator);
            this.animator.start();
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if(touchDisabled) {
            result = false;
        } else {
            // The handler is given 2 when idle and 0 otherwise.
            byte allowedDirections = 0;
            if(dragHelper.isIdle()) {
                allowedDirections = 2;
            }
            dragHelper.allowedDirections = allowedDirections;
            dragHelper.reverseSettle = false;
            dragHelper.onTouchEvent(event);

            // Touches are intercepted only once the handler is dragging or settling, so children
            // still receive taps until a drag begins.
            DragTouchHandler.DragState state = dragHelper.state;
            if(state == DragTouchHandler.DragState.DRAGGING || state == DragTouchHandler.DragState.SETTLING) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.dragHelper.onTouchEvent(event);
        // A tap above the content while idle hides the sheet.
        if(event.getAction() == MotionEvent.ACTION_UP && this.dragHelper.isIdle() && event.getY() < contentView.getTop()) {
            hide(true);
        }
        // Every touch is consumed, so touches never reach views behind the sheet.
        return true;
    }

    public void close() {
        // Cleared first so that a later show call passes its shown check again.
        this.shown = false;
        AppUtils.hideKeyboard(this);
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        CloseListener listener = this.closeListener;
        if(listener != null) listener.onClose();
    }

    public void show(boolean animated) {
        // Show is ignored while the sheet is already shown or any animation is running, including
        // a hide in progress.
        if(!shown && !animator.isRunning()) {
            shown = true;
            if(!animated) {
                setTranslationShift(0.0f);
            } else {
                animator.setValues(PropertyValuesHolder.ofFloat(translationShiftProperty, 0.0f));
                animator.setInterpolator(Interpolators.SHOW);
                animator.start();
            }
        }

    }

    public void dispatchDraw(Canvas canvas) {
        // The background colour is drawn before the children, so it stays behind the content.
        if(drawsBackground) {
            canvas.drawColor(backgroundColor);
        }
        super.dispatchDraw(canvas);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The shift is reapplied after layout because the translation depends on the content
        // height, which may have changed.
        setTranslationShift(translationShift);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Limits the content to three quarters of this layout's height. For a 2000 px layout the
        // limit is 1500, so an 1800 px content view is measured again at exactly 1500 px, keeping
        // its measured width.
        int maxHeight = (int) (getMeasuredHeight() * 3 / 4f);
        if (contentView.getMeasuredHeight() > maxHeight) {
            int widthSpec = MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            contentView.measure(widthSpec, heightSpec);
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setTranslationShift(float f) {
        this.translationShift = f;
        View view = contentView;
        // For example, a shift of 0.5 on 800 px of content moves it 400 px down.
        view.setTranslationY(f * view.getHeight());

        if (drawsBackground) {
            // The alpha is 150 × (1 − f): 150 when fully shown, 75 at a shift of 0.5 and 0 when
            // hidden. The RGB part of backgroundColor is kept, and since it starts at 0 the dim is
            // black.
            backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, (int) (150 * (1.0f - f)));
            invalidate();
        }
    }

    /**
     * Called at the end of close, after this view has been removed from its parent.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Animator property named "translationShift". It reads the field directly and writes through
     * setTranslationShift.
     */
    private static class SheetLayoutProperty extends Property<AnimatedSheetLayout, Float> {
        SheetLayoutProperty() {
            super(Float.class, "translationShift");
        }

        @Override
        public Float get(AnimatedSheetLayout layout) {
            return layout.translationShift;
        }

        @Override
        public void set(AnimatedSheetLayout layout, Float value) {
            layout.setTranslationShift(value);
        }
    }
}
