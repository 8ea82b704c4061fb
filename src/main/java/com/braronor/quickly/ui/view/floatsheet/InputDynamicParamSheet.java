/*
 * A bottom sheet that gathers values for a scheme's dynamic parameters. Each EditText in
 * paramInputs is keyed by parameter name, and confirm copies their current text into a new map for
 * the activity's SchemeResultCallback, then hides the sheet. This class only looks up
 * inputContainer; it never creates inputs or fills paramInputs itself.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.DoSchemeActivity;

import app.scheme.ParamSheetCallback;
import app.sheet.task.AnimatedSheetLayout;

import java.util.HashMap;
import java.util.Map;

public class InputDynamicParamSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public InputDynamicParamSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public ScrollView scrollView;
    public ViewGroup inputContainer;
    /**
     * Keys are parameter names. A key mapped to null is skipped on confirm, so it is absent from
     * the result.
     */
    public Map<String, EditText> paramInputs = new HashMap<>();

    public ParamsCallback callback;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        inputContainer = findViewById(R.id.input_container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                // Cancel hides the sheet without reporting any result.
                hide(true);
                break;
            }
            case R.id.btn_confirm: {
                // Empty fields are kept as empty strings; for example, inputs id="42" and q=""
                // produce {id=42, q=}.
                HashMap<String, String> result = new HashMap<>();
                for (String key : paramInputs.keySet()) {
                    EditText editText = paramInputs.get(key);
                    if (editText != null) {
                        result.put(key, editText.getText().toString());
                    }
                }
                if (callback != null) {
                    // The callback is cast to ParamSheetCallback, whose callback and sheet fields
                    // supply the listener and the sheet to hide.
                    ParamSheetCallback handler = (ParamSheetCallback) callback;
                    DoSchemeActivity.SchemeResultCallback listener = handler.callback;
                    AnimatedSheetLayout sheet = handler.sheet;
                    // The result is delivered before the sheet is hidden.
                    listener.onResult(result);
                    sheet.hide(true);
                }
                break;
            }
        }
    }

    public void setCallback(ParamsCallback callback) {
        this.callback = callback;
    }

    public interface ParamsCallback {
    }

}
