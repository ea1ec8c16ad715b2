package com.talnovex.hcue.mtct.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Runs the task on the shared background pool.
     */
    public static void threadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
