/*
 * Handles the add-scheme sheet's option dialog. Button 0 opens ChooseFromAppActivity and routes
 * its result to SchemeUpdateCallback. Button 1 opens AccEditActivity through a headless result
 * fragment that holds SchemeEditCallback. Every button, including any other one, then dismisses
 * the dialog.
 */
package app.sheet.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.apps.ChooseFromAppActivity;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.ui3.result.IntentResultFragment;
import app.util.ActivityUtils;

public final class SchemeOptionsClickListener implements DialogInterface.OnClickListener {
   public final AddSchemeSheet sheet;

    public SchemeOptionsClickListener(AddSchemeSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
       AddSchemeSheet sheet = this.sheet;
       if (which != 0) {
          // Button 1 needs the sheet's FragmentActivity; without one nothing is launched.
          if (which == 1 && sheet.activity != null) {
             SchemeItem item = sheet.buildScheme();
             String currentScheme = item.scheme;
             // Only schemes with the ACC prefix are passed on to the editor
             if (TextUtils.isEmpty(currentScheme) || !currentScheme.startsWith("com.example.quickly.ACC")) {
                item.scheme = "";
             }
             // The full built item, with its scheme possibly blanked, is stored as the
             // repository's selection before the editor starts.
             SchemeRepository.INSTANCE.setSelected(item);
             FragmentActivity activity = sheet.activity;
             String editScheme = item.scheme;
             SchemeEditCallback editCallback = new SchemeEditCallback(sheet);
             FragmentManager fragmentManager = activity.getSupportFragmentManager();
             String tag = AccEditActivity.ResultFragment.class.getSimpleName();
             Fragment existing = fragmentManager.findFragmentByTag(tag);
             // A leftover fragment under the same tag is removed first, and commitNow finishes the
             // removal before the new one is added.
             if (existing instanceof IntentResultFragment) {
                FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
                removeTransaction.remove(existing);
                removeTransaction.commitNow();
             }

             AccEditActivity.ResultFragment fragment = new AccEditActivity.ResultFragment();
             FragmentTransaction addTransaction = fragmentManager.beginTransaction();
             addTransaction.add(fragment, tag);
             // commitNow attaches the fragment at once, so getContext and startActivityForResult
             // below have a host.
             addTransaction.commitNow();
             fragment.callback = editCallback;
             Intent intent = new Intent(fragment.getContext(), AccEditActivity.class);
             intent.setAction("edit");
             intent.putExtra("scheme", editScheme);

             // Any launch failure is swallowed, leaving the sheet as it was.
             try {
                fragment.startActivityForResult(intent, 1);
             } catch (Exception e) {
             }
          }
       } else {
          // The cast requires the sheet's context to be an AppCompatActivity.
          Fragment fragment = ActivityUtils.launchForResult((AppCompatActivity) sheet.getContext(), new SchemeUpdateCallback(sheet));
          Intent intent = new Intent(QuicklyApp.instance, ChooseFromAppActivity.class);
          intent.putExtra("chooseType", 0);
          fragment.startActivityForResult(intent, 1);
       }

       // Reached for every button, so the dialog closes whether or not anything was launched.
       dialog.dismiss();
    }

}
