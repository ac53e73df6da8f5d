/*
 * Light-gray filler view that CollectionViewAdapter puts in a row's unused columns, and strips out
 * again before reusing that row.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;

final class SpacerView extends View {

	final AKCollectionView collectionView;

	public SpacerView(AKCollectionView view, Context context) {
		super(context);
		collectionView = view;
		setBackgroundColor(getResources().getColor(R.color.rentatix_light_gray));
	}

}
