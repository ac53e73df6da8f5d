/*
 * Callbacks for when an aura download starts and finishes, plus an enum naming the two observable
 * aura types.
 */
package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.addaura.AuraDownload;

public interface DownloadObserverCallback {
    public void onDownloadStarted(AuraDownload download);
    public void onDownloadFinished(AuraDownload download);

    public static enum ObservableAuraType {
        TYPE_MY,
        TYPE_SHARED,
    }
}
