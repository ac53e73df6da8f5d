package com.rentatix.rentatix2.views;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.cells.CollectionViewFooter;
import com.rentatix.rentatix2.cells.CollectionViewHeader;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

/**
 * List adapter with one header row at position 0, one footer row at the last position and the grid
 * rows in between; row count from the delegate plus two.
 */
final class CollectionViewAdapter extends BaseAdapter {

	final AKCollectionView collectionView;

	private CollectionViewHeader header;
	private CollectionViewFooter footer;

	private CollectionViewAdapter(AKCollectionView view) {
		collectionView = view;
	}

	CollectionViewAdapter(AKCollectionView view, byte unused) {
		this(view);
	}

	/**
	 * Every call needs the delegate; without it this throws instead of reporting zero rows. A
	 * hidden collection reports zero, even the header and footer.
	 */
	public final int getCount() {
		// Add 2 for header and footer
		if (collectionView.listener == null) {
			throw new DelegateNotFoundException(AKCollectionView.class.getSimpleName());
		}
		return collectionView.hidden ? 0 : collectionView.listener.getRowCount() + 2;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (collectionView.listener == null) {
			throw new DelegateNotFoundException(AKCollectionView.class.getSimpleName());
		}

		// reuseViews is true while the cells of convertView can be reused;
		// it becomes false once a new row is created
		// or a cell has to be added to the row
		boolean reuseViews = (convertView != null);

		// Returns null while hidden, although getCount then reports zero and this should not be
		// reached.
		if (collectionView.hidden) {
			// nothing to show
			return null;
		}
		final View resultView;
		if (position == 0) {
			// header is only created once
			// and reused on updates
			if (header == null) {
				// Header padding uses left, top and right spacing; the footer uses left, right and
				// bottom, so rows only get horizontal spacing.
				header =
						(CollectionViewHeader) LayoutInflater.from(parent.getContext()).inflate(
								R.layout.rentatix_collectionview_header, null);

				header.setPadding(collectionView.spacing[0], collectionView.spacing[1],
						collectionView.spacing[2], 0);

				if (collectionView.header != null) {
					header.addView(collectionView.header);
				}
			}

			resultView = header;
		} else if (position == getCount() - 1) {
			// footer is only created once
			// and reused on updates
			if (footer == null) {
				footer =
						(CollectionViewFooter) LayoutInflater.from(parent.getContext()).inflate(
								R.layout.rentatix_collectionview_footer, null);

				footer.setPadding(collectionView.spacing[0], 0, collectionView.spacing[2],
						collectionView.spacing[3]);

				if (collectionView.footer != null) {
					footer.addView(collectionView.footer);
				}
			}

			resultView = footer;
		} else {
			// try reuse from convertView
			// if it is a valid CollectionViewRow (instead of header or footer)
			if (convertView == null || !(convertView instanceof CollectionViewRow)) {
				// create a new CollectionViewRow
				convertView =
						LayoutInflater.from(parent.getContext()).inflate(
								R.layout.rentatix_collectionviewrow, null);

				((CollectionViewRow) convertView).setPadding(collectionView.spacing[0], 0,
						collectionView.spacing[2], 0);

				reuseViews = false;
			}

			// position 0 is the AKCollectionView's ListView header
			// subtract the header's row
			int rowIndex = position - 1;

			// Start index is rowIndex times the column count, e.g. row 2 with 3 columns starts at
			// item 6.
			int startIndex = 0;

			// calculate the startIndex
			for (int i = 0; i < rowIndex; i++) {
				startIndex =
						startIndex + collectionView.listener.getColumnCount();
			}

			// On the last row remaining can be below the column count, e.g. 7 items in 3 columns
			// leaves 1 in row 2, so max is 1.
			final int remaining = collectionView.listener.getItemCount() - startIndex;

			final int columnCount = collectionView.listener.getColumnCount();
			final int max = remaining < columnCount ? remaining : columnCount;

			// reset the layout
			// remove spacer views and cells beyond max
			int childIndex = 0;
			// Spacers and cells at or beyond max are removed so only reusable cells stay at the
			// front of the row.
			while (childIndex < columnCount) {
				View currentView =
						((CollectionViewRow) convertView).getItemsLayout().getChildAt(childIndex);
				if (currentView != null
						&& (currentView instanceof SpacerView || childIndex >= max)) {
					// the next child moves into this position, so the index stays
					((CollectionViewRow) convertView).getItemsLayout().removeViewAt(childIndex);
				} else {
					childIndex++;
				}
			}

			for (int i = 0; i < columnCount; i++) {
				final View cellView;

				// Cells fill indexes below max; the rest of the row gets spacers so the last row
				// keeps the same width per cell.
				if (i < max) {
					// the current index is within bounds
					final View current;

					// Once one child is missing reuse stops for the rest of the row, so each later
					// cell is added instead of reused.
					if (reuseViews) {
						current = ((CollectionViewRow) convertView).getItemsLayout().getChildAt(i);
						if (current == null) {
							reuseViews = false;
						}
					} else {
						current = null;
					}

					// add the cell view with an on click listener
					cellView =
							collectionView.listener.getCellView(
									new Pair<Integer, Integer>(rowIndex, i), current,
									(CollectionViewRow) convertView);
					cellView.setOnClickListener(new CellClickListener(collectionView, rowIndex, i,
							collectionView.listener));
				} else {
					// need to add a spacer view to prevent
					// uneven width in last row
					cellView = new SpacerView(collectionView, collectionView.getContext());
					reuseViews = false;
				}

				// set the width and height of each cell
				final Pair<Integer, Integer> cellSize = collectionView.listener.getCellSize();
				final LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(cellSize.first, cellSize.second);

				// margin around each cell
				int margin = (int) (collectionView.cellMargin);
				params.setMargins(margin, margin, margin, margin);

				cellView.setLayoutParams(params);

				// Reused cells are already in the row; only new cells and spacers are added, in
				// column order.
				if (!reuseViews) {
					// add the cell view to the row
					((CollectionViewRow) convertView).addItem(cellView);
				}
			}
			resultView = convertView;
		}

		return resultView;
	}
}
