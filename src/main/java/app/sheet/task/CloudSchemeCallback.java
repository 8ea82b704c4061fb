/*
 * Receives the result of a cloud scheme operation for the detail sheet: on success it marks the
 * sheet's scheme checked and not deleted, and either outcome posts a toast to the sheet with the
 * success or failure text.
 */
package app.sheet.task;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import scheme.callback.Callback;
import scheme.callback.CallbackHelper;

public class CloudSchemeCallback implements Callback {
    public final CloudSchemeDetailSheet sheet;

    @Override
    public void onSuccess(Object data) {
        Boolean result = (Boolean) data;
        // These flags are set whatever the Boolean says; only the toast text depends on it.
        this.sheet.scheme.checked = true;
        this.sheet.scheme.deleted = false;
        this.sheet.post(new ShowToastTask(this.sheet, result.booleanValue() ? "操作成功" : "操作失败"));
    }

    @Override
    public void onError(int code, String message) {
        this.sheet.post(new ShowToastTask(this.sheet, "操作失败"));
    }

    public CloudSchemeCallback(CloudSchemeDetailSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean isValid() {
        return CallbackHelper.check(this);
    }
}
