/*
 * Click listener bound to one cell's row and column that passes each click to the
 * CollectionDelegate given at construction; CollectionViewAdapter creates a new one for every cell
 * it lays out.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

/*Clicks on cells*/
final class CellClickListener implements View.OnClickListener {

	final AKCollectionView collectionView;

	private final int row;
	private final int column;
	private final CollectionDelegate delegate;

	public CellClickListener(AKCollectionView view, int r, int c, CollectionDelegate d) {
		collectionView = view;

		row = r;
		column = c;
		delegate = d;
	}

	public final void onClick(View view) {
		// A null delegate fails at click time rather than at construction, with an exception
		// naming AKCollectionView.
		if (delegate == null) {
			throw new DelegateNotFoundException(AKCollectionView.class.getSimpleName());
		}
		// else call the callback method
		delegate.onCellClick(row, column);
	}

}
