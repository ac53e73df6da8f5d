/*
 * ListenerHub posts one of these Runnables per listener to its Handler, so the worker's deliver
 * runs later on that Handler's thread.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.NotifierWorker;

final class DispatchTask implements Runnable
{
    final NotifierWorker worker;
    final Object item;

    DispatchTask(NotifierWorker worker, Object item)
    {
        this.worker = worker;
        this.item = item;
    }

    public void run()
    {
        this.worker.deliver(this.item);
    }
}
