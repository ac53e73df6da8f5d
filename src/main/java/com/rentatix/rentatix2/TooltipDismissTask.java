/*
 * Dismiss action for shown tooltips: each dismissal lowers the manager's depth and may run queued
 * actions.
 */
package com.rentatix.rentatix2;

final class TooltipDismissTask implements Runnable {
    final TooltipManager tooltips;

    TooltipDismissTask(TooltipManager tooltips) {
        this.tooltips = tooltips;
    }

    @Override
    public final void run() {
        tooltips.decrementDepth();
    }
}
