package com.rentatix.rentatix.application;

import android.content.Intent;

/**
 * This class is a {@link Runnable} which passes a connectivity change intent
 * to the intent handler of {@link ConnectionStatusReceiver}.
 * It checks the current connectivity status.
 */
final class ConnectionIntentTask implements Runnable {
    final ConnectionStatusReceiver receiver;
    final Intent intent;

    ConnectionIntentTask(ConnectionStatusReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }
    
    /**
     * The handler is the shared static one on ConnectionStatusReceiver, so the receiver field is
     * not used here.
     */
    @Override
    public void run() {
        ConnectionStatusReceiver.intentHandler.convert(intent);
    }
}
