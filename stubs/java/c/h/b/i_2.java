// Stand-in for androidx core's NotificationCompatJellybean (shrunk name c.h.b.i_2): a is its lock
// object, a(..) turns remote inputs into bundles.
package c.h.b;

import android.app.RemoteInput;
import android.os.Bundle;

public final class i_2 {
    public static final Object a = new Object();

    public static Bundle[] a(RemoteInput[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[remoteInputs.length];
        for (int index = 0; index < remoteInputs.length; index++) {
            RemoteInput input = remoteInputs[index];
            Bundle bundle = new Bundle();
            bundle.putString("resultKey", input.getResultKey());
            bundle.putCharSequence("label", input.getLabel());
            bundle.putCharSequenceArray("choices", input.getChoices());
            bundle.putBoolean("allowFreeFormInput", input.getAllowFreeFormInput());
            bundle.putBundle("extras", input.getExtras());
            bundles[index] = bundle;
        }
        return bundles;
    }
}
