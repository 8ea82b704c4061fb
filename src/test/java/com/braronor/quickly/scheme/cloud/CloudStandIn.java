/*
 * Starts a local CloudServer and points the app at it through a system property. settle()
 * alternates between two steps: polling the app's HTTP dispatcher and image pool until they go
 * quiet, then draining the test's queues and the main looper, because each step can start new work
 * for the other.
 */
package com.braronor.quickly.scheme.cloud;

import android.os.Looper;

import com.braronor.quickly.Settle;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui3.HttpClientHolder;
import com.bumptech.glide.RequestBuilder;
import standin.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh stand-in cloud server (seeded from stubs/server/cloud-seed.json) that the app's cloud
 * base URL points at, and a settle that also waits for the app's HTTP calls and image loads.
 */
public final class CloudStandIn {
    private CloudStandIn() {
    }

    public static CloudServer start() throws IOException {
        CloudServer server = CloudServer.start(0, CloudServer.DEFAULT_SEED);
        // The property is process-wide, so it stays set for later tests in the same JVM until the
        // next start() overwrites it.
        System.setProperty("quickly.cloud.url", server.url());
        return server;
    }

    /** Runs network calls, image loads, workers and the main looper (delayed posts too) until all are idle. */
    public static void settle() {
        // Counts idle rounds in a row; two are needed so that work started by the last drain is
        // caught. Example: busy, idle, idle stops after round three, while a run that never goes
        // quiet ends after 50 rounds without failing.
        int quiet = 0;
        for (int round = 0; round < 50 && quiet < 2; round++) {
            boolean wasBusy = busy();
            long deadline = System.currentTimeMillis() + 2000;
            while (busy() && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            Settle.all();
            // idleFor moves the main looper's virtual clock on by one second, so posts delayed up
            // to that long run in every round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            quiet = wasBusy || busy() ? 0 : quiet + 1;
        }
    }

    static boolean busy() {
        ThreadPoolExecutor images = (ThreadPoolExecutor) RequestBuilder.pool;
        return HttpClientHolder.client.dispatcher().runningCallsCount() > 0 || images.getActiveCount() > 0
                || !images.getQueue().isEmpty();
    }
}
