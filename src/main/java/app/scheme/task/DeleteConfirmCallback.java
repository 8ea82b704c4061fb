/*
 * Asks the user to confirm deleting the schemes currently selected in the presenter, showing how
 * many there are, and on confirmation passes a snapshot of that selection to the delete listener.
 */
package app.scheme.task;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.R;

import app.data.ItemInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DeleteConfirmCallback implements ItemInfo.Callback {

    public final SchemeListFragment presenter;

    public DeleteConfirmCallback(SchemeListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelected() {
        // With nothing selected, no dialog is shown and nothing happens.
        if (!presenter.selectedItems.isEmpty()) {
            // A copy: rows selected after this dialog opens are not deleted with these.
            Set<ChildData> selected = new LinkedHashSet<>(presenter.selectedItems);
            AlertDialog.Builder builder = new AlertDialog.Builder(presenter.requireContext());
            builder.setTitle(R.string.dialog_hit);
            Object[] args = {selected.size()};
            // The selection size fills the string's format argument; for example, three selected
            // rows put 3 into the message.
            String message = presenter.getResources().getString(R.string.are_yout_sure_delete_schemes_for_count, args);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.delete, new DeleteConfirmClickListener(presenter, selected));
            // A null listener on Cancel just dismisses the dialog and leaves the selection as it
            // was.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

}
