/* Stand-in for the maker's thread pool: runs one task on its own background thread. */
package android.taobao.threadpool2;

public class SingleTask<T> {
    private final Runnable mRunnable;
    private final int mPriority;

    public SingleTask(Runnable runnable, int priority) {
        mRunnable = runnable;
        mPriority = priority;
    }

    public void start() {
        Thread t = new Thread(mRunnable, "SingleTask-" + mPriority);
        t.setDaemon(true);
        t.start();
    }
}
