/*
 * Takes the next activity started for a result and checks its action. It then writes a one-colour
 * PNG to the cache directory and returns the file's Uri to the activity as a successful result.
 */
package com.braronor.quickly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: answers the image picker the activity started, as the system's picker would, with a
 * PNG file of one colour.
 */
public final class ImagePick {
    private ImagePick() {
    }

    /** Returns the picker's request, answered. */
    public static Intent answer(Activity activity, String action, int width, int height, int color) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails the test if the activity asked for a different action.
        assertEquals(action, request.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // nanoTime in the name keeps repeated picks in one test from overwriting a file an earlier
        // answer returned.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Settled before returning, so the caller can check the outcome straight away.
        Settle.all();
        return request.intent;
    }
}
