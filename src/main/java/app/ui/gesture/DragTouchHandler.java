/*
 * Tracks a drag along one axis and turns it into a translation shift on an AnimatedSheetLayout,
 * then on release either hides the sheet or animates it back. onTouchEvent keeps the pointer
 * origin, offset and a smoothed velocity, and moves to DRAGGING once the slop and direction tests
 * pass. setState picks the drag start and, on SETTLING, the animation. The listener must be an
 * AnimatedSheetLayout, as both methods cast it.
 */
package app.ui.gesture;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.sheet.task.AnimatedSheetLayout;
import app.core.main.ui.anim.Interpolators;

public class DragTouchHandler {

    public final TranslationTarget listener;
    public final float touchSlop;
    public PointerAxis axis;

    /**
     * Bit mask of ALLOWED_DIRECTION_NEGATIVE (1) and ALLOWED_DIRECTION_POSITIVE (2); while it is
     * 0, no drag can ever start.
     */
    public int allowedDirections;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public DragState state = DragState.IDLE;

    public final PointF downPoint = new PointF();
    public final PointF lastPoint = new PointF();
    public float offset;
    public float lastTranslation;
    public float velocity;
    // drag start offset
    public float dragStart;
    public long lastEventTime;
    /**
     * When true, a new touch down during SETTLING switches straight back to DRAGGING with a zero
     * drag start.
     */
    public boolean reverseSettle;

    public DragTouchHandler(Context context, TranslationTarget listener, PointerAxis axis) {
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
        this.listener = listener;
        this.axis = axis;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downPoint.set(event.getX(), event.getY());
                lastPoint.set(downPoint);
                lastTranslation = offset = velocity = 0;
                // setState still sees the old SETTLING state, so this re-grab gets dragStart 0
                // instead of the touch slop.
                if (state == DragState.SETTLING && reverseSettle) {
                    setState(DragState.DRAGGING);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state == DragState.DRAGGING) {
                    setState(DragState.SETTLING);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                int id = event.getPointerId(index);

                // When the tracked finger lifts, tracking moves to index 1 or 0, and downPoint is
                // shifted by the travel so far. For example, down (100,100), last (100,160) and a
                // new finger at (200,300) give down (200,240), so the offset stays 60.
                if (id == activePointerId) {
                    index = index == 0 ? 1 : 0;
                    downPoint.set(
                            event.getX(index) - (lastPoint.x - downPoint.x),
                            event.getY(index) - (lastPoint.y - downPoint.y));
                    lastPoint.set(event.getX(index), event.getY(index));
                    activePointerId = event.getPointerId(index);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return true;
                }

                offset = axis.getSignedDistance(event, pointerIndex, downPoint);
                float displacement = axis.getSignedDistance(event, pointerIndex, lastPoint);
                long time = event.getEventTime();
                long previousTime = lastEventTime;
                lastEventTime = time;
                float diff = time - previousTime;
                float currentVelocity = diff > 0 ? displacement / diff : 0;

                // A near-zero velocity takes the new reading directly. Otherwise it is blended
                // with weight diff / (diff + 15.9), so a 16 ms gap weights the new reading about
                // 0.5.
                if (Math.abs(velocity) < 0.001f) {
                    velocity = currentVelocity;
                } else {
                    float weight = diff / (diff + 100f / (2f * (float) Math.PI));
                    velocity = (1f - weight) * velocity + weight * currentVelocity;
                }

                if (state != DragState.DRAGGING) {
                    float crossDistance = axis.getAbsDistance(event, pointerIndex, downPoint);
                    boolean directionMatch = ((allowedDirections & ALLOWED_DIRECTION_POSITIVE) > 0 && offset > 0)
                            || ((allowedDirections & ALLOWED_DIRECTION_NEGATIVE) > 0 && offset < 0);

                    // Drags only when |offset| is at least both the slop and the cross-axis
                    // distance and its sign is allowed. With slop 24, offset 30 and cross 10 it
                    // drags; with cross 40 it does not.
                    boolean shouldDrag = !(Math.max(crossDistance, touchSlop) > Math.abs(offset)) && directionMatch;
                    if (shouldDrag) {
                        setState(DragState.DRAGGING);
                    }
                }

                if (state == DragState.DRAGGING && offset != lastTranslation) {
                    lastTranslation = offset;
                    AnimatedSheetLayout sheet = (AnimatedSheetLayout) listener;
                    // Subtracting dragStart makes the shift begin at 0 where the slop was crossed:
                    // height 800, offset 424 and dragStart 24 give 400 / 800 = 0.5.
                    float height = sheet.contentView.getHeight();
                    // clamp the shift to the range [0, content height]
                    sheet.setTranslationShift(Math.max(0f, Math.min(offset - dragStart, height)) / height);
                }

                lastPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                break;
        }
        return true;
    }

