package app.pelvatro.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.braronor.quickly.R;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.ChoiceClickListener;

/**
 * Opens a two-item list dialog for adding an action, offering typed input or app choice. The
 * tapped index passes through ChoiceClickListener to an ActionTypeHandler bound to the same
 * editor, item and callback holder. The order of the items must match that handler's index checks:
 * 0 means input and any other index means the app chooser.
 */
public final class AddActionClickListener implements View.OnClickListener {
    public final PackageViewHolder editor;
    public final AccItem entry;
    public final CallbackHolder callback;

    public AddActionClickListener(PackageViewHolder editor, AccItem entry, CallbackHolder callback) {
        this.editor = editor;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Context context = editor.getContext();

        String[] items = new String[]{
                editor.getContext().getString(R.string.edit_by_input),
                editor.getContext().getString(R.string.choose_app)
        };

        ActionTypeHandler listener = new ActionTypeHandler(editor, entry, callback);

        new AlertDialog.Builder(context)
                .setItems(items, new ChoiceClickListener(listener))
                .show();
    }
}
