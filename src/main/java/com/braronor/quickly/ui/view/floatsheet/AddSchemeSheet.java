/*
 * Bottom sheet form for defining a scheme: a name, an action string, an icon and, for http URLs,
 * optional dynamic params folded into the action. A text watcher on the action field shows or
 * hides the params box as the text changes. buildScheme turns the form into a SchemeItem, and
 * onClick validates that item before handing it to SchemeSavedListener. Two help buttons open
 * explanatory dialogs, one of them with link-styled spans. Closing the sheet also clears the task
 * and selection held by the shared SchemeRepository.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.IntentDataCallback;
import app.sheet.task.SchemeOptionsClickListener;
import app.ui3.BaiduWikiSpan;
import app.ui3.IntentDocSpan;
import app.ui3.UrlUtils;
import app.util.text.StringUtils;
import app.util.ActivityUtils;

public class AddSchemeSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public SchemeSavedListener callback;
    public ScrollView scrollView;
    public EditText nameInput;
    public EditText actionInput;
    public EditText dynamicParamsInput;
    public ImageView iconView;
    public Bitmap icon;
    /**
     * This default is copied into the scheme's id by buildScheme.
     */
    public long id = -1L;
    /**
     * One-shot flag. When it is set, the next action-text change skips the visibility update and
     * clears the flag, so only that one change is ignored.
     */
    public boolean suppressWatcher = false;

    public AddSchemeSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public static AddSchemeSheet inflate(ViewGroup parent) {
        AddSchemeSheet sheet = (AddSchemeSheet) StringUtils.inflateView(parent, R.layout.sheet_add_shceme, parent, false);
        parent.addView(sheet);
        return sheet;
    }

    public FragmentActivity activity;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        // Each ID looked up here must be in the layout; a missing one leaves a null view and the
        // wiring below throws.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        nameInput = (EditText) findViewById(R.id.et_scheme_name);
        dynamicParamsInput = (EditText) findViewById(R.id.et_dynamic_params);
        iconView = (ImageView) findViewById(R.id.iv_scheme_icon);
        findViewById(R.id.icon_container).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_choose).setOnClickListener(this);
        actionInput = (EditText) findViewById(R.id.et_action);
        actionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets before returning, so later edits are watched again.
                if (suppressWatcher) {
                    suppressWatcher = false;
                    return;
                }
                String text = s.toString();
                // Recomputed on every edit. The params box shows only while UrlUtils treats the
                // text as an http URL, and it hides again once it does not.
                setDynamicParamsVisible(UrlUtils.isHttpUrl(text));

            }
        });
        findViewById(R.id.iv_scheme_help).setOnClickListener(this);
        findViewById(R.id.iv_dynamic_params_help).setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Computed once per gesture on ACTION_DOWN, before the inherited handler runs. It is
            // true while the scroll view can still scroll up.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_cancel) {
            hide(true);
        } else if (id == R.id.icon_container) {
            // The context must be an AppCompatActivity or this cast throws. The picked icon comes
            // back through IntentDataCallback with request code 0.
            ActivityUtils.pickIcon((AppCompatActivity) getContext(), new IntentDataCallback(this), 0);
        } else if (id == R.id.tv_choose) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.choose_scheme_source);
            SchemeOptionsClickListener listener = new SchemeOptionsClickListener(AddSchemeSheet.this);
            AlertController.AlertParams params = builder.P;
            // Rows come from a string array resource, read through the builder's own context.
            // SchemeOptionsClickListener gets the index of the row tapped.
            params.mItems = params.mContext.getResources().getTextArray(R.array.add_scheme_from_choose);
            builder.P.mOnClickListener = listener;
            builder.show();
        } else if (id == R.id.btn_confirm) {
            // Validation runs on the built item in the order label, scheme, icon. The first empty
            // value shows its toast and stops before the listener is called, and this branch never
            // hides the sheet.
            SchemeItem item = buildScheme();
            if (TextUtils.isEmpty(item.label)) {
                Toast.makeText(getContext(), R.string.scheme_name_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(item.scheme)) {
                Toast.makeText(getContext(), R.string.scheme_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (item.icon == null) {
                Toast.makeText(getContext(), R.string.scheme_icon_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (UrlUtils.isHttpUrl(item.scheme)) {
                String params = dynamicParamsInput.getText().toString();
                if (!TextUtils.isEmpty(params)) {
                    item.scheme = UrlUtils.buildDeepLinkKey(item.scheme, params);
                }
            }

            if (callback != null) {
                callback.onSchemeSaved(item);
            }
        } else if (id == R.id.iv_scheme_help) {
            final Context context = getContext();
            String intent = context.getString(R.string.intent_parse_uri);
            String scheme = context.getString(R.string.uri_scheme);
            // The message is a format string with both link texts inserted. Each text is then
            // found with indexOf, so each must occur in the result, and only its first occurrence
            // gets spans.
            String resultText = context.getString(R.string.scheme_helper, intent, scheme);

            SpannableString resultSpannable = new SpannableString(resultText);
            int intentStart = resultText.indexOf(intent);
            int intentEnd = intentStart + intent.length();
            // Each link text gets three spans over the same range: the theme link color, an
            // underline, and its own span class (IntentDocSpan here).
            resultSpannable.setSpan(
                    new ForegroundColorSpan(
                            ActivityUtils.getThemeColor(context, android.R.attr.textColorLink)
                    ),
                    intentStart, intentEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            resultSpannable.setSpan(new UnderlineSpan(), intentStart, intentEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            resultSpannable.setSpan(new IntentDocSpan(context), intentStart, intentEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            int schemeStart = resultText.indexOf(scheme);
            int schemeEnd = schemeStart + scheme.length();
            resultSpannable.setSpan(
                    new ForegroundColorSpan(
                            ActivityUtils.getThemeColor(context, android.R.attr.textColorLink)
                    ),
                    schemeStart, schemeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            resultSpannable.setSpan(new UnderlineSpan(), schemeStart, schemeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            resultSpannable.setSpan(new BaiduWikiSpan(context), schemeStart, schemeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton(R.string.got_it, null);
            builder.setTitle(R.string.scheme_action);
            builder.P.mMessage = resultSpannable;
            AlertDialog dialog = builder.show();
            // The message TextView exists only after show(), so it is looked up afterwards.
            // LinkMovementMethod lets taps reach the spans inside it.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Outside taps do not close this dialog; the got-it button does.
            dialog.setCanceledOnTouchOutside(false);
        } else if (id == R.id.iv_dynamic_params_help) {
            Context context = getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dynamic_params);
            builder.setMessage(R.string.dynamic_params_helper);
            builder.setPositiveButton(R.string.got_it, null);
            builder.show().setCanceledOnTouchOutside(false);
        }
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Reads the form into a new SchemeItem without validating it. For an http URL with non-empty
     * dynamic params, the scheme becomes UrlUtils.buildDeepLinkKey of the two; otherwise it is the
     * action text as typed. id is copied from the field.
     */
    public final SchemeItem buildScheme() {
        String label = nameInput.getText().toString();
        String scheme = actionInput.getText().toString();
        SchemeItem schemeItem = new SchemeItem();
        schemeItem.label = label;
        if (UrlUtils.isHttpUrl(scheme)) {
            String params = dynamicParamsInput.getText().toString();
            if (!TextUtils.isEmpty(params)) {
                scheme = UrlUtils.buildDeepLinkKey(scheme, params);
            }
        }
        schemeItem.scheme = scheme;
        schemeItem.icon = icon;
        schemeItem.id = id;
        return schemeItem;
    }

    /**
     * Changes visibility only when it differs from the target. Hiding uses GONE rather than
     * INVISIBLE, so a hidden box takes no space. The container must be in the layout.
     */
    public final void setDynamicParamsVisible(boolean visible) {
        View dynamicParams = findViewById(R.id.dynamic_params_container);
        if (visible) {
            if (dynamicParams.getVisibility() != View.VISIBLE) {
                dynamicParams.setVisibility(View.VISIBLE);
            }
        } else {
            if (dynamicParams.getVisibility() != View.GONE) {
                dynamicParams.setVisibility(View.GONE);
            }
        }
    }

    public interface SchemeSavedListener {
        void onSchemeSaved(SchemeItem item);
    }

    @Override
    public void close() {
        super.close();
        SchemeRepository repository = SchemeRepository.INSTANCE;
        repository.accTask = null;
        repository.setSelected(null);
    }

    public void setCallback(SchemeSavedListener callback) {
        this.callback = callback;
    }

}
