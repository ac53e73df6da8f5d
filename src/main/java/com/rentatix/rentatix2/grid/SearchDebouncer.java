/*
 * Coalesces refresh requests. The first scheduleRefresh posts the task 800 ms later on the
 * Handler's thread, the thread that built this object, and later calls only append to the queue
 * until the task clears pending. For example, calls at 0, 300 and 700 ms give a single refresh at
 * 800 ms.
 */
package com.rentatix.rentatix2.grid;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

final class SearchDebouncer {
    final SearchStore controller;
    
    boolean pending;
    private final List<Integer> queue;
    private final Handler handler;
    private final TimerTask task;
    
    public SearchDebouncer(SearchStore controller) {
        this.controller = controller;
        this.pending = false;
        queue = new LinkedList<Integer>();
        handler = new Handler();
        task = new SearchDebounceTask(this, controller);
    }
    
    public final synchronized void scheduleRefresh() {
        queue.add(100);
        if (!pending) {
            pending = true;
            handler.postDelayed(task, 800);
        }
    }
}
