package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

import java.util.ArrayList;
import java.util.List;

final class ViewsLoadCallback implements ResultCallback {
    final ExploreActivity activity;

    ViewsLoadCallback(ExploreActivity exploreActivity) {
        this.activity = exploreActivity;
    }

    @Override
    public void onSuccess(DataManagerAction dataManagerAction, Object viewObject) {
        List<String> viewedChannels = (List) viewObject;
        this.activity.hideLoadingViews();
        this.activity.viewedLoader = null;
        // A null or empty list only shows the "no views" message; viewedObjects and the grid
        // section keep their earlier contents.
        if (viewedChannels == null || viewedChannels.size() <= 0) {
            this.activity.showLoadMessage(R.string.rentatix_explore_no_views);
        } else {
            this.activity.viewedObjects = new ArrayList(viewedChannels.size());
            for (String channelId : viewedChannels) {
                // Each id is wrapped with the revision "NoRev" in list order, so two ids give two
                // entries.
                this.activity.viewedObjects.add(new BasicCouchObject(channelId, "NoRev"));
            }
            // Without a grid adapter only viewedObjects is updated. With one, the VIEWED section
            // is refilled and committed, which notifies the adapter only if VIEWED is on show.
            if (this.activity.gridAdapter != null) {
                GridSection loader = this.activity.gridAdapter.createLoader(GRID_MODE.VIEWED);
                loader.replaceAll(this.activity.viewedObjects);
                loader.commit();
            }
        }
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
    }

    @Override
    public void onError(DataManagerAction dataManagerAction, StringResourceMessage stringResourceMessage) {
        this.activity.hideLoadingViews();
        this.activity.viewedLoader = null;
        // The error path shows the same message as an empty list, so the user sees the two cases
        // alike.
        this.activity.showLoadMessage(R.string.rentatix_explore_no_views);
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
    }
}
