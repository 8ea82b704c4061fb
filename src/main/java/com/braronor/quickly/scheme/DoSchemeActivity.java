/*
 * Routes incoming deep links and a "scheme" extra to actions, so the activity exists only to hand
 * work off and then finish. onCreate sorts the URI by scheme and host: built-in commands such as
 * lock screen or panel expansion, templated schemes that need user-supplied parameters, and saved
 * schemes looked up by id. Every launch path ends in handleScheme or startSchemeIntent, which
 * parse an Intent URI and start it. When parameters are needed, showInputParamsDialog shows a
 * full-screen sheet and hands the entered values to a SchemeResultCallback. In that case finishing
 * waits for the sheet's close listener.
 */
package com.braronor.quickly.scheme;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;
import com.braronor.quickly.lockscreen.AdminReceiver;
import com.braronor.quickly.ui.view.floatsheet.InputDynamicParamSheet;

import app.ui2.BaseActivity;
import app.accservice.task.DialogCallback;
import app.scheme.JdSearchCallback;
import app.scheme.ParamSheetCallback;
import app.scheme.SchemeItem;
import app.scheme.ShowParamSheetTask;
import app.scheme.UrlParamCallback;
import app.scheme2.SchemeDatabase;
import app.ui3.AppUtils;
import app.ui3.UrlUtils;
import app.sheet.task.ShowKeyboardTask;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import app.util.ActivityUtils;

/**
 * 中转activity
 */

