/*
 * A bottom sheet that shows one cloud scheme's details and offers actions on it: copy, run, report
 * as invalid, pass, and add to the local list. setData is expected before the buttons are used,
 * since only the run branch checks scheme for null. Adding to local loads the scheme icon as a 256
 * by 256 bitmap with Glide. It hands the target the sheet, the start time and a non-cancelable
 * progress dialog, with callbacks on the main-thread executor. close clears the Glide load bound
 * to the icon view.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import scheme.model.Scheme;
import app.sheet.task.ActionStartLongClickListener;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.CloudSchemeImageTarget;
import app.sheet.task.DismissClickListener;
import app.sheet.task.PassSchemeClickListener;
import app.ui3.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Executors;
import app.util.ActivityUtils;

public class CloudSchemeDetailSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public CloudSchemeDetailSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public ScrollView scrollView;
    public ImageView iconView;
    public TextView nameView;
    public TextView downloadCountView;
    public Button addToLocalButton;
    public TextView schemeContentView;
    public View copyButton;
    public TextView pubDateView;
    public TextView updateDateView;
    public TextView invalidSchemeView;
    public TextView descriptionView;

    public Scheme scheme;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.tv_name);
        downloadCountView = findViewById(R.id.tv_download_count);
        addToLocalButton = findViewById(R.id.add_to_local);
        addToLocalButton.setOnClickListener(this);
        schemeContentView = findViewById(R.id.tv_scheme_content);
        copyButton = findViewById(R.id.iv_copy);
        copyButton.setOnClickListener(this);
        pubDateView = findViewById(R.id.pub_date);
        updateDateView = findViewById(R.id.update_date);
        invalidSchemeView = findViewById(R.id.invalid_scheme);
        TextPaint tp = invalidSchemeView.getPaint();
        // OR-ing in the underline flag keeps the paint's other flags set.
        tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        invalidSchemeView.setOnClickListener(this);
        descriptionView = findViewById(R.id.tv_description);
        findViewById(R.id.pass_button).setOnClickListener(this);
        findViewById(R.id.delete_button).setOnClickListener(this);

        View schemeStartView = findViewById(R.id.iv_start);
        schemeStartView.setOnClickListener(this);
        // A long press on the start icon is handled by ActionStartLongClickListener, separately
        // from the click branch below.
        schemeStartView.setOnLongClickListener(
                new ActionStartLongClickListener(this));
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
            case R.id.iv_copy: {
                // Copies the raw scheme text with an empty clip label.
                AppUtils.copyToClipboard(
                        getContext(), "", scheme.content, true);
                break;
            }
            case R.id.iv_start: {
                if (scheme != null) {
                    // The event is logged only when a scheme is present, just before launching it.
                    ActivityUtils.logEvent("cs_run");
                    SchemeItem.launchScheme(getContext(), scheme.content);
                }
                break;
            }
            case R.id.pass_button: {
                // An already checked scheme skips the dialog. Otherwise a confirmation opens whose
                // message is filled only when scheme.deleted is set and is empty otherwise.
                if (scheme.checked) {
                    // do nothing
                    break;
                }
                new AlertDialog.Builder(getContext())
                        .setTitle("确认操作？")
                        .setMessage(scheme.deleted ? "此协议已经删除!" : "")
                        .setPositiveButton(
                                R.string.confirm, new PassSchemeClickListener(this))
                        .setNegativeButton(
                                R.string.cancel, DismissClickListener.instance)
                        .show();
                break;
            }
            case R.id.add_to_local: {
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.show();

                // startTime is read before the load is queued and passed to the target together
                // with the dialog.
                long startTime = System.currentTimeMillis();
                RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                request.load(scheme.icon);
                // into receives the target, a null listener, the request itself as options, and
                // Glide's main-thread executor, so the target is called back on the UI thread.
                request.into(new CloudSchemeImageTarget(
                                this,
                                256,
                                256,
                                startTime,
                                progressDialog),
                        null, request, Executors.mainThreadExecutor());
                ActivityUtils.logEvent("cs_add_local");
                break;
            }
            case R.id.invalid_scheme: {
                // The feedback body lists the scheme content, id and name, one per line.
                AppUtils.sendFeedbackEmail(getContext(),
                        new StringBuilder()
                                .append("scheme:  ").append(scheme.content)
                                .append("\nid: ").append(scheme.id)
                                .append("\nname:").append(scheme.name)
                                .toString());
                break;
            }
            case R.id.delete_button: {
                // A plain click on delete only shows a toast; nothing is removed here.
                Toast.makeText(getContext(), "长按删除按钮删除协议", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the icon view's Glide load after closing stops a pending icon load from landing
        // in the hidden sheet.
        Glide.with(this).clear(iconView);
    }

    public void setData(Scheme scheme) {
        this.scheme = scheme;
        // The system default app icon is shown as a placeholder while the scheme icon loads.
        RequestBuilder request = Glide.with(this).asBitmap();
        request.load(scheme.icon);
        ((RequestBuilder) request.placeholder(android.R.drawable.sym_def_app_icon)).into(iconView);
        nameView.setText(scheme.name);
        downloadCountView.setText(String.valueOf(scheme.downloadCount));
        schemeContentView.setText(scheme.content);
        pubDateView.setText(getContext().getString(R.string.pub_date) + ": " + scheme.publishDate);
        updateDateView.setText(getContext().getString(R.string.update_date) + ": " + scheme.updateDate);
        descriptionView.setText(scheme.description);
        // The add button is disabled with a tip when the scheme is deleted or not yet checked; for
        // example, deleted false with checked false still disables it.
        if (scheme.deleted || !scheme.checked) {
            addToLocalButton.setEnabled(false);
            addToLocalButton.setText(R.string.add_to_local_btn_unchecked_tip);
        }

    }
}
