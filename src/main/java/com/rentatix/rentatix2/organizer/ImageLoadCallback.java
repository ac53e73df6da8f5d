package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class ImageLoadCallback implements ResultCallback<byte[]> {
    final ExploreActivity activity;
    final GridCellWrapper cell;

    ImageLoadCallback(ExploreActivity exploreActivity, GridCellWrapper gridCellWrapper) {
        this.activity = exploreActivity;
        this.cell = gridCellWrapper;
    }

    @Override
    public void onSuccess(DataManagerAction<byte[]> dataManagerAction, byte[] imageData) {
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
        // On success, a null action skips both the tag removal and setting the image.
        if (dataManagerAction != null) {
            this.activity.trailerLoaders.remove(dataManagerAction.getTag());
            if (imageData != null && this.cell != null) {
                // The wrapper ignores the bytes if the cell has since been reused for another
                // item.
                this.cell.setImage(imageData);
            }
        }
    }

    @Override
    public void onError(DataManagerAction<byte[]> dataManagerAction, StringResourceMessage stringResourceMessage) {
        this.activity.trailerLoaders.remove(dataManagerAction.getTag());
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(this.activity).getParent()).hideTitleProgress(this.activity);
    }
}
