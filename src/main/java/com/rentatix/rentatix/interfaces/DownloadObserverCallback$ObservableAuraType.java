package com.rentatix.rentatix.interfaces;

public enum DownloadObserverCallback$ObservableAuraType {
    /**
     * Kinds of aura whose downloads can be observed.
     */
    TYPE_MY,
    TYPE_SHARED,
}
