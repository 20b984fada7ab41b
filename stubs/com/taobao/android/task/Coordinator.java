/* Stand-in for the maker's start-up task coordinator: posted tasks run in order on one background thread, runTask
   runs at once on the caller's thread, idle tasks are held until scheduleIdleTasks, which hands the held ones to the
   main looper to run when it is next idle; an idle task posted after that runs at the main looper's next idle. */
package com.taobao.android.task;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Coordinator {

    public static abstract class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Coordinator");
            t.setDaemon(true);
            return t;
        }
    });

    private static final List<TaggedRunnable> sIdleTasks = new ArrayList<TaggedRunnable>();
    private static boolean sIdleScheduled;

    public static void postTask(TaggedRunnable r) {
        sExecutor.execute(r);
    }

    public static void runTask(TaggedRunnable r) {
        r.run();
    }

    public static synchronized void postIdleTask(TaggedRunnable r) {
        sIdleTasks.add(r);
        if (sIdleScheduled) {
            scheduleIdleTasks();
        }
    }

    public static void scheduleIdleTasks() {
        final List<TaggedRunnable> tasks;
        synchronized (Coordinator.class) {
            sIdleScheduled = true;
            tasks = new ArrayList<TaggedRunnable>(sIdleTasks);
            sIdleTasks.clear();
        }
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                for (TaggedRunnable r : tasks) {
                    r.run();
                }
                return false;
            }
        });
        // An idle pass comes after the next message, so wake the looper with an empty one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
