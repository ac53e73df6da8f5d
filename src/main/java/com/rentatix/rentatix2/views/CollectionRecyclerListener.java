/*
 * Refreshes a recycled row's children as it moves to the scrap heap. This happens only when the
 * collection's listener is empty and the row is a CollectionViewRow.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.cells.CollectionViewRow;

final class CollectionRecyclerListener implements AbsListView.RecyclerListener {
    final AKCollectionView collection;

    @Override
    public final void onMovedToScrapHeap(View view) {
        if (collection.listener.isEmpty() && view instanceof CollectionViewRow) {
            // A present but disabled header suppresses the refresh.
            if (collection.headerView != null && !collection.headerView.isEnabled()) {
                return;
            }

            ((CollectionViewRow)view).refreshChildren();
        }
    }

    CollectionRecyclerListener(AKCollectionView collection) {
        this.collection = collection;
    }
}
