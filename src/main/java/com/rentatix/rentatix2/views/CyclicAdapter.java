/*
 * Contract for a source of indexed views in rows and columns, with view recycling, a reset and a
 * selection callback.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.view.ViewGroup;

public interface CyclicAdapter {
	int getCount();
	View getView(int index, View toRecycle, ViewGroup parent);
	int getRowCount();
	int getColumnCount();
	void reset();
	void onItemSelected(int index);
}
