/*
 * Fills a new sheet from the scheme in a fixed order: name, the action split into link and params,
 * icon and id. Only after the callback is set does it show the sheet, so the user sees it
 * complete.
 */
package app.scheme.task;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.UrlUtils;

/**
 * Item menu entry: opens the scheme sheet filled with the scheme; EditSchemeListener saves what
 * the user confirms into the same scheme.
 */
public final class EditSchemeAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final SchemeItem scheme;
    public final int position;

    public EditSchemeAction(SchemeAdapter adapter, SchemeItem scheme, int position) {
        this.adapter = adapter;
        this.scheme = scheme;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        // A new sheet is inflated into the activity's root layout each time the entry is chosen.
        AddSchemeSheet sheet = AddSchemeSheet.inflate(adapter.activity.rootLayout);
        sheet.setActivity(adapter.activity);
        sheet.nameInput.setText(scheme.label);
        // A link with dynamic params is stored as a deep-link key: the sheet shows the link and
        // the params apart again, and the link's text shows the params field.
        String action = scheme.scheme;
        // Both checks are needed: text that is a deep link but has no value is kept whole as the
        // action.
        if (UrlUtils.isDeepLink(action) && UrlUtils.getDeepLinkValue(action) != null) {
            sheet.dynamicParamsInput.setText(UrlUtils.getDeepLinkName(action));
            action = UrlUtils.getDeepLinkValue(action);
        }
        sheet.actionInput.setText(action);
        sheet.icon = scheme.icon;
        sheet.iconView.setImageBitmap(scheme.icon);
        // The copied id ties the sheet to the stored scheme, and position lets the listener update
        // the same row.
        sheet.id = scheme.id;
        sheet.setCallback(new EditSchemeListener(adapter.controller, sheet, scheme, position));
        sheet.show(true);
    }
}
