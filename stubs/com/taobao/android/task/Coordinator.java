/* Stand-in for the maker's start-up task coordinator: posted tasks run on a background executor, runTask runs at
   once on the caller's thread, idle tasks are held until scheduleIdleTasks and then run on the main looper when it
   is idle. */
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

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Coordinator");
            t.setDaemon(true);
            return t;
        }
    });

    private static final List<TaggedRunnable> sIdleTasks = new ArrayList<TaggedRunnable>();
    private static boolean sIdleScheduled;
    private static boolean sIdleHandlerAdded;

    private static final MessageQueue.IdleHandler sIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            List<TaggedRunnable> tasks;
            synchronized (Coordinator.class) {
                tasks = new ArrayList<TaggedRunnable>(sIdleTasks);
                sIdleTasks.clear();
                sIdleHandlerAdded = false;
            }
            for (TaggedRunnable r : tasks) {
                r.run();
            }
            return false;
        }
    };

    public static void postTask(TaggedRunnable r) {
        sExecutor.execute(r);
    }

    public static void runTask(TaggedRunnable r) {
        r.run();
    }

    public static synchronized void postIdleTask(TaggedRunnable r) {
        sIdleTasks.add(r);
        if (sIdleScheduled) {
            addIdleHandler();
        }
    }

    public static synchronized void scheduleIdleTasks() {
        sIdleScheduled = true;
        addIdleHandler();
    }

    private static void addIdleHandler() {
        if (!sIdleHandlerAdded && !sIdleTasks.isEmpty()) {
            sIdleHandlerAdded = true;
            Looper.getMainLooper().getQueue().addIdleHandler(sIdleHandler);
            // An idle pass comes after the next message, so wake the looper with an empty one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
