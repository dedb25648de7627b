/*
 * Keeps one process-wide queue of Runnables; addTask appends under the instance lock and starts a
 * SerialWorker thread for this executor only while none is recorded.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class SerialExecutor {
    private static SerialExecutor sInstance = new SerialExecutor();
    Thread thread = null;
    LinkedList<Runnable> tasks = new LinkedList<>();

    public static SerialExecutor getInstance() {
        return sInstance;
    }

    public final synchronized void addTask(Runnable r) {
        this.tasks.add(r);
        if (this.thread == null) {
            this.thread = new Thread(new SerialWorker(this));
            this.thread.start();
        }
    }
}
