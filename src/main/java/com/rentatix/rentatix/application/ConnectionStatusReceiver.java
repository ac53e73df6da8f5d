package com.rentatix.rentatix.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rentatix.rentatix2.grid.Converter;

/**
 * Receives connectivity change broadcasts and hands each one, off the main thread, to the shared
 * intent handler. Registered by the DataManager.
 */
public final class ConnectionStatusReceiver extends BroadcastReceiver {
    /**
     * Static, so one handler serves every receiver instance.
     */
    static final Converter<Void, Intent> intentHandler = new ConnectivityIntentHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        // SERIAL_EXECUTOR runs one task at a time in submission order, so broadcasts are handled
        // in arrival order while onReceive returns at once.
        AsyncTask.SERIAL_EXECUTOR.execute(new ConnectionIntentTask(this, intent));
    }
}
