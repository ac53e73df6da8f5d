package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;

/**
 * Opens the aura detail dialog for this aura.
 */
final class AuraInfoClickListener implements View.OnClickListener {
    final ExploreActivity activity;
    final Aura aura;

    AuraInfoClickListener(ExploreActivity exploreActivity, Aura aura) {
        this.activity = exploreActivity;
        this.aura = aura;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("auraId", this.aura.getUuid());
        // Dialog id 1. The dialog reads the aura uuid from the "auraId" bundle key.
        this.activity.showDialog(1, bundle);
    }
}
