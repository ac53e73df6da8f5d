/*
 * Pull-to-refresh header driven through ViewStateCallback. onPull moves the bottom edge of the
 * header and its child views with the pull offset and rotates the arrow. A pull of exactly 100
 * starts a sync through the DataManager's sync manager once, shows the patience message and posts
 * resetRunnable 500 ms later. onDismiss snaps the header back to 0.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter;

public class AuraRefreshHeaderView extends RelativeLayout implements ViewStateCallback {
    GothamTextView headerText;
    private ViewGroup headerLayout;
    private NoAnimationRotateArrow arrow;
    /**
     * Set when a sync is started and cleared by clearRefreshTrigger; while it is set, further
     * pulls to 100 start no new sync.
     */
    boolean refreshTriggered;
    Runnable resetRunnable = new RefreshHeaderResetTask(this);
    private ExploreGridAdapter.GRID_MODE mode;

    /**
     * Static helper that clears the given header's trigger flag; it always returns false.
     */
    static boolean clearRefreshTrigger(AuraRefreshHeaderView view) {
        view.refreshTriggered = false;
        return false;
    }

    public AuraRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AuraRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMode(ExploreGridAdapter.GRID_MODE mode) {
        this.mode = mode;
    }

    @Override
    public final boolean canRefresh() {
        // Pulling to refresh is possible only in AURAS mode.
        return ExploreGridAdapter.GRID_MODE.AURAS.equals(this.mode);
    }

    @Override
    public final void onPull(int scrollYOffset) {
        // The bottom edge is set to -scrollYOffset, so an offset of -60 places it at 60.
        setBottom(-scrollYOffset);
        // Child views are looked up on the first pull and cached; any missing from the layout stay
        // null and are skipped below.
        if (this.headerText == null) {
            this.headerText = (GothamTextView) findViewById(R.id.rentatix_refreshHeader);
        }
        if (this.headerLayout == null) {
            this.headerLayout = (ViewGroup) findViewById(R.id.rentatix_refreshHeader_layout);
        }
        if (this.arrow == null) {
            this.arrow = (NoAnimationRotateArrow) findViewById(R.id.rentatix_ptr_arrow);
        }
        if (this.headerText != null) {
            this.headerText.setBottom(-scrollYOffset);
        }
        if (this.headerLayout != null) {
            this.headerLayout.setBottom(-scrollYOffset);
        }
        if (this.arrow != null) {
            this.arrow.setBottom(-scrollYOffset);
            // Rotation is offset * 180 / 100 in integer arithmetic: -50 gives -90, and -100 gives
            // -180, the point where a refresh fires.
            this.arrow.setArrowRotation((scrollYOffset * 180) / 100);
        }
        // Fires only on an exact offset of -100, and only once until refreshTriggered is cleared.
        if (!this.refreshTriggered && -scrollYOffset == 100) {
            this.refreshTriggered = true;
            DataManager.getInstance().getSyncManager().startSync(true);
            if (this.headerText != null) {
                this.headerText.setText(R.string.rentatix_browse_patience_message);
                // The reset is posted on headerText, so without that view no reset is scheduled
                // and refreshTriggered stays true.
                this.headerText.postDelayed(this.resetRunnable, 500L);
            }
        }
    }

    @Override
    public final void onDismiss() {
        // Only the header and its text are reset here; the layout and arrow keep the bottom edge
        // set by the last pull.
        setBottom(0);
        if (this.headerText == null) {
            this.headerText = (GothamTextView) findViewById(R.id.rentatix_refreshHeader);
        }
        this.headerText.setBottom(0);
    }
}