    public final void setState(DragState state) {
        if (state == DragState.DRAGGING) {
            // Reads this.state before it is replaced, so a re-grab while settling starts at 0;
            // otherwise dragStart is plus or minus the touch slop, following the offset's sign.
            if (this.state == DragState.SETTLING && reverseSettle) {
                dragStart = 0;
            } else {
                dragStart = offset > 0 ? touchSlop : -touchSlop;
            }
        }

        if (state == DragState.SETTLING) {
            float settleVelocity = velocity;
            // Hides on a positive fling over 1 px/ms or when the shift is past 0.5. Any other
            // release animates the shift back to 0 with SETTLE_BACK, timed by the current shift.
            boolean fling = Math.abs(settleVelocity) > 1;
            AnimatedSheetLayout sheet = (AnimatedSheetLayout) listener;
            if (fling && settleVelocity > 0 || sheet.translationShift > 0.5f) {
                // A speed over 10 px/ms picks the fast curve, and the duration uses the distance
                // left to hide, 1 minus the shift.
                sheet.interpolator = Math.abs(settleVelocity) > 10 ? Interpolators.FAST_FLING : Interpolators.SLOW_FLING;
                sheet.animator.setDuration(computeSettleDuration(settleVelocity, 1f - sheet.translationShift));
                sheet.hide(true);
            } else {
                sheet.animator.setValues(PropertyValuesHolder.ofFloat(AnimatedSheetLayout.translationShiftProperty, 0f));
                sheet.animator.setDuration(computeSettleDuration(settleVelocity, sheet.translationShift)).setInterpolator(Interpolators.SETTLE_BACK);
                sheet.animator.start();
            }
        }

        this.state = state;
    }

    /**
     * Marker type for the listener; since it is cast to AnimatedSheetLayout, any other
     * implementation throws on drag or settle.
     */
    public interface TranslationTarget {}

    public enum DragState {
        IDLE,
        DRAGGING,
        SETTLING
    }

    private static final int ALLOWED_DIRECTION_NEGATIVE = 1 << 0;
    private static final int ALLOWED_DIRECTION_POSITIVE = 1 << 1;

    private static final long DEFAULT_SETTLE_DURATION = 1200L;

    /**
     * Halves the speed and floors it at 2, then scales 1200 ms by it and by progress floored at
     * 0.2, never below 100 ms. Velocity 8 with progress 0.5 gives 1200 / 4 * 0.5 = 150, and
     * velocity 40 with 0.3 gives 18, raised to 100.
     */
    public static long computeSettleDuration(float velocity, float progressToSettle) {
        velocity = Math.max(2f, Math.abs(velocity * 0.5f));
        return (long) Math.max(100f, DEFAULT_SETTLE_DURATION / velocity * Math.max(0.2f, progressToSettle));
    }

    public boolean isIdle() {
        return state == DragState.IDLE;
    }

    public static final PointerAxis VERTICAL_AXIS = new PointerAxis() {
        @Override
        public float getAbsDistance(MotionEvent event, int idx, PointF down) {
            return Math.abs(event.getX(idx) - down.x);
        }
        @Override
        public float getSignedDistance(MotionEvent event, int idx, PointF down) {
            return event.getY(idx) - down.y;
        }
    };

    public static abstract class PointerAxis {
        public abstract float getAbsDistance(MotionEvent event, int idx, PointF down);
        public abstract float getSignedDistance(MotionEvent event, int idx, PointF down);
    }
}
