package app.sheet.task;

import android.content.DialogInterface;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import cloud.welbedor.listeners.SchemeRepository;

public final class PassSchemeClickListener implements DialogInterface.OnClickListener {
   public final CloudSchemeDetailSheet sheet;

    public PassSchemeClickListener(CloudSchemeDetailSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Any button first closes the dialog, then posts the scheme id to the pass endpoint;
     * CloudSchemeCallback handles the reply.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      CloudSchemeDetailSheet sheet = this.sheet;
      dialog.dismiss();
      SchemeRepository.instance.postSchemeValue("https://schemes.example/schemes/api/pass", String.valueOf(sheet.scheme.id), new CloudSchemeCallback(sheet));
   }

}
