/*
 * Lets the user pick which groups to export and writes them to a document the user creates. Group
 * counts are loaded on the database thread and come back through postResult; the adapter's
 * selection callback enables confirm. Confirm opens the system create-document picker with a
 * suggested file name, and an OK result carrying a Uri hands the selected groups and that Uri to
 * ExportBackupTask on the thread pool, with this fragment as its callback. onExportFailed restores
 * the button and spinner after a failure.
 */
package app.backup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import app.ui2.ContentFragment;
import app.ui3.DbWorker;
import app.ui3.ThreadUtils;

public class ExportFragment extends ContentFragment implements View.OnClickListener, BackupAdapter.OnSelectionChangedListener, BackupManager.ExportCallback {

    private static final int REQUEST_CODE_EXPORT = 100;
    public View rootView;
    public Button confirmButton;
    public ProgressBar progressBar;
    public List<ImportGroup> items = new ArrayList<>();
    public BackupAdapter adapter;
    public RecyclerView recyclerView;

    public ExportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is created again, so the
        // adapter, listener and count loading are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_export, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            confirmButton = rootView.findViewById(R.id.btn_confirm);
            progressBar = rootView.findViewById(R.id.progressBar);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            adapter = new BackupAdapter(items);
            adapter.listener = this;
            // Items are still empty here, so this disables confirm until a group is checked.
            adapter.updateConfirmState();
            recyclerView.setAdapter(adapter);
            rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
            // Counts are read off the main thread and arrive through postResult.
            DbWorker.runOnDbThread(new LoadCountsRunnable(this));
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Confirm is disabled and the spinner shown before the picker opens, so a second tap
            // cannot start another export.
            confirmButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            List<ImportGroup> selectedItems = getSelectedItems();
            if (selectedItems.isEmpty()) {
                Toast.makeText(requireContext(), R.string.export_empty_tip, Toast.LENGTH_SHORT).show();
            } else {
                // The result returns to onActivityResult under REQUEST_CODE_EXPORT; the suggested
                // title is the timestamped backup name.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, BackupManager.createBackupFileName());
                try {
                    startActivityForResult(intent, REQUEST_CODE_EXPORT);
                } catch (ActivityNotFoundException e) {
                    confirmButton.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; a cancelled picker gives confirm back for a retry.
        if (requestCode != REQUEST_CODE_EXPORT || resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EXPORT) {
                confirmButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // A result without a Uri gives nothing to write to, so the export fails.
        if (data == null || data.getData() == null) {
            onExportFailed();
            return;
        }
        // Selection is read again from items when the result arrives, not kept from the click.
        List<ImportGroup> selectedItems = getSelectedItems();
        if (selectedItems.isEmpty()) {
            Toast.makeText(requireContext(), R.string.export_empty_tip, Toast.LENGTH_SHORT).show();
        } else {
            String exportDir = BackupManager.exportDir;
            ExportBackupTask task = new ExportBackupTask(selectedItems, this, data.getData());
            Handler mainHandler = ThreadUtils.mainHandler;
            try {
                ThreadUtils.threadPool.execute(task);
            } catch (RejectedExecutionException e) {
                // executor no longer accepts work; the export is dropped
            }
        }
    }

    /**
     * Keeps list order; an empty items list gives an empty result.
     */
    public final List<ImportGroup> getSelectedItems() {
        ArrayList<ImportGroup> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ImportGroup item = items.get(i);
            if (item.checked) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Called from a background thread; the runnable carrying the loaded data and its group type
     * runs on the main thread.
     */
    public final void postResult(List data, int type) {
        ThreadUtils.runOnMainThread(new AddGroupRunnable(this, data, type));
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // Looked up from rootView, so this relies on onCreateView having built the view.
        Button btn = rootView.findViewById(R.id.btn_confirm);
        if (btn != null) {
            btn.setEnabled(hasSelection);
        }
    }

    public void onExportFailed() {
        confirmButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), R.string.backup_export_fail, Toast.LENGTH_SHORT).show();
    }

}
