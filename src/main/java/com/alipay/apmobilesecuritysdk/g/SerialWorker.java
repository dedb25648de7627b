package com.alipay.apmobilesecuritysdk.g;

/**
 * SerialExecutor's worker: runs the queued tasks one after another and ends when the queue is
 * empty, clearing the executor's thread so the next task starts a new one.
 */
final class SerialWorker implements Runnable {
    private final SerialExecutor executor;

    SerialWorker(SerialExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            // Finding the queue empty and clearing thread happen under the executor's lock as one
            // step, so a task queued just after sees no worker and starts a new one.
            synchronized (executor) {
                task = executor.tasks.poll();
                if (task == null) {
                    executor.thread = null;
                    return;
                }
            }
            task.run();
        }
    }
}
