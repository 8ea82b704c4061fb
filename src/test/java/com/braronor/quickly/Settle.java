/*
 * Drives Robolectric's paused loopers and the app's thread pool until the app is quiet, so tests
 * can assert on finished work. all() alternates two steps: workers() drains the database looper
 * and the pool, then the main looper is advanced, because each side may post work to the other.
 * holdWorkers() does the opposite and keeps the pool occupied. agreed() builds on all().
 */
package com.braronor.quickly;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui3.DbWorker;
import app.ui3.ThreadUtils;
import app.ui3.prefs.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: lets the app's worker threads (DbWorker, ThreadUtils.threadPool) and the main looper
 * run until none has work left, as the host would between user actions.
 */
public final class Settle {
    private Settle() {
    }

    public static void all() {
        // Up to 50 rounds, each advancing the main clock by 500 ms, so at most 25 s of virtual
        // time; if the app is still busy after that, it returns without failing.
        for (int round = 0; round < 50; round++) {
            workers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Checked after the main looper has run, because main-thread work may have posted to
            // the database looper or the pool again.
            if (shadowOf(DbWorker.dbThread.getLooper()).isIdle() && ThreadUtils.threadPool.getActiveCount() == 0
                    && ThreadUtils.threadPool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Lets DbWorker and ThreadUtils.threadPool finish their work. */
    public static void workers() {
        // A real-time limit of 10 s, since the pool runs on real threads that idling cannot step;
        // at the deadline the loop ends whether or not the work finished.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // Runs everything queued on the database looper; the loop repeats while the pool is
            // busy or its tasks have queued more database work.
            shadowOf(DbWorker.dbThread.getLooper()).idle();
        } while ((ThreadUtils.threadPool.getActiveCount() > 0 || !ThreadUtils.threadPool.getQueue().isEmpty()
                || !shadowOf(DbWorker.dbThread.getLooper()).isIdle()) && System.currentTimeMillis() < deadline);
    }

    /**
     * Keeps every thread of ThreadUtils.threadPool busy, so work handed to it waits, until the
     * returned latch opens: a device whose workers are slow.
     */
    public static CountDownLatch holdWorkers() throws InterruptedException {
        // Drains first, so the active count below counts only the blocking tasks.
        workers();
        CountDownLatch open = new CountDownLatch(1);
        ThreadPoolExecutor pool = ThreadUtils.threadPool;
        // Fills at least two threads, or as many as the pool now has: with a pool of 4 threads,
        // four blockers are submitted.
        while (pool.getActiveCount() < Math.max(2, pool.getPoolSize())) {
            int active = pool.getActiveCount();
            pool.execute(() -> {
                try {
                    // Interruption also ends the blocker; otherwise it holds its thread until the
                    // caller counts the latch down.
                    open.await();
                } catch (InterruptedException ignored) {
                }
            });
            // Waits until a thread has picked up the blocker just submitted, so the next check
            // sees it as active rather than queued.
            while (pool.getActiveCount() == active) {
                Thread.sleep(1);
            }
        }
        return open;
    }

    /** Settles, then records the agreement, as a user past the first start. */
    public static void agreed() {
        all();
        // apply() updates the in-memory preferences at once, so code run after this already sees
        // the agreement.
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
    }
}
