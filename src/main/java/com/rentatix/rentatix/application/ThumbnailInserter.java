package com.rentatix.rentatix.application;

import android.util.Base64;

import com.rentatix.rentatix.TriggerThumbnail;

import java.util.Map;

/**
 * Inserts trigger thumbnail data in the thumbnails table.
 */
public final class ThumbnailInserter implements Runnable {
    private final Map<String, String> thumbnails;

    public ThumbnailInserter(Map<String, String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Inserts thumbnail data from the list of base64 encoded thumbnails in the thumbnails table
     */
    @Override
    public final void run() {
        // Keys are trigger ids and values base64 thumbnail data; an invalid base64 value throws
        // and stops the remaining inserts.
        for (Map.Entry<String, String> entry : this.thumbnails.entrySet()) {
            // thumbnails expire one day from now
            DataManager
                    .getInstance()
                    .getRepository()
                    .saveRecord(new TriggerThumbnail(entry.getKey(), Base64.decode(entry.getValue(), Base64.DEFAULT),
                            System.currentTimeMillis() + 86400000L));
        }
    }
}
