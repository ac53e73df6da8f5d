/*
 * Listener given to tooltips taken over from a parent activity, so their events act on the child's
 * TooltipManager. Event 101 shows a stacked copy of the tooltip, 102 hides the stack and the
 * tooltip, and 103 shows every registered tooltip again.
 */
package com.rentatix.rentatix2;

final class TooltipActionListener implements TooltipListener {

    final TooltipManager manager;
    final RentatixTooltip tooltip;

    TooltipActionListener(TooltipManager manager, RentatixTooltip tooltip) {
        this.manager = manager;
        this.tooltip = tooltip;
    }

    @Override
    public final boolean onAction(TooltipEvent event) {
        switch (event.getType()) {
            // The outer increment keeps depth above zero during hideAll and show, so queued
            // actions cannot run midway.
            case 101:
                manager.incrementDepth();
                manager.hideAll();

                RentatixTooltip installedToolTip = new RentatixTooltip(tooltip);
                manager.stack.add(installedToolTip);
                // This second increment belongs to the copy and is undone by its dismiss callback.
                // For example, depth goes 0, 1, 2 and back to 1 after the outer decrement, and
                // dismissing the copy brings it to 0 and drains the queue.
                manager.incrementDepth();
                installedToolTip.setDismissAction(manager.dismissCallback);
                installedToolTip.show();

                manager.decrementDepth();
                break;

            case 102:
                manager.popStack();
                // popStack hides the stacked copies first; the tooltip itself is hidden, not
                // dismissed.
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

        // Every event type returns false, whether handled or not.
        return false;
    }

}
