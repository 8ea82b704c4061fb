/*
 * Static helpers for the UI layer. They launch external activities (mail, browser, app store) from
 * any context with a new-task flag, and show a toast when nothing can handle them. They also read
 * screen sizes, show or hide the soft keyboard, style windows, refresh home-screen widgets, copy
 * to the clipboard, and scale and PNG-encode bitmaps. Several methods read QuicklyApp.instance, so
 * the application object must be set up before they run; the rest use the context passed in.
 */
package app.ui3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.text.StringUtils;
import app.widget.provider.WidgetProvider;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {

    /**
     * Builds a mail body from the caller's text, then four blank lines, then device details
     * (model, brand, OS release, app version, screen pixels, package). It then opens a mail app
     * addressed to the feedback mailbox.
     */
    public static void sendFeedbackEmail(Context context, String deviceInfo) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        deviceInfo = StringUtils.newBuilderPair(deviceInfo, "\n\n\n\nMODEL = ")
                .append(Build.MODEL)
                .append("_")
                .append(Build.BRAND)
                .append(";\nOS = ")
                .append(Build.VERSION.RELEASE)
                .append(";\nVERSION = ")
                .append("v2.0.5")
                .append("_")
                .append(39)
                .append(";\nSCREEN  = ")
                .append(dm.widthPixels)
                .append("x")
                .append(dm.heightPixels)
                .append(";\nAPP = ")
                .append("com.example.quickly")
                .toString();

        // SENDTO with a mailto URI limits the choice to mail apps, and NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:feedback@app-site.example")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(deviceInfo)) {
            intent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Size of the whole display, including system bar areas. It stays 0x0 when the window service
     * is unavailable.
     */
    public static Point getRealScreenSize() {
        Point realScreenSize = new Point();

        WindowManager wm = (WindowManager) QuicklyApp.instance.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(realScreenSize);
        }

        return realScreenSize;
    }

    /**
     * Display size as the app's resources report it. This can be smaller than getRealScreenSize
     * when system bars are left out.
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = QuicklyApp.instance.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Only the view's window token is used, so any view attached to the window works.
     */
    public static void hideKeyboard(View focus) {
        InputMethodManager imm = (InputMethodManager) QuicklyApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }


    /**
     * Passes the view to the input method as the target for input. Nothing happens when the input
     * method service is missing.
     */
    public static void showKeyboard(View editTextView) {
        InputMethodManager imm = (InputMethodManager) QuicklyApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(editTextView, 0);
        }
    }


    /**
     * Opens the URL in whatever app handles ACTION_VIEW for it. NEW_TASK allows a non-activity
     * context, and a missing handler or a security refusal becomes a toast instead of a crash.
     */
    public static void openUrl(Context context, String url) {
        Intent openExternal = new Intent(Intent.ACTION_VIEW);
        openExternal.setData(Uri.parse(url));
        openExternal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(openExternal);
        } catch (ActivityNotFoundException | SecurityException t) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns early when the activity has no window.
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // clear the translucent status and navigation flags
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // lay out behind the status bar and let the window draw the system bar backgrounds
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The color only takes effect once translucent status is cleared and the draw-background
        // flag is set, which is why those steps come first.
        window.setStatusBarColor(statusBarColor);
    }

    /**
     * Asks every placed widget of this provider to refresh by broadcasting
     * ACTION_APPWIDGET_UPDATE, with all its ids, straight to that provider class. With no widgets
     * placed, the id array is empty.
     */
    public static void updateAppWidgets(Class<? extends WidgetProvider> widgetClass) {
        Application app = QuicklyApp.instance;
        int[] appWidgetIds = AppWidgetManager.getInstance(app)
                .getAppWidgetIds(new ComponentName(app, widgetClass));
        Intent intent = new Intent(app, widgetClass);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        app.sendBroadcast(intent);
    }

    /**
     * Uses reflection to call a public no-argument method, named by the caller, on the hidden
     * status bar service. Any failure, such as a missing method or refused access, is ignored
     * silently.
     */
    public static void invokeStatusBarMethod(Context context, String method) {
        try {
            Object service = context.getSystemService("statusbar");
            Class<?> cls = Class.forName("android.app.StatusBarManager");
            Method meth = cls.getMethod(method);
            meth.invoke(service);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when there is no clipboard service. Otherwise the text becomes the
     * primary clip, replacing what was there.
     */
    public static boolean copyToClipboard(Context context, String label, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        if (showToast) {
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Scales to fit inside maxWidth x maxHeight, keeping the aspect ratio by using the smaller of
     * the two ratios; it can also enlarge. Example: 400x200 into 100x100 gives ratios 0.5 and
     * 0.25, so 0.25 and a 100x50 result. Returns null for a null or recycled bitmap, non-positive
     * limits or sizes, or a side that truncates below 1.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if (bm == null) {
            return null;
        }

        if (bm.isRecycled()) {
            return null;
        }

        if (maxWidth < 1 || maxHeight < 1) {
            return null;
        }

        int originalHeight = bm.getHeight();
        int originalWidth = bm.getWidth();
        if (originalHeight < 1 || originalWidth < 1) {
            return null;
        }

        float numerator = maxHeight * 1.0f;
        float denominator = originalHeight * 1.0f;

        float scaleByMh = numerator / denominator * 1.0f;
        numerator = maxWidth * 1.0f;
        denominator = originalWidth * 1.0f;

        float scaleByMw = numerator / denominator * 1.0f;

        float mS = Math.min(scaleByMh, scaleByMw);
        // The int cast truncates, so a side of 3 at scale 0.25 becomes 0, which the next check
        // turns into null.
        int newW = (int) (originalWidth * mS);
        int newH = (int) (originalHeight * mS);

        if (newW < 1 || newH < 1) {
            return null;
        }

        return Bitmap.createScaledBitmap(bm, newW, newH, true);
    }

    /**
     * Encodes the whole bitmap as PNG and returns the bytes, or null for a null bitmap or a stream
     * error.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The buffer starts at the raw size of 4 bytes per pixel, so 100x50 starts at 20000 bytes;
        // the stream still grows if needed.
        int byteLength = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(byteLength);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException err) {
            return null;
        }
    }

    /**
     * On Android P and later, lets the window lay out into display cutouts on the short edges. On
     * older versions the attributes are written back unchanged.
     */
    public static void enableCutoutMode(Window window) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
    }

    /**
     * Opens the store page for packageName through the market scheme, with a toast when no app
     * handles it.
     */
    public static void openMarket(Context context, String packageName) {
        String uri = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when there is no activity, or when it is finishing or destroyed, so callers can skip UI
     * work on it.
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Converts density-independent pixels with the given metrics and rounds to the nearest pixel;
     * for example, 16dp at density 2.75 is 44 px.
     */
    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * Shows or hides the app's task in the recents screen. It searches this app's tasks for one
     * whose root component is SplashActivity and changes only the first match. No service, no
     * tasks, no match or any exception leaves things as they are.
     */
    public static void excludeFromRecents(Context context, boolean exclude) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return;
        }

        try {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList.isEmpty()) {
                return;
            }

            String packageName = "com.example.quickly";
            ComponentName targetComponentName = new ComponentName(packageName, SplashActivity.class.getName());

            ActivityManager.AppTask targetAppTask = null;
            for (ActivityManager.AppTask task : appTaskList) {
                if (task.getTaskInfo() != null &&
                        task.getTaskInfo().baseIntent.getComponent() != null &&
                        targetComponentName.equals(task.getTaskInfo().baseIntent.getComponent())) {
                    targetAppTask = task;
                    break;
                }
            }

            if (targetAppTask == null) {
                return;
            }

            targetAppTask.setExcludeFromRecents(exclude);
        } catch (Exception e) {
        }
    }
    /**
     * Mutates first so the tint does not spread to other drawables sharing the same state, then
     * wraps for compatible tinting. Callers must use the returned drawable, not the argument.
     */
    public static Drawable tintDrawable(Drawable d, int color) {
        d = DrawableCompat.wrap(d.mutate());
        d.setTint(color);

        return d;
    }


}
