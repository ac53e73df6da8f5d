/*
 * Tags a SQLite transaction with a label and a numeric id from a shared AtomicInteger that starts
 * at 0 and rises by one per instance, even across threads; its begin, commit and rollback
 * callbacks do nothing.
 */
package com.rentatix.rentatix.repository;

import android.database.sqlite.SQLiteTransactionListener;

import java.util.concurrent.atomic.AtomicInteger;

public final class NamedTransactionListener implements SQLiteTransactionListener {
    private static final AtomicInteger lastId = new AtomicInteger(0);
    private final String label;
    private final Integer transactionId = Integer.valueOf(lastId.getAndIncrement());

    public NamedTransactionListener(String label) {
        this.label = label;
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCommit() {
    }

    @Override
    public final void onRollback() {
    }
}
