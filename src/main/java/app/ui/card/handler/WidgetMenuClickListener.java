/*
 * On click, opens a menu sheet in the activity's root layout listing the card's menuItems. The
 * card's context must be a MainActivity or the cast throws.
 */
package app.ui.card.handler;

import android.view.View;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

public final class WidgetMenuClickListener implements View.OnClickListener {
    public final WidgetGroupCard card;

    public WidgetMenuClickListener(WidgetGroupCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View unused) {
        WidgetGroupCard c = card;

        MenuSheet.inflateWithMenu(((MainActivity) c.getContext()).rootLayout, c.menuItems);
    }
}
