package com.braronor.quickly;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.AgreePrivacyClickListener;
import app.ui2.BaseActivity;
import app.ui3.AppUtils;
import app.ui3.prefs.PrefsHelper;
import app.util.ActivityUtils;

public class SplashActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0x0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper prefsHelper = PrefsHelper.instance;
        // Reads the stored preference, default false, and applies it before the content view is
        // set.
        AppUtils.excludeFromRecents(this,
                prefsHelper.getBoolean(QuicklyApp.instance.getString(R.string.pref_remove_from_recents), false));
		AppUtils.enableCutoutMode(getWindow());
		AppUtils.setStatusBarColor(this, Color.TRANSPARENT);
	    setContentView(R.layout.activity_splash);
        // with agree privacy policy or not
        if (PrefsHelper.instance.prefs.getBoolean("agree_privacy_policy",
		        false)) {
	        // Finishing removes the splash from the back stack, so back from MainActivity does not
	        // return here.
	        startActivity(new Intent(this, MainActivity.class));
	        finish();
        } else {
	        View bottomContainer = findViewById(R.id.bottom_container);
	        bottomContainer.setVisibility(View.VISIBLE);

            // show the privacy policy agreement,
            final TextView privacyPolicy = findViewById(R.id.agree_privacy);
            // Without LinkMovementMethod the ClickableSpans would show but not respond to taps.
            privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            final String privacy = getString(R.string.privacy_policy);
            final String userPolicy = getString(R.string.user_policy);
            final String summary = getString(R.string.start_privacy_summary, privacy, userPolicy);
            final SpannableString ss = new SpannableString(summary);

            // 为 hyperlink 上样式
            int startIndex = summary.indexOf(privacy);
            int endIndex = startIndex + privacy.length();
            // Color, underline and click share one range, so the styled text is exactly the
            // clickable text.
            ss.setSpan(new ForegroundColorSpan(ActivityUtils.getThemeColor(this,
					    android.R.attr.textColorLink)), startIndex, endIndex,
	                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);

            // 打开隐私政策
            ClickableSpan policySpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    AppUtils.openUrl(SplashActivity.this, "https://developer.example/apps/privacy-cn.html");
                }
            };
            ss.setSpan(policySpan, startIndex, endIndex, Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);

            // 用户协议的样式
            startIndex = summary.indexOf(userPolicy);
            endIndex = startIndex + userPolicy.length();
            ss.setSpan(new ForegroundColorSpan(ActivityUtils.getThemeColor(this,
					    android.R.attr.textColorLink)), startIndex, endIndex,
	                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);

            // 打开用户协议
            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppUtils.openUrl(SplashActivity.this, "https://developer.example/apps/service-cn.html");
                }
            };
            ss.setSpan(userSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 设置 text
            privacyPolicy.setText(ss);

            // 同意隐私政策按钮
            Button button = findViewById(R.id.button);
            button.setOnClickListener(new AgreePrivacyClickListener(this, button, bottomContainer));
        }
    }
}
