/*
 * Frame layout that shows and hides its descendants recursively. Views that implement
 * StackableView decide their own visibility through show and hide, plain groups are walked child
 * by child, and other views are set to VISIBLE or GONE. applyStackState shows only stackable
 * children whose stack position is 0, and showOnly hides everything before showing one view by id.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentatix.rentatix.interfaces.StackableView;

public class ViewStackController extends FrameLayout implements StackableView
{

    public ViewStackController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewStackController(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void showView(View view)
    {
        if (view != null)
        {
            // Checked before ViewGroup, so stackable groups such as nested controllers use their
            // own show instead of being walked.
            if (view instanceof StackableView)
            {
                ((StackableView) view).show();
            }
            else if (view instanceof ViewGroup)
            {
                showGroup((ViewGroup) view);
            }
            else
            {
                view.setVisibility(VISIBLE);
            }
        }
    }

    private void showGroup(ViewGroup vg)
    {
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            showView(vg.getChildAt(i));
        }

        if (vg.getVisibility() != VISIBLE)
        {
            vg.setVisibility(VISIBLE);
        }
    }

    private void hideView(View view)
    {
        if (view != null)
        {
            if (view instanceof StackableView)
            {
                ((StackableView) view).hide();
            }
            else if (view instanceof ViewGroup)
            {
                hideGroup((ViewGroup) view);
            }
            else
            {
                view.setVisibility(GONE);
            }
        }
    }

    private void hideGroup(ViewGroup vg)
    {
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            hideView(vg.getChildAt(i));
        }

        // A group is set to GONE only if it has a background; a group without one stays visible
        // with its children hidden.
        if (vg.getBackground() != null)
        {
            vg.setVisibility(GONE);
        }
    }

    public final void hideChild(int ViewId)
    {
        View view = findViewById(ViewId);
        if (view != null)
        {
            hideView(view);
        }
    }


    /**
     * Hides the whole tree, then shows the found view; ancestors that were set to GONE on the way
     * to it are not made visible again.
     */
    public final void showOnly(int ViewId)
    {
        hideGroup(this);
        View view = findViewById(ViewId);
        if (view != null)
        {
            showView(view);
        }
    }

    public void applyStackState()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View v = getChildAt(i);
            // Checked before StackableView, so nested controllers apply their own stack state
            // instead of being shown or hidden as a whole.
            if (v instanceof ViewStackController)
            {
                ((ViewStackController) v).applyStackState();
            }
            else if (v instanceof StackableView)
            {
                if (((StackableView) v).getStackPosition() == 0)
                {
                    showView(v);
                }
                else
                {
                    hideView(v);
                }
            }
            else
            {
                hideView(v);
            }
        }
        // Visibility changes alter which children take space, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    public final void show()
    {
        showGroup(this);
    }

    @Override
    public final void hide()
    {
        hideGroup(this);
    }

    @Override
    public final int getStackPosition()
    {
        // Position 0 means an enclosing controller's applyStackState would show this view.
        return 0;
    }
}
