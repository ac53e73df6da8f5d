/*
 * Keeps one tooltip registry per context, keyed by the context's hashCode. showTooltip registers
 * tooltips and showAll displays them together. A depth counter tracks what is still showing; each
 * dismissal lowers it, and actions queued with enqueue run when it falls back to zero. Copies
 * shown for tooltip events sit on a separate stack.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.rentatix.rentatix.application.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

public final class TooltipManager {
    /**
     * Accessed through the synchronized getInstance. Two contexts with an equal hashCode get the
     * same manager.
     */
    private static SparseArray<TooltipManager> instances = new SparseArray<TooltipManager>();
    private static final Logger log = new Logger("Tooltips");
    /**
     * Number of tooltips or copies still showing, plus any hold a listener takes while it works.
     */
    int depth = 0;

    final Runnable dismissCallback = new TooltipDismissTask(this);
    /**
     * The soft reference lets the context be collected; getInstance re-points it when that has
     * happened.
     */
    protected SoftReference<Context> contextRef;

    private final Map<Integer, RentatixTooltip> tooltips = new HashMap<Integer, RentatixTooltip>();

    /**
     * Copies shown by event 101; popStack hides them and dismissAndClearStack dismisses them.
     */
    final Stack<RentatixTooltip> stack;

    /**
     * FIFO queue, drained from its head when depth returns to zero.
     */
    final LinkedList<Runnable> pendingActions;

    static void showAllWithoutReset(TooltipManager manager) {
        manager.showAll(false);
    }

    private TooltipManager(Context context) {
        contextRef = new SoftReference<Context>(context);
        stack = new Stack<RentatixTooltip>();
        pendingActions = new LinkedList<Runnable>();
    }

    public static synchronized TooltipManager getInstance(Context context) {
        TooltipManager ret = instances.get(context.hashCode());
        if (ret == null) {
            ret = new TooltipManager(context);
            instances.put(context.hashCode(), ret);

        } else if (ret.contextRef.get() == null) {
            // The tooltips for the collected context are dropped, while the stack and the pending
            // queue are kept.
            ret.tooltips.clear();

            ret.contextRef = new SoftReference<Context>(context);
        }

        return ret;
    }

    public static TooltipManager getInstanceWithParents(Context context) {
        TooltipManager parentManager = null;
        // The cast requires an Activity. Parents are resolved first, so each level takes over
        // everything above it.
        if (((Activity) context).getParent() != null) {
            parentManager = getInstanceWithParents(((Activity) context).getParent());
        }
        TooltipManager manager = getInstance(context);

        if (parentManager != null) {
            // The parent's tooltip objects are re-pointed at this manager and then held by both
            // maps; a key already present here is overwritten.
            for (RentatixTooltip tooltip : parentManager.tooltips.values()) {
                tooltip.setListener(new TooltipActionListener(manager, tooltip));
            }
            manager.tooltips.putAll(parentManager.tooltips);
        }
        return manager;
    }

    final void incrementDepth() {
        depth++;
    }

    final void decrementDepth() {
        depth--;
        // Runs only when the count lands exactly on zero; actions enqueued during the drain run in
        // the same loop.
        if (depth == 0) {
            while (!pendingActions.isEmpty()) {
                pendingActions.poll().run();
            }
        }
    }

    public final void showAll() {
        showAll(true);
    }

    private void showAll(boolean reset) {
        popStack();
        if (reset) {
            // Resetting drops any leftover hold without running the queue.
            depth = 0;
        }
        for (RentatixTooltip tooltip : tooltips.values()) {
            if (tooltip.isContextCleared()) {
                tooltip.setContext(contextRef.get());
            }
            this.incrementDepth();
            tooltip.setDismissAction(dismissCallback);
            // A tooltip that fails to show never fires its dismiss action, so its increment is
            // undone here. For example, with two tooltips where only the second shows, depth goes
            // 1, 0, 1, and the queue drains after the first.
            if (!tooltip.show()) {
                this.decrementDepth();
            }

        }
    }

    public final void enqueue(Runnable action) {
        pendingActions.add(action);
    }

    public final void hideAll() {
        for (RentatixTooltip tooltip : tooltips.values()) {
            tooltip.hide();
        }
    }

    public final void dismissAndClearStack() {
        // An IllegalStateException from any dismiss ends both loops and leaves the rest in place.
        try {
            for (RentatixTooltip tooltip : tooltips.values()) {
                tooltip.dismiss();
            }

            while (!stack.empty()) {
                RentatixTooltip tooltip = stack.pop();
                tooltip.dismiss();
            }
        } catch (IllegalStateException ex) {
            // ignored
        }
    }

    public final void popStack() {
        while (!stack.empty()) {
            stack.pop().hide();
        }
    }

    public final void showTooltip(int titleId, int contentId, View anchor) {
        // Defaults to direction -1 and no finish action.
        showTooltip(titleId, contentId, anchor, -1);
    }

    public final void showTooltip(int titleId, int contentId, View anchor, int direction) {
        showTooltip(titleId, contentId, anchor, direction, null);
    }

    public final void showTooltip(int titleId, int contentId, View anchor, int direction, Runnable finishAction) {
        // Uses the current context, which is null if it was collected; the tooltip is only
        // registered here and is shown by showAll.
        RentatixTooltip toolTip = new RentatixTooltip(contextRef.get(), titleId, contentId, anchor);
        toolTip.setListener(new TooltipFinishListener(this, finishAction, toolTip));
        toolTip.setPosition(direction);
        toolTip.useAutoArrow();
        // Keyed by the anchor's hashCode, so a second tooltip for the same anchor replaces the
        // first.
        tooltips.put(anchor.hashCode(), toolTip);
    }

}
