package com.rentatix.rentatix2.views;

/**
 * Callbacks from a pull-to-refresh grid to its refresh header.
 */
public interface ViewStateCallback
{
    boolean canRefresh();
    
    void onDismiss();
    
    void onPull(final int scrollY);
}
