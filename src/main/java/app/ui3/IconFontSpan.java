/*
 * Clickable text span that, when tapped, opens a fixed icon library website through
 * AppUtils.openUrl, using the context given at construction.
 */
package app.ui3;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public final class IconFontSpan extends ClickableSpan {

    public final Context context;

    public IconFontSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(context, "https://www.iconfont.cn");
    }

}
