package com.rentatix.rentatix.repository;

import android.os.Handler;
import android.os.Looper;

/**
 * Background thread that runs the database manager's requests on its
 * own message loop.
 */
final class RepositoryThread extends Thread
{
    /**
     * Reference to the database manager that started this thread.
     */
    final DatabaseManager repository;

    /**
     * Initialise the thread with the manager and a thread name.
     */
    RepositoryThread(final DatabaseManager repository, final String newName)
    {
        // The name identifies the thread, for example in debugging tools.
        super(newName);
        this.repository = repository;
    }

    /**
     * The Looper is prepared before the Handler is created, so the Handler binds to this thread's
     * queue. The manager's constructor spins until the handler is set.
     */
    @Override
    public final void run()
    {
        // Create a Looper for this Thread and inform the repository.
        Looper.prepare();
        // Assigned before the loop starts, so tasks can be posted as soon as the field is seen.
        this.repository.handler = new Handler();

        // Run the message loop until it quits.
        Looper.loop();
    }
}
