package app.sheet.task;

import android.content.DialogInterface;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import app.scheme.cloud.CloudSchemeApi;

public final class PassSchemeClickListener implements DialogInterface.OnClickListener {
   public final CloudSchemeDetailSheet sheet;

    public PassSchemeClickListener(CloudSchemeDetailSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Any button first closes the dialog, then posts the scheme id to the pass endpoint;
     * PassSchemeCallback handles the reply.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      CloudSchemeDetailSheet sheet = this.sheet;
      dialog.dismiss();
      CloudSchemeApi.instance.postSchemeValue("https://schemes.example/schemes/api/pass", String.valueOf(sheet.scheme.id), new PassSchemeCallback(sheet));
   }

}