public class DoSchemeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, Color.TRANSPARENT);
        AppUtils.enableCutoutMode(getWindow());

        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            if (TextUtils.equals(uri.getScheme(), "com.braronor.quickly")) {
                // Each branch decides whether the activity can close at once; only branches that
                // open the parameter sheet set this to false, because the sheet needs the activity
                // alive.
                boolean finish = true;
                String domain = uri.getHost();
                if ("do".equals(domain)) {
                    String command = uri.getQueryParameter("command");
                    if ("lockscreen".equals(command)) {
                        DevicePolicyManager manager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName componentName = new ComponentName(this, AdminReceiver.class);
                        if (manager != null) {
                            // Locking needs this app's admin receiver to be active. Otherwise the
                            // system admin-request screen is opened instead, and the activity
                            // still finishes behind it.
                            if (manager.isAdminActive(componentName)) {
                                manager.lockNow();
                                finish = true;
                            } else {
                                Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                                i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.lockscreen_permission_description));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException | SecurityException e) {
                                    Toast.makeText(this, R.string.cant_get_device_admin_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if ("jd_search".equals(command)) {
                        // The fixed parameter list has one entry, so the sheet shows a single
                        // input row labelled "keyWord:".
                        finish = false;
                        String[] paramNames = new String[]{"keyWord"};
                        SchemeResultCallback callback = new JdSearchCallback(this, paramNames[0]);
                        showInputParamsDialog(paramNames, callback);
                    } else if ("expand_notification".equals(command)) {
                        // The status bar panel is expanded through AppUtils.invokeStatusBarMethod
                        // by method name. Unknown commands fall through silently and the activity
                        // just finishes.
                        AppUtils.invokeStatusBarMethod(this, "expandNotificationsPanel");
                    } else if ("expand_notification_panel".equals(command)) {
                        AppUtils.invokeStatusBarMethod(this, "expandSettingsPanel");
                    }
                } else {
                    // Every non-"do" host starts as keep-alive, and each failure or direct-launch
                    // branch below switches finishing back on.
                    finish = false;
                    if ("dp".equals(domain)) {
                        String params = uri.getQueryParameter("params");
                        String scheme = uri.getQueryParameter("scheme");
                        if (!TextUtils.isEmpty(scheme)) {
                            // Parameter names are '&'-separated, so params "city&date" asks for
                            // two values, "city" and "date".
                            String[] paramNames = TextUtils.isEmpty(params) ? null : params.split("&");
                            UrlParamCallback callback = new UrlParamCallback(this, scheme);
                            if (paramNames == null) {
                                // no names to ask for: the sheet would have nothing to loop over
                                startSchemeIntent(scheme);
                                finish = true;
                            } else {
                                showInputParamsDialog(paramNames, callback);
                            }
                        } else {
                            Toast.makeText(this, R.string.do_action_failed_bad_for_scheme, Toast.LENGTH_SHORT).show();
                            finish = true;
                        }
                    } else {
                        Toast.makeText(this, R.string.do_action_failed_bad_for_scheme, Toast.LENGTH_SHORT).show();
                        finish = true;
                    }
                }
                if (finish) {
                    finish();
                }
            } else if (TextUtils.equals(uri.getScheme(), UrlUtils.appScheme)) {
                boolean matchScheme = true;
                String domain = uri.getHost();
                // "alive" only reports RESULT_OK to the caller and shows no toast, so a launcher
                // can use it to probe that this activity answers the scheme.
                if (TextUtils.equals("alive", domain)) {
                    setResult(RESULT_OK);
                    matchScheme = false;
                } else if (TextUtils.equals("do", domain)) {
                    String schemeUrl = uri.getQueryParameter("scheme");
                    String schemeId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(schemeUrl)) {
                        handleScheme(schemeUrl);
                        return;
                    } else if (!TextUtils.isEmpty(schemeId)) {
                        try {
                            long id = Long.parseLong(schemeId);
                            // The id is found by a linear scan over every saved scheme. The first
                            // match is handled and returns, leaving finishing to handleScheme.
                            List<SchemeItem> schemeItems = SchemeDatabase.instance.getAllSchemes();
                            for (SchemeItem schemeItem : schemeItems) {
                                if (id == schemeItem.id) {
                                    handleScheme(schemeItem.scheme);
                                    return;
                                }
                            }
                            Log.i("JDoe_Quickly", "非法id: " + schemeId + ", id对应的协议不存在，可能协议已被删除或是无效id");
                            matchScheme = false;
                        } catch (NumberFormatException e) {
                            matchScheme = false;
                            Log.i("JDoe_Quickly", "非法id: " + schemeId, e);
                            Toast.makeText(this, getString(R.string.invalidate_id, schemeId), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Unknown hosts also leave matchScheme true, so they get the same failure
                    // toast as a bad "do" link.
                    Log.i("JDoe_Quickly", "无效uri: " + uri.toString());
                }
                if (matchScheme) {
                    Toast.makeText(this, R.string.do_action_failed_bad_for_scheme, Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {
                Toast.makeText(this, R.string.do_action_failed_bad_for_scheme, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (intent.hasExtra("scheme")) {
            // Non-URI launches pass the whole scheme string as an extra and skip the URI routing
            // above.
            String scheme = intent.getStringExtra("scheme");
            handleScheme(scheme);
        } else {
            finish();
        }
    }

    /**
     * Decides how to run one scheme string: deep-link templates may first ask for parameters,
     * accessibility-task strings wait for the service permission, and anything else is launched
     * directly. Paths that return early leave finishing to a dialog or callback; every other path
     * reaches the final finish().
     */
    public final void handleScheme(final String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            // finish
        } else if (UrlUtils.isDeepLink(scheme)) {
            String paramNamesStr = UrlUtils.getDeepLinkName(scheme);
            // For a names string made only of separators, such as "&&", split returns an empty
            // array. That case reaches the length check below and launches the template unchanged.
            String[] paramNames = TextUtils.isEmpty(paramNamesStr) ? null : paramNamesStr.split("&");
            if (paramNames != null) {
                String template = UrlUtils.getDeepLinkValue(scheme);
                if (!TextUtils.isEmpty(template)) {
                    if (paramNames.length != 0) { // 有参数
                        // 弹出一个输入参数的浮窗页面
                        UrlParamCallback callback = new UrlParamCallback(this, template);
                        showInputParamsDialog(paramNames, callback);
                        return;
                    } else {
                        startSchemeIntent(template);
                    }
                } else {
                    Toast.makeText(this, R.string.do_action_failed_bad_scheme, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.do_action_failed_bad_scheme, Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(scheme) && scheme.startsWith("com.example.quickly.ACC")) {
            // Work continues only after the accessibility-service dialog answers, which is why
            // this branch returns instead of reaching the finish() at the end.
            ActivityUtils.requestAccessibilityService(DoSchemeActivity.this, new DialogCallback() {
                @Override
                public void onOpened() {
                    String fragment = UrlUtils.getFragment(scheme);
                    if (!TextUtils.isEmpty(fragment)) {
                        // The URI fragment holds the serialized task. The task's start page is
                        // launched first, and then the service is given the task to run, with any
                        // previous callback cleared.
                        AccTask task = AccTask.parse(fragment);
                        if (task != null) {
                            startSchemeIntent(task.startPage);
                            QuicklyAccService service = QuicklyAccService.instance;
                            service.callback = null;
                            service.currentTask = task;
                        }
                    }
                    finish();
                }

                @Override
                public void onDismissed() {
                    finish();
                }
            });
            return;
        } else {
            // 启动原生scheme Intent
            startSchemeIntent(scheme);
        }
        finish();
    }

    /**
     * Parses an Intent URI and starts it in a new task, reporting every failure as a toast instead
     * of throwing. Parse errors, no matching app and any other throwable each get their own
     * message.
     */
    public final void startSchemeIntent(String intentScheme) {
        try {
            Intent intent = Intent.parseUri(intentScheme, 0);
            // The URI-permission grant flags are cleared so a scheme string cannot make this app
            // pass its URI permissions to the started activity.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // The selector is checked too, because the system may resolve the launch through the
            // selector rather than the outer intent.
            if (targetsPrivateComponent(intent)
                    || (intent.getSelector() != null && targetsPrivateComponent(intent.getSelector()))) {
                Toast.makeText(this, R.string.do_action_failed_bad_scheme, Toast.LENGTH_LONG).show();
                return;
            }
            // NEW_TASK keeps the started app in its own task rather than stacking it on this
            // short-lived activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (URISyntaxException e) {
            // 解析失败的scheme
            Toast.makeText(this, R.string.do_action_failed_bad_scheme, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            // 没有app接受此scheme，可能已经被删除或是无法适配
            Toast.makeText(this, R.string.do_action_failed_scheme_not_match, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Toast.makeText(this, getString(R.string.do_action_failed_unknown_reason) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the intent resolves to an activity in this app's own package that is
     * not exported. An unresolved intent or one that resolves to another package gives false. If
     * the resolved component cannot be looked up, it is treated as private.
     */
    private boolean targetsPrivateComponent(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return false;
        }
        try {
            return !getPackageManager().getActivityInfo(component, 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Builds a full-screen transparent dialog that holds the parameter sheet, with one labelled
     * input per name in array order. The callback gets the result through ParamSheetCallback, and
     * closing the sheet finishes the activity.
     */
    public final void showInputParamsDialog(final String[] paramNames, final SchemeResultCallback callback) {
        FrameLayout frameLayout = new FrameLayout(this);
        // The sheet is inflated against the wrapper so it gets its layout params, then added by
        // hand so the wrapper can later be padded for the keyboard.
        final InputDynamicParamSheet sheet = (InputDynamicParamSheet) LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.sheet_input_dynamic_params, frameLayout, false);
        frameLayout.addView(sheet);
        final Dialog dialog = new Dialog(this) {
            @Override
            public void dismiss() {
                // While the sheet is visible, dismiss (including back press) only starts the
                // sheet's hide animation. The dialog itself goes away once the sheet reports it is
                // hidden.
                if (sheet.shown) {
                    sheet.hide(true);
                    return;
                }
                super.dismiss();
            }
        };
        dialog.setContentView(frameLayout);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            AppUtils.enableCutoutMode(window);

            // Translucent bars are cleared and layout-fullscreen is set so the dialog draws behind
            // the status bar with a transparent colour rather than a system scrim.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 沉浸式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public int screenHeight = AppUtils.getRealScreenSize().y;
                public int keyboardHeight = 0;
                public Rect r = new Rect();

                @Override
                public void onGlobalLayout() {
                    // r will be populated with the coordinates of your view that area still visible.
                    r.setEmpty();
                    window.getDecorView().getWindowVisibleDisplayFrame(r);

                    // Whatever is hidden below the visible frame is treated as keyboard. With
                    // screenHeight 2400 and r.bottom 1500 this gives 900, above the 480 threshold.
                    // The padding always uses the new value, so it drops back to 0 once the
                    // keyboard closes and r.bottom returns to 2400.
                    int newKeybordHeight = screenHeight - r.bottom;
                    if (Math.abs(newKeybordHeight) > screenHeight / 5) {// 键盘弹出后的高度
                        keyboardHeight = newKeybordHeight;
                    }
                    frameLayout.setPadding(0, 0, 0, newKeybordHeight);
                }
            });
        }

        // The sheet is inflated fresh on every call, but its rows and input map are reset first so
        // only the given names are shown.
        sheet.inputContainer.removeAllViews();
        sheet.paramInputs.clear();

        LayoutInflater inflater = LayoutInflater.from(sheet.getContext());
        boolean focusSet = false;
        for (String paramName : paramNames) {
            View container = inflater.inflate(R.layout.item_dynamic_param_input, sheet.inputContainer, false);
            ((TextView) container.findViewById(R.id.tv_name)).setText(paramName + ":");
            sheet.inputContainer.addView(container);
            EditText editText = container.findViewById(R.id.et_name);
            // Only the first row gets focus. The keyboard request is posted so it runs after the
            // field is attached and laid out.
            if (!focusSet) {// 对第一个参数聚焦
                editText.requestFocus();
                editText.post(new ShowKeyboardTask(editText));
                focusSet = true;
            }
            sheet.paramInputs.put(paramName, editText);
        }
        sheet.setCallback(new ParamSheetCallback(callback, sheet));
        sheet.setCloseListener(this::finish);
        sheet.post(new ShowParamSheetTask(sheet));
        dialog.show();
        // Outside touches are disabled so values can only be submitted or closed from the sheet's
        // own controls.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Joins the map as "key=value" pairs separated by '&', in the map's iteration order. For {a=1,
     * b=2} the builder holds "a=1&b=2&", and deleting the last character leaves "a=1&b=2". Values
     * are appended as they are, with no encoding.
     */
    public final String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String k : params.keySet()) {
            sb.append(k).append("=").append(params.get(k)).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Receives the parameters collected by the sheet as a string-to-string map.
     */
    public interface SchemeResultCallback {
        void onResult(Map<String, String> params);
    }
}
