/*
 * Holds a main-thread handler and a small shared thread pool, and runs work on the main thread
 * either inline or by posting it.
 */
package app.ui3;

import android.os.Handler;
import android.os.Looper;

import app.util.text.StringUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static Handler mainHandler  = new Handler(Looper.getMainLooper());

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order and run one step below normal
            // priority.
            Thread thread = new Thread(r, StringUtils.newBuilder("Quickly_ThreadPool-").append(threadCounter.getAndIncrement()).toString());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };

    /**
     * Two core threads, at most ten in all, a queue of only two, and idle extra threads end after
     * 60 seconds. With every thread busy, tasks 1-2 start the core threads, 3-4 wait in the queue,
     * 5-12 start threads 3-10, and a 13th is rejected with RejectedExecutionException by the
     * default policy.
     */
    public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            2,
            10,
            60L,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(2),
            threadFactory
    );

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // When already on the main thread, the task runs now rather than after the queued
            // messages.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
