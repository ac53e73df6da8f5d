package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.ToggleButton;

import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

final class GridModeToggleListener implements View.OnClickListener {
    final ExploreActivity activity;
    final int position;
    final GRID_MODE mode;

    GridModeToggleListener(ExploreActivity exploreActivity, int position, GRID_MODE gridMode) {
        this.activity = exploreActivity;
        this.position = position;
        this.mode = gridMode;
    }

    @Override
    public void onClick(View view) {
        if (((ToggleButton) view).isChecked()) {
            // Every child is cast to ToggleButton and checked only if its view id equals position;
            // with child ids 10, 11 and 12 and position 11, only the second child stays checked.
            for (int counting = 0; counting < this.activity.majorFilterLayout.getChildCount(); counting++) {
                View subview = this.activity.majorFilterLayout.getChildAt(counting);
                ((ToggleButton) subview).setChecked(subview.getId() == this.position);
            }
            this.activity.switchGridMode(this.mode);
            return;
        } else {
            // the active filter cannot be switched off by tapping it again
            ((ToggleButton) view).setChecked(true);
        }
    }
}
