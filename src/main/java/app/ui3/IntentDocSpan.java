/*
 * Clickable text span that, when tapped, opens the platform's Intent class source at a fixed
 * revision through AppUtils.openUrl, using the stored context.
 */
package app.ui3;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public final class IntentDocSpan extends ClickableSpan {

    public final Context context;

    public IntentDocSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(context, "https://android.googlesource.com/platform/frameworks/base/+/135936072b24b090fb63940aea41b408d855a4f3/core/java/android/content/Intent.java");
    }

}
