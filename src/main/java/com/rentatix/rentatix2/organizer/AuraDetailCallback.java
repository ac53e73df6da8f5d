package com.rentatix.rentatix2.organizer;

import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.Converter;
import com.rentatix.rentatix2.views.GothamTextView;

final class AuraDetailCallback implements Converter {
    final ExploreActivity activity;
    final GridCellWrapper cell;

    AuraDetailCallback(ExploreActivity exploreActivity, GridCellWrapper gridCellWrapper) {
        this.activity = exploreActivity;
        this.cell = gridCellWrapper;
    }

    @Override
    public Object convert(Object auraObject) {
        Aura aura = (Aura) auraObject;
        TextView nameText;
        if (aura != null) {
            this.activity.bindAuraView(this.cell, aura);
        } else {
            // findCellView returns null once the cell shows another item, so the null check below
            // leaves a recycled cell untouched.
            nameText = (GothamTextView) this.cell.findCellView(R.id.rentatix_gridnameText);
            if (nameText != null) {
                nameText.setText(R.string.rentatix_explore_no_aura_found);
            }
        }
        return null;
    }
}
