package app.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.accservice.QuicklyAccService;
import com.braronor.quickly.apps.ChooseFromAppActivity;
import com.braronor.quickly.scheme.ChooseSchemeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.accedit.KeyValueCallback;
import app.accedit.RestoreTextClickListener;
import app.accedit.TextChangeDismissListener;
import app.accservice.task.DialogCallback;
import app.accservice.task.DismissCallbackListener;
import app.accservice.task.OpenSettingsClickListener;
import app.scheme.SchemeResultFragment;
import app.scheme.SchemeResultListener;
import app.ui3.ThreadUtils;
import app.ui3.callback.ProcessHost;
import app.ui3.process.PathUpdater;
import app.ui3.process.ToastFailure;
import app.ui3.result.IntentListener;
import app.ui3.result.IntentResultFragment;
import app.ui3.result.ResultFragment;
import app.ui3.result.ResultListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's helpers for activities, pickers, dialogs and files.
 */
public class ActivityUtils {

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void logEvent(String event) {
        FirebaseAnalytics.getInstance(QuicklyApp.instance).logEvent(event, null);
    }

    /**
     * Adds a headless fragment that starts activities for a result and receives it; an older one
     * with the same tag is removed first.
     */
    public static <T extends Fragment> T addResultFragment(FragmentActivity activity, T fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            removeTransaction.remove(existing);
            removeTransaction.commitNow();
        }
        FragmentTransaction addTransaction = fragmentManager.beginTransaction();
        addTransaction.add(fragment, tag);
        addTransaction.commitNow();
        return fragment;
    }

    public static Fragment launchForResult(FragmentActivity activity, ResultListener listener) {
        ResultFragment fragment = addResultFragment(activity, new ResultFragment());
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Lets the user pick one of the installed apps; the result carries "pkgName".
     */
    public static void chooseApp(FragmentActivity activity, ResultListener listener) {
        Fragment fragment = launchForResult(activity, listener);
        Intent intent = new Intent(activity, ChooseFromAppActivity.class);
        intent.putExtra("chooseType", 1);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Lets the user pick one of the stored schemes.
     */
    public static void chooseScheme(FragmentActivity activity, boolean autoFill, SchemeResultListener listener) {
        SchemeResultFragment fragment = addResultFragment(activity, new SchemeResultFragment());
        fragment.resultListener = listener;
        fragment.resultPending = true;
        Intent intent = new Intent(activity, ChooseSchemeActivity.class);
        intent.putExtra("auto_fill", autoFill);
        fragment.startActivityForResult(intent, 1);
    }

    public static void pickIcon(FragmentActivity activity, IntentListener listener, int flags) {
        startForIntent(activity, listener, new Intent(Intent.ACTION_PICK).setType("image/*").addFlags(flags), 1);
    }

    public static void pickImage(FragmentActivity activity, IntentListener listener, int flags) {
        startForIntent(activity, listener, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addFlags(flags), 1);
    }

    public static void startFilePicker(FragmentActivity activity, IntentListener listener, int flags) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startForIntent(activity, listener, intent.addFlags(flags), 2);
    }

    public static void startForIntent(FragmentActivity activity, IntentListener listener, Intent intent, int requestCode) {
        IntentResultFragment fragment = addResultFragment(activity, new IntentResultFragment());
        fragment.listener = listener;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an input dialog holding text. Closing it with changed text hands the old and the new
     * text to the callback; cancel restores the text first.
     */
    public static void showInputDialog(Context context, String text, KeyValueCallback callback) {
        String original = text != null ? text : "";
        EditText input = new EditText(context);
        input.setText(original);
        new AlertDialog.Builder(context)
                .setView(input)
                .setNegativeButton(R.string.cancel, new RestoreTextClickListener(input, original))
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new TextChangeDismissListener(original, input, callback))
                .show();
    }

    /**
     * Runs the callback's onOpened when the accessibility service runs; otherwise asks the user to
     * turn it on in the settings, and reports the dialog's dismissal.
     */
    public static void requestAccessibilityService(Context context, DialogCallback callback) {
        if (QuicklyAccService.isServiceRunning()) {
            callback.onOpened();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.please_grant_acc_permission)
                .setPositiveButton(R.string.ok, new OpenSettingsClickListener(context))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DismissCallbackListener(callback))
                .show();
    }

    public static void checkAccPermission(Context context, DialogCallback callback) {
        requestAccessibilityService(context, callback);
    }

    public static ActivityInfo getLaunchActivity(String pkgName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkgName);
        ResolveInfo info = QuicklyApp.instance.getPackageManager().resolveActivity(intent, 0);
        return info != null ? info.activityInfo : null;
    }

    /**
     * The app's launch activity as an intent URI, such as "#Intent;component=p.q/.Main;end", or
     * null when it has none.
     */
    public static String getStartPage(String pkgName) {
        ActivityInfo info = getLaunchActivity(pkgName);
        if (info == null) {
            return null;
        }
        return new Intent().setComponent(new ComponentName(info.packageName, info.name)).toUri(0);
    }

    /**
     * Writes the bitmap as PNG into dir/name, then sets the editor's image path, or shows the
     * failure toast, on the main thread.
     */
    public static void saveBitmap(Bitmap bitmap, File dir, String name, ProcessHost host) {
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            makeDirs(dir);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            ThreadUtils.runOnMainThread(new PathUpdater(host, file));
        } catch (IOException e) {
            ThreadUtils.runOnMainThread(new ToastFailure(host));
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean makeDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return makeDirs(new File(path));
    }

    public static boolean makeDir(String path) {
        return makeDirs(new File(path));
    }

    public static boolean createDirectory(File dir) {
        return makeDirs(dir);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
