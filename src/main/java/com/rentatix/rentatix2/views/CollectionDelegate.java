package com.rentatix.rentatix2.views;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the grid's content and sizes. The adapter shows rows times column cells, capped by the
 * item count, and sends clicks back here by row and column.
 */
public interface CollectionDelegate {

	/**
	 * Whether the collection is empty
	 *
	 * @return true if empty, false if not
	 */
	boolean isEmpty();

	/**
	 * Return the view for a collection cell
	 *
	 * @param index the row and column of the cell to return the view for
	 * @param cellView the view previously created for this cell (can be null)
	 * @param rowView the row view containing the cellView
	 * @return the view object for the requested cell index
	 */
	View getCellView(Pair<Integer, Integer> index, View cellView, ViewGroup rowView);

	/**
	 * Listen for when a cell in the collection view was clicked
	 *
	 * @param row the row of the cell clicked
	 * @param column the column of the cell clicked
	 */
	void onCellClick(int row, int column);

	/**
	 * Return the width and height of each cell
	 *
	 * @return width and height inside a Pair
	 */
	Pair<Integer, Integer> getCellSize();

	/**
	 * Return the number of the cells in each row
	 *
	 * @return the number of cells in each row
	 */
	int getColumnCount();

	/**
	 * Return the items in the collection
	 *
	 * @return the number of items in the collection
	 */
	int getItemCount();

	/**
	 * Return the number of rows in the collection
	 *
	 * @return the number of rows in the collection
	 */
	int getRowCount();

}
