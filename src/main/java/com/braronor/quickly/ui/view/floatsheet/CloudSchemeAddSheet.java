/*
 * A bottom sheet for submitting a new scheme to a cloud service: the user enters the scheme text,
 * a name and an optional description, and can link an installed app. Confirm validates the two
 * required fields, builds a form-encoded POST with OkHttp and shows a non-cancelable progress
 * dialog. OkHttp's enqueue delivers the outcome off the main thread, so both outcomes post a task
 * back to the main thread, and the dialog is handed to SchemeUploadTask or to
 * ShowNetworkFailedTask. The app chooser and the scheme chooser get callbacks holding this sheet,
 * and updateAppInfo keeps the app area in step with selectedApp.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.activities.AppItem;
import cloud.welbedor.listeners.NullableResponseCallback;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.callback.Callback;
import scheme.callback.CallbackHelper;
import scheme.model.SchemePackageInfo;
import scheme.model.Scheme;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.CloudSchemeSheetCallback;
import app.sheet.task.PackageInfoCallback;
import app.sheet.task.SchemeUploadTask;
import app.sheet.task.ShowNetworkFailedTask;
import app.ui3.HttpClientHolder;
import app.ui3.ThreadUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.util.ActivityUtils;

public class CloudSchemeAddSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public CloudSchemeAddSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public ScrollView scrollView;
    public EditText actionInput;
    public EditText schemeNameInput;
    public EditText descriptionInput;
    public TextView appNameView;
    public TextView packageView;
    public ImageView appIconView;
    public TextView clearButton;

    /**
     * When non-null at confirm time, this app's label and package name are sent with the upload;
     * the clear button resets it to null.
     */
    public AppItem selectedApp;

    public ExistSchemeCallback showExistCallback;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        actionInput = findViewById(R.id.et_action);
        schemeNameInput = findViewById(R.id.et_scheme_name);
        descriptionInput = findViewById(R.id.et_scheme_description);
        appNameView = findViewById(R.id.tv_application_name);
        packageView = findViewById(R.id.tv_application_package);
        appIconView = findViewById(R.id.application_icon);
        clearButton = findViewById(R.id.btn_clear);

        findViewById(R.id.application_info_area).setOnClickListener(this);
        findViewById(R.id.tv_choose_scheme).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // The Scheme is filled field by field as each check passes. A failed check focuses
                // its field, shows a toast and breaks out before any request is made.
                Scheme scheme = new Scheme();

                String action = actionInput.getText().toString();
                if (TextUtils.isEmpty(action)) {
                    actionInput.requestFocus();
                    Toast.makeText(
                                    QuicklyApp.instance,
                                    R.string.scheme_cant_be_empty,
                                    Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                scheme.content = action;

                String name = schemeNameInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    schemeNameInput.requestFocus();
                    Toast.makeText(
                                    QuicklyApp.instance,
                                    R.string.name_cant_be_empty,
                                    Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                scheme.name = name;

                // Description is optional; an empty value is still accepted.
                String description = descriptionInput.getText().toString();
                scheme.description = description;

                // Package info is attached only when an app is linked, which also decides whether
                // the package fields go into the form.
                if (selectedApp != null) {
                    SchemePackageInfo packageInfo = new SchemePackageInfo();
                    packageInfo.name = selectedApp.label;
                    packageInfo.packageName = selectedApp.packageName;
                    scheme.packageInfo = packageInfo;
                }

                // The dialog cannot be dismissed by the user, and it is passed to both result
                // tasks below.
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.show();

                SchemeRepository repository = SchemeRepository.instance;
                // UploadCallback is an inner class, so this anonymous subclass carries the sheet
                // in its sheet field. Passing the callback itself to SchemeUploadTask gives that
                // task the sheet, the dialog and the uploaded scheme.
                Callback callback = new UploadCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is expected to be a Scheme, since it is cast directly.
                        Scheme uploaded = (Scheme) response;
                        ThreadUtils.runOnMainThread(
                                new SchemeUploadTask(this, progressDialog, uploaded));
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ThreadUtils.runOnMainThread(
                                new ShowNetworkFailedTask(progressDialog));
                    }

                    @Override
                    public boolean isValid() {
                        // Validity is delegated to CallbackHelper.check with this callback.
                        return CallbackHelper.check(this);
                    }
                };

                FormBody.Builder form = new FormBody.Builder();
                // Fields are schemeContent, schemeName, the literal source value "1" and
                // description; package and packageName follow only when an app is linked.
                form.add("schemeContent", scheme.content);
                form.add("schemeName", scheme.name);
                form.add("source", "1");
                // An empty description is written back as an empty string, so the form always
                // carries that field.
                if (TextUtils.isEmpty(scheme.description)) {
                    scheme.description = "";
                }
                form.add("description", scheme.description);
                SchemePackageInfo info = scheme.packageInfo;
                if (info != null) {
                    // package carries the app's package name and packageName carries its label.
                    form.add("package", info.packageName);
                    form.add("packageName", scheme.packageInfo.name);
                }
                OkHttpClient client = HttpClientHolder.client;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("POST", form.build());
                requestBuilder.url("https://scheme-host.example/schemes/api/addScheme");
                Call call = client.newCall(requestBuilder.build());
                // NullableResponseCallback receives the repository and the callback; the
                // runOnMainThread calls above move its results back to the UI thread.
                call.enqueue(new NullableResponseCallback(repository, callback));
                break;
            }
            case R.id.tv_choose_scheme: {
                // The chooser gets a CloudSchemeSheetCallback holding this sheet.
                ActivityUtils.chooseScheme(((AppCompatActivity) getContext()), true, new CloudSchemeSheetCallback(this));
                break;
            }
            case R.id.application_info_area: {
                // The app chooser gets a PackageInfoCallback holding this sheet.
                ActivityUtils.chooseApp(((AppCompatActivity) getContext()), new PackageInfoCallback(this));
                break;
            }
            case R.id.btn_clear: {
                // Clearing drops the link in both state and display, so a later confirm sends no
                // package fields.
                selectedApp = null;
                updateAppInfo(null);
                break;
            }
        }
    }

    /**
     * A null app restores the prompt text and placeholder icon and hides the clear button. A
     * non-null app shows its package, label and icon and reveals the button, so the clear button
     * is visible only while an app is displayed.
     */
    public final void updateAppInfo(AppItem appItem) {
        if (appItem == null) {
            appNameView.setText(R.string.select_related_app_tip);
            packageView.setText(null);
            appIconView.setImageResource(R.drawable.ic_image_placeholder);
            clearButton.setVisibility(GONE);
        } else {
            packageView.setText(appItem.packageName);
            appNameView.setText(appItem.label);
            appIconView.setImageDrawable(appItem.icon);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    public void setShowExistSchemeCallback(ExistSchemeCallback callback) {
        this.showExistCallback = callback;
    }

    public interface ExistSchemeCallback {
    }

    /**
     * The upload's result handler; SchemeUploadTask reaches the sheet through it.
     */
    public abstract class UploadCallback implements Callback {
        /**
         * Captures the enclosing sheet when the callback is created, so each upload's callback
         * refers to the sheet that started it.
         */
        public final CloudSchemeAddSheet sheet = CloudSchemeAddSheet.this;
    }

}
