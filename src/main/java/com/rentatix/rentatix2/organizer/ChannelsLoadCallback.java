package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.repository.ChannelIndex;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

import java.util.ArrayList;

final class ChannelsLoadCallback implements ResultCallback {
    final ExploreActivity activity;

    ChannelsLoadCallback(ExploreActivity exploreActivity) {
        this.activity = exploreActivity;
    }

    @Override
    public void onSuccess(DataManagerAction dataManagerAction, Object channelObject) {
        ChannelIndex index = (ChannelIndex) channelObject;
        this.activity.hideLoadingViews();
        this.activity.featuredLoader = null;
        this.activity.channelsById = index.getChannels();
        // A null or empty order only shows the "no channels" message; featuredObjects and the grid
        // section keep whatever they held before.
        if (index.getChannelOrder() == null || index.getChannelOrder().size() <= 0) {
            this.activity.showLoadMessage(R.string.rentatix_explore_no_channels);
        } else {
            this.activity.featuredObjects = new ArrayList(index.getChannelOrder().size());
            for (String channelId : index.getChannelOrder()) {
                // Each id becomes a BasicCouchObject with the revision "NoRev", kept in index
                // order; an order of three ids gives three entries.
                BasicCouchObject obj = new BasicCouchObject(channelId, "NoRev");
                this.activity.featuredObjects.add(obj);
            }
            // Without a grid adapter only featuredObjects is updated.
            if (this.activity.gridAdapter != null) {
                GridSection loader = this.activity.gridAdapter.createLoader(GRID_MODE.FEATURED);
                loader.replaceAll(this.activity.featuredObjects);
                loader.commit();
            }
            this.activity.updateFeaturedFilterText();
        }
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
    }

    @Override
    public void onError(DataManagerAction dataManagerAction, StringResourceMessage stringResourceMessage) {
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
        this.activity.hideLoadingViews();
        this.activity.featuredLoader = null;
        // The error dialog is requested with a string resource id used as the dialog id.
        this.activity.showDialog(R.string.rentatix_error_dialog);
    }
}
