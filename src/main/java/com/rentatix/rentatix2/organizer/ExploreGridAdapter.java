/*
 * Backs a GridView with three item lists, one per GRID_MODE, and shows whichever list the current
 * mode selects. Each data change schedules one delayed refresh post and marks a refresh as
 * pending. While that flag is set, onMovedToScrapHeap copies a scrapped cell's image and name into
 * cellCache under the cell's tag. getView later reuses that cached image for the same item in
 * AURAS and VIEWED modes, and then only loads the thumbnail. Subclasses supply the binding and
 * thumbnail loading through the three abstract methods.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.Converter;
import com.rentatix.rentatix2.grid.DrawableHolder;
import com.rentatix.rentatix2.grid.RecyclingBitmapDrawable;
import com.rentatix.rentatix2.views.BitmapCache;
import com.rentatix.rentatix2.views.CacheEntry;
import com.rentatix.rentatix2.views.CacheEntrySnapshot;
import com.rentatix.rentatix2.views.ChannelFixedGridCellView;
import com.rentatix.rentatix2.views.FixedViewGridCell;
import com.rentatix.rentatix2.views.ListSorter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class ExploreGridAdapter extends BaseAdapter implements
		AbsListView.RecyclerListener {
	

	private final Context context;
	private final GridView gridView;

	
	/**
	 * The mode selects both the item list and the cell layout: FEATURED uses the channel cell
	 * layout, while AURAS and VIEWED use the aura cell layout.
	 */
	public enum GRID_MODE {
		AURAS,
		FEATURED,
		VIEWED;
	};
	
	/**
	 * initModes puts a list under every one of the three modes, so get(gridMode) never returns
	 * null once the constructor has run.
	 */
	final Map<GRID_MODE, List<BasicCouchObject>> itemsByMode = new EnumMap<ExploreGridAdapter.GRID_MODE, List<BasicCouchObject>>(GRID_MODE.class);
	
	
	

	
	GRID_MODE gridMode = GRID_MODE.AURAS;
	
	/**
	 * A value of -1 means the width has not been measured yet; getView computes it once from the
	 * grid's width and then reuses it.
	 */
	private int cellWidth = -1;
	
	/**
	 * Hands the new GridSection this adapter and the requested mode.
	 */
	public final GridSection createLoader(GRID_MODE gridMode) {
		return new GridSection(this, gridMode, (byte) 0);
	}
	
	/**
	 * Replaces each mode's list with a new empty one instead of clearing it, so any list obtained
	 * earlier keeps its contents.
	 */
	private void initModes() {
		itemsByMode.put(GRID_MODE.AURAS, new ArrayList<BasicCouchObject>());
		itemsByMode.put(GRID_MODE.FEATURED, new ArrayList<BasicCouchObject>());
		itemsByMode.put(GRID_MODE.VIEWED, new ArrayList<BasicCouchObject>());	
	}
	
	public ExploreGridAdapter(GridView gridView) {
		// This must run before setAdapter below, because the GridView asks getCount, and getCount
		// needs a list for the current mode.
		initModes();
		context = gridView.getContext();
		this.gridView = gridView;
		this.gridView.setRecyclerListener(this);
		this.gridView.setAdapter(this);
	}
	public final GRID_MODE getGridMode() {
		return gridMode;
	}
	public final void setGridMode(GRID_MODE gridMode) {
		this.gridMode = gridMode;
		// Switching modes goes through the overridden notifyDataSetChanged, so it also schedules
		// the delayed refresh.
		notifyDataSetChanged();
	}
	
	
	public final void resetData() {
		initModes();
		refreshPending = false;
		notifyDataSetChanged();
		// Dropping the cached scrap images here keeps images from the old data from being reused
		// for items loaded later.
		cellCache.clearAll();
		
	}
	
	
	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return itemsByMode.get(gridMode).size();
	}
	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		return itemsByMode.get(gridMode).get(position);
	}
	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}
	
	/**
	 * Any notifications that arrive within this window collapse into a single refresh post,
	 * because each call cancels the previous post first.
	 */
	private static final long GRID_REFRESH_DELAY_MILLIS = 175L;
	
	final BitmapCache cellCache = new BitmapCache();
	/**
	 * While this is true, cells moving to the scrap heap are saved into cellCache so getView can
	 * reuse their images.
	 */
	boolean refreshPending = false;
	/**
	 * Keeping one instance lets removeCallbacks cancel an earlier post. A new Runnable on each
	 * call could not be matched and removed.
	 */
	private final Runnable refreshRunnable = new GridRefreshRunnable(this);
	
	
	/** {@inheritDoc} */
	@Override
	public void notifyDataSetChanged() {
		refreshPending = true;
		super.notifyDataSetChanged();
		gridView.removeCallbacks(refreshRunnable);
		gridView.postDelayed(refreshRunnable, GRID_REFRESH_DELAY_MILLIS);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onMovedToScrapHeap(View view) {
		// Every non-null scrapped view is later cast to ListSorter, so all cells in this grid must
		// implement it.
		if (view != null) {

			// keep the cell's current image and name so the cell can be refilled quickly later
			if (refreshPending && view.getTag() != null && view instanceof FixedViewGridCell) {
				DrawableHolder view1Holder = new DrawableHolder();
				DrawableHolder view2Holder = new DrawableHolder();
				// compare fills the two holders, and its return value picks which holder to cache:
				// 0 uses the first, 1 uses the second, and any other value caches nothing.
				int index = ((ListSorter) view).compare(view1Holder, view2Holder);

				RecyclingBitmapDrawable view1Bitmap = view1Holder.getDrawable();
				RecyclingBitmapDrawable view2Bitmap = view2Holder.getDrawable();

				TextView nameText = (TextView)((FixedViewGridCell) view).findViewById(R.id.rentatix_gridnameText);

				String nameString = nameText.getText().toString();

				if (index == 0 && view1Bitmap != null) {
					// The drawable is acquired and then released around building the entry and
					// adding it to the cache.
					view1Bitmap.acquire();

					CacheEntry entry1 = new CacheEntry(view1Bitmap, nameString);
					// The key is the item id that getView stored as the tag, so tags must be
					// Strings here.
					cellCache.addEntry((String)view.getTag(), entry1);
					view1Bitmap.release();	
				}
				else if (index == 1 && view2Bitmap != null) {
					view2Bitmap.acquire();

					CacheEntry entry2 = new CacheEntry(view2Bitmap, nameString);
					cellCache.addEntry((String)view.getTag(), entry2);
					view2Bitmap.release();
				}
				// Both holders are cleared whichever branch ran, including when nothing was
				// cached.
				view1Holder.clearDrawable();
				view2Holder.clearDrawable();

			}
			
			((ListSorter)view).refresh();
			
		}

	}
	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BasicCouchObject item = (BasicCouchObject) getItem(position);

		
		// nothing to show for a missing item, an item without id or a position past the end
		if (item == null || item.getId() == null || (position+1) > this.getCount()) {
			return null;
		}
		
		
		FixedViewGridCell cellView;
		int cellWidth = this.cellWidth;
		int targetWidth;
				
		// For example, a grid 725 pixels wide with 3 columns gives 725 / 3 = 241, the remainder is
		// dropped, and 241 is reused for every later cell. Before the grid has a width, 150 is
		// used and nothing is stored.
		if (cellWidth >= 0) {
			targetWidth = cellWidth;
		}
		else if (gridView == null || gridView.getWidth() == 0) {
			// default size while the grid has no width yet
			targetWidth = 150;
		}
		else {
			this.cellWidth = (gridView.getWidth()) / gridView.getNumColumns();
			targetWidth = this.cellWidth;
		}
		
		boolean cachedImageFound = false;
		// A new cell is inflated when there is nothing to recycle or the recycled view has the
		// wrong type for the mode: FEATURED needs a ChannelFixedGridCellView, and the other modes
		// must not get one.
		if ((convertView == null) || //
				(!(convertView instanceof FixedViewGridCell)) || //
				((gridMode == GRID_MODE.AURAS || gridMode == GRID_MODE.VIEWED) && (convertView instanceof ChannelFixedGridCellView)) || //
				((gridMode == GRID_MODE.FEATURED) && !(convertView instanceof ChannelFixedGridCellView))) {
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			cellView = (FixedViewGridCell) layoutInflater.inflate(
					gridMode == GRID_MODE.FEATURED ? R.layout.rentatix_channel_fixed_grid_view
							: R.layout.rentatix_aura_fixed_grid_view, null);
			// The new cell hears of a connectivity change at once, and every minute.
			DataManager.getInstance().getTaskQueue().addObserver(cellView, 0, 60000);
			if (gridMode == GRID_MODE.FEATURED) {
				// Only featured cells get a square size hint, for example 241 by 241.
				cellView.setSizeHint(targetWidth, targetWidth);
			}		
		}
		else {
			cellView = (FixedViewGridCell) convertView;
		}


		if (gridMode == GRID_MODE.FEATURED) {
			// Featured cells skip the cache entirely and are fully bound every time.
			cellView.setTag(item.getId());
			GridCellWrapper wrapper = new GridCellWrapper(cellView, (byte) 0);
			bindFeaturedCell(wrapper, item);

		}
		else {

			GridCellCallback callback;
			// This compares against the old tag, so it must run before setTag overwrites it. It is
			// true when a recycled cell is redrawn for the same item.
			boolean sameCell = item.getId().equals(cellView.getTag());
			cellView.setTag(item.getId());
			if (!sameCell) {
				CacheEntrySnapshot snapShot = cellCache.takeEntry(item.getId());
				if (snapShot != null) {
					final String nameString = snapShot.url;
					DrawableHolder bitmapDrawableHolder = snapShot.image;
					RecyclingBitmapDrawable bitmapDrawable = bitmapDrawableHolder.getDrawable();
					bitmapDrawable.acquire();
					bitmapDrawableHolder.clearDrawable();

					if (bitmapDrawable != null) {
						cellView.setCellBitmap(bitmapDrawable, false);
						TextView nameView = (TextView)cellView.findViewById(R.id.rentatix_gridnameText);
						if (nameView != null) {
							nameView.setText(nameString);
						}
						cachedImageFound = true;
					}
					bitmapDrawable.release();
				} 
			} 
			GridCellWrapper wrapper = new GridCellWrapper(cellView, (byte) 0);
			// If the cell already shows this item, or a cached image was just placed in it, only
			// the thumbnail is loaded. Otherwise the cell gets a full bind.
			if (sameCell || cachedImageFound) {

				callback = new GridCellCallback(this, wrapper);
				loadThumbnail(callback, item);
			}
			else {
				bindCell(wrapper, item);
			}
		}

		return cellView;
	}



	/**
	 * Called for non-featured cells that already show the item or its cached image.
	 */
	protected abstract void loadThumbnail(Converter<Void, CONTENT_STATUS> callback, BasicCouchObject thumbnailCell);



	/**
	 * Full bind for AURAS and VIEWED cells that have neither the item nor a cached image.
	 */
	protected abstract void bindCell(GridCellWrapper wrapper, BasicCouchObject item);

	/**
	 * Used for every FEATURED cell, with no cache lookup first.
	 */
	protected abstract void bindFeaturedCell(GridCellWrapper wrapper, BasicCouchObject item);





}
