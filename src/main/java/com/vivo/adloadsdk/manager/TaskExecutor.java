/*
 * Runs background tasks on one shared pool of four threads with an unbounded queue. The pool is
 * created on the first execute call; because core and maximum size are equal, the 15-second
 * keep-alive does not shrink it.
 */
package com.vivo.adloadsdk.manager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static void execute(Runnable runnable) {
        ExecutorHolder.getExecutor().execute(runnable);
    }

    public abstract static class ExecutorHolder {
        public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
