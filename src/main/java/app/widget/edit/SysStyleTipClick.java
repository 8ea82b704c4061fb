/*
 * Shows an explanatory dialog about applying the system style when clicked; it only informs and
 * changes no setting.
 */
package app.widget.edit;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braronor.quickly.R;

import java.util.Objects;

public final class SysStyleTipClick implements View.OnClickListener {
    public final BgEditFragment fragment;

    public SysStyleTipClick(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment target = this.fragment;
        Objects.requireNonNull(target);
        // The confirm button has no listener, so pressing it just dismisses the dialog.
        AlertDialog.Builder builder = (new AlertDialog.Builder(target.getContext()))
                .setTitle(R.string.apply_system_style)
                .setMessage(R.string.notification_style_tip)
                .setPositiveButton(R.string.confirm, null);
        builder.show();
    }
}
