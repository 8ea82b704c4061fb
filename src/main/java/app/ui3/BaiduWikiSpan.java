/*
 * Clickable text span that, when tapped, opens a fixed encyclopedia article about URIs through
 * AppUtils.openUrl, using the context given at construction.
 */
package app.ui3;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public final class BaiduWikiSpan extends ClickableSpan {

    public final Context context;

    public BaiduWikiSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(context, "https://baike.baidu.com/item/URI/2901761");
    }

}
