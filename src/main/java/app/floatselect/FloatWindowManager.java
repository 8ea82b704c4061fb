/*
 * A process-wide singleton keeps at most one picker. The window manager, the bar and layer views
 * and the listener are shared state that showPicker fills, showLayer extends and dismiss clears.
 * Each way out goes through select or dismiss, and select reads the listener before dismiss clears
 * it, so the point is delivered once, after both windows are gone.
 */
package app.floatselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.QuicklyAccService;

/**
 * The overlay that picks a point on another app's screen. A small bar floats over the target app
 * while the user goes to the right screen; its pick button lays a clear layer over the whole
 * screen, and the next touch there gives the point. Cancel gives -1, -1. The windows are
 * accessibility overlays of QuicklyAccService, which the pickers have checked is running.
 */
public class FloatWindowManager {
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static FloatWindowManager instance;

    public WindowManager windowManager;
    public View barView;
    public View layerView;
    public PositionListener listener;

    public interface PositionListener {
        void onPositionSelected(int x, int y);
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Shows the bar; an earlier picker is closed first without an answer.
     */
    public void showPicker(Context context, PositionListener listener) {
        // Clearing first means that a second showPicker never leaves an older bar on screen; the
        // older listener is dropped without a call.
        dismiss();
        this.listener = listener;
        // The window manager comes from the accessibility service, not from the context, because
        // accessibility overlay windows are added through the service's own window manager.
        windowManager = (WindowManager) QuicklyAccService.instance.getSystemService(Context.WINDOW_SERVICE);
        barView = LayoutInflater.from(context).inflate(R.layout.float_position_picker, null);
        barView.findViewById(R.id.btn_pick).setOnClickListener(v -> showLayer(context));
        barView.findViewById(R.id.btn_cancel).setOnClickListener(v -> select(-1, -1));
        WindowManager.LayoutParams params = params(WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(barView, params);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showLayer(Context context) {
        // A repeated press of the pick button while the layer is up does nothing, so only one
        // layer is ever added.
        if (layerView != null) {
            return;
        }
        layerView = new View(context);
        // Partly transparent black shows that the layer is active while the app below stays
        // visible.
        layerView.setBackgroundColor(0x22000000);
        layerView.setOnTouchListener((v, event) -> {
            // Only lifting the finger picks the point; down and move events are consumed too, so
            // none reach the app below. Raw coordinates are rounded to whole pixels, for example
            // 540.6 becomes 541.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                select(Math.round(event.getRawX()), Math.round(event.getRawY()));
            }
            return true;
        });
        WindowManager.LayoutParams params = params(WindowManager.LayoutParams.MATCH_PARENT);
        // Lets the full-size layer be laid out over the whole screen, so its raw touch coordinates
        // are screen positions.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowManager.addView(layerView, params);
    }

    /**
     * Closes the picker and hands the point to its listener.
     */
    public void select(int x, int y) {
        // Copied before dismiss nulls the field; the listener is then called after the windows are
        // removed.
        PositionListener positionListener = listener;
        dismiss();
        if (positionListener != null) {
            positionListener.onPositionSelected(x, y);
        }
    }

    /**
     * Removes the picker's windows; its listener hears nothing.
     */
    public void dismiss() {
        // The layer goes before the bar, and each field is nulled after removal, so a second
        // dismiss does nothing.
        if (layerView != null) {
            windowManager.removeView(layerView);
            layerView = null;
        }
        if (barView != null) {
            windowManager.removeView(barView);
            barView = null;
        }
        listener = null;
    }

    private static WindowManager.LayoutParams params(int size) {
        // FLAG_NOT_FOCUSABLE leaves key input with the app below, and TRANSLUCENT allows the
        // layer's partly transparent colour.
        return new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }
}
