package com.rentatix.rentatix2.views;

/**
 * Callbacks between a paged view and its host.
 */
public interface ViewStateCallback
{
    boolean canGoBack();
    
    void onDismiss();
    
    void onPageChanged(final int page);
}
