package com.rentatix.rentatix2;

/**
 * 
 *         This class handles the events of a tooltip. On event 101 it runs the pending actions
 *         and then "onDismiss" if that parameter is not null; otherwise it shows a copy of the
 *         tooltip.
 */

final class TooltipFinishListener implements TooltipListener {
    final TooltipManager manager;
    final Runnable onDismiss;
    final RentatixTooltip tooltip;

    TooltipFinishListener(TooltipManager manager, Runnable onDismiss, RentatixTooltip toolTip) {
        this.manager = manager;
        this.onDismiss = onDismiss;
        this.tooltip = toolTip;
    }

    /**
     * Same events as TooltipActionListener, except that 101 with a finish action ends the
     * sequence.
     */
    @Override
    public final boolean onAction(TooltipEvent event) {
        switch (event.getType()) {
            case 101:
                if (onDismiss != null) {
                    // run the pending actions and the finish action instead of showing a copy
                    manager.depth = 0;
                    while (!manager.pendingActions.isEmpty()) {
                        manager.pendingActions.poll().run();
                    }
                    onDismiss.run();
                } else {
                    // Increments around the copy keep depth balanced; the copy's dismiss callback
                    // gives back the inner one.
                    manager.incrementDepth();
                    manager.hideAll();

                    RentatixTooltip installedToolTip = new RentatixTooltip(tooltip);
                    manager.stack.add(installedToolTip);
                    manager.incrementDepth();
                    installedToolTip.setDismissAction(manager.dismissCallback);
                    installedToolTip.show();

                    manager.decrementDepth();
                }
                break;

            case 102:
                manager.popStack();
                tooltip.hide();
                break;

            case 103:
                manager.incrementDepth();
                TooltipManager.showAllWithoutReset(manager);
                manager.decrementDepth();
                break;

            default:
                break;
        }

        return false;
    }

}
