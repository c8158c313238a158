/*
 * Lazily builds one shared TaskExecutor with five core and five maximum threads, using
 * double-checked locking on the class.
 */
package app.logupload;

/**
 * 线程池
 *
 */
public class ExecutorHolder {

    static TaskExecutor instance = null;

    public static TaskExecutor getInstance()
    {
        if (instance == null)
        {
            synchronized(ExecutorHolder.class)
            {
                if (instance == null)
                {
                    instance = new TaskExecutor(5,5);
                }
            }
        }

        return instance;
    }

}
