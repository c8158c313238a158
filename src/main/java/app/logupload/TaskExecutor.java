/*
 * Runs submitted tasks on a thread pool that is built on the first submit and rebuilt whenever it
 * is found shut down or terminated.
 */
package app.logupload;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 普通的线程池
 *
 */
public class TaskExecutor {

    private int corePoolSize = 0;
    private int maxPoolSize = 0;

    ThreadPoolExecutor pool = null;

    public TaskExecutor(int size, int max)
    {
        corePoolSize = size;
        maxPoolSize = max;
    }

    private void ensurePool()
    {
        if (pool == null || pool.isShutdown() || pool.isTerminated())
        {
            synchronized (TaskExecutor.class)
            {
                // Checked again inside the lock so that two threads that both saw no usable pool
                // build only one.
                if (pool == null || pool.isShutdown() || pool.isTerminated())
                {
                    ThreadFactory factory = Executors.defaultThreadFactory();
                    // Idle threads above the core count stop after 3000 ms. The queue has no
                    // bound, so tasks wait in it once all core threads are busy, and a rejected
                    // task is dropped without an exception.
                    pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3000, TimeUnit.MILLISECONDS,
                            new LinkedBlockingDeque<Runnable>(), factory,
                            new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
    }

    public Future<?> submit(Runnable task)
    {
        ensurePool();
        return pool.submit(task);
    }
}
