package com.rentatix.rentatix.repository;

import android.database.sqlite.SQLiteTransactionListener;

import com.rentatix.rentatix.application.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Labels each transaction with a process-wide increasing id so begin, commit and rollback can be
 * paired.
 */
public final class NamedTransactionListener implements SQLiteTransactionListener {
    private static final Logger logger = new Logger("xact");
    private static final AtomicInteger lastId = new AtomicInteger(0);
    private final String label;
    private final Integer transactionId = Integer.valueOf(lastId.getAndIncrement());

    public NamedTransactionListener(String label) {
        this.label = label;
    }

    @Override
    public final void onBegin() {
        Logger log = logger;
        Object[] args = new Object[2];
        args[0] = this.label;
        args[1] = this.transactionId;
    }

    @Override
    public final void onCommit() {
        Logger log = logger;
        Object[] args = new Object[1];
        args[0] = this.transactionId;
    }

    @Override
    public final void onRollback() {
        Logger log = logger;
        Object[] args = new Object[1];
        args[0] = this.transactionId;
    }
}
