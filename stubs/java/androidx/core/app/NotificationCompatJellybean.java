// Stand-in for androidx core's NotificationCompatJellybean: sExtrasLock is its lock object,
// toBundleArray turns remote inputs into bundles.
package androidx.core.app;

import android.app.RemoteInput;
import android.os.Bundle;

public final class NotificationCompatJellybean {
    public static final Object sExtrasLock = new Object();

    public static Bundle[] toBundleArray(RemoteInput[] remoteInputs) {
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
            // No allowedDataTypes entry is written here, unlike the library, which adds one when
            // the input allows data types.
            bundle.putBundle("extras", input.getExtras());
            bundles[index] = bundle;
        }
        return bundles;
    }
}
