/*
 * List adapter for the find screen. Rows come from a SearchStore filtered by filterMode, and each
 * row is a FindResultView bound to either an Aura or a Channel. Three filter toggles choose
 * filterMode through FilterToggleListener, and every notifyDataSetChanged also recomputes the
 * empty-state text. While retainViews is on, row icons outlive recycling through bitmapCache.
 * clearResults sets reclaiming so the list sees no rows while it gives back its views.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.ResettableAdapter;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.grid.SearchStore;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.FindResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchResultsAdapter extends ResettableAdapter implements
		SearchResultsCallbacks {

	/**
	 * Indexed by filterMode minus KEY_VIEW_ITEMS. This relies on the items, auras and channels
	 * keys being consecutive, in that order.
	 */
	private static final int[] EMPTY_MESSAGE_IDS = {
			R.string.rentatix_search_no_results,
			R.string.rentatix_search_no_auras,
			R.string.rentatix_search_no_channels };

	/**
	 * True only inside clearResults. During that time getCount returns 0 and getView returns null.
	 */
	private boolean reclaiming = false;
	/**
	 * Icons parked by ResultRecycleListener. getView looks them up by aura uuid or channel id and
	 * removes an entry when it reuses it.
	 */
	final Map<String, Bitmap> bitmapCache;

	private Context context;

	boolean retainViews;
	boolean ignoreToggleEvents;

	private final EditText searchBox;
	private final SearchStore resultStore;

	/**
	 * When true and there are no rows, updateEmptyState shows the filter's no-results message. It
	 * is set by reset and by updateEmptyState, and cleared by startSearch and EmptyStateRetryTask.
	 */
	boolean noResultsShown = false;

	private final RentatixBasicListView listView;
	private final TextView emptyText; // blank text box for showing status
	private final LinearLayout filterBar;
	private final int padding;

	int filterMode = SearchStore.KEY_VIEW_ITEMS;

	public SearchResultsAdapter(RentatixBasicListView aListView,
			EditText aSearchBox, LinearLayout aFilterBar, TextView aEmptyText,
			final Context aContext) {
		context = aContext;

		filterBar = (LinearLayout) aFilterBar
				.findViewById(R.id.rentatix_find_filter_parent);

		listView = aListView;

		// Converts 5 dp of side padding to pixels for the screen density.
		padding = (int) DisplayUtils.dpToPx(context.getResources(), 5);
		emptyText = aEmptyText;
		listView.setPadding(padding, 0, padding, 0);
		bitmapCache = new HashMap<String, Bitmap>();
		searchBox = aSearchBox;

		setupFilterToggle(R.id.rentatix_find_filter_all, SearchStore.KEY_VIEW_ITEMS);
		setupFilterToggle(R.id.rentatix_find_filter_auras, SearchStore.KEY_VIEW_AURAS);
		setupFilterToggle(R.id.rentatix_find_filter_channels, SearchStore.KEY_VIEW_CHANNELS);

		resultStore = new SearchStore(aContext, aSearchBox,
				aListView);

		listView.setRecyclerListener(new ResultRecycleListener(this));
		// getCount reads resultStore, so the adapter is attached only after the store exists.
		listView.setAdapter(this);
	}

	@Override
	public final void startSearch() {
		// An empty query does nothing. Otherwise progress shows, which needs context to be a
		// FindActivity. The store is invalidated, the list refreshed, and then the store's
		// listener is notified, in that order.
		if (!searchBox.getText().toString().equals("")) {
			((FindActivity) context).setProgressVisible(true);
			noResultsShown = false;
			resultStore.invalidateAll();
			notifyDataSetChanged();
			resultStore.notifyListener();
		}
	}

	@Override
	public final void clearResults() {
		// Recycling the bitmaps first also turns off retainViews. As a result, views reclaimed
		// below have their icons cleared instead of parked.
		releaseBitmaps();
		// reclaiming makes getCount 0 during reclaimViews and the notify that follows it. It is
		// reset afterwards so later calls read the store again.
		reclaiming = true;
		listView.setScrollContainer(false);
		final List<View> views = new ArrayList<View>();
		listView.reclaimViews(views);
		notifyDataSetChanged();
		reclaiming = false;
		if (resultStore != null) {
			resultStore.cancelSearch();
		}
	}

	/**
	 * Set up a filter toggle button: check it if it matches the current filter
	 * and switch the filter when it is selected.
	 * 
	 * @param aResourceId
	 * @param aFilterValue
	 */
	private void setupFilterToggle(final int aResourceId,
			final int aFilterValue) {

		// Only the toggle that matches the starting filterMode is checked. This happens before its
		// listener is attached, so it does not call FilterToggleListener.
		if (aFilterValue == filterMode) {
			((ToggleButton) filterBar.findViewById(aResourceId))
					.setChecked(true);
			ignoreToggleEvents = false;
			checkOnlyFilter(aResourceId);
			ignoreToggleEvents = true;
		}

		((ToggleButton) filterBar.findViewById(aResourceId))
				.setOnCheckedChangeListener(new FilterToggleListener(this,
						aResourceId, aFilterValue));
	}

	/**
	 * Used after filter switch to make sure we only have ONE filter enabled at
	 * a time
	 * 
	 * @param aToggleUnhighlight
	 *            the id of the view that stays checked
	 */
	void checkOnlyFilter(final int aToggleUnhighlight) {

		// Unchecks every child except the given id, and every child must be a ToggleButton. The
		// unchecks stand only because callers clear ignoreToggleEvents around this call.
		for (int i = 0; i < filterBar.getChildCount(); i++) {
			final View child = filterBar.getChildAt(i);
			if (child.getId() != aToggleUnhighlight) {
				((ToggleButton) child).setChecked(false);
			}
		}
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		updateEmptyState();
	}

	/**
	 * Display a message if there are no results from the search.
	 */
	@Override
	public final void updateEmptyState() {
		// With 0 rows there are three cases. If the flag is false and no search is active, the
		// search prompt shows. If the flag is false and searches are active, the flag is set, the
		// loop repeats and the filter's message shows with no retry. If the flag is true and no
		// search is active, the message shows and a retry is posted for 3.5 s. The retry clears
		// the flag and re-runs this method, which ends in the prompt.
		while (getCount() <= 0) {
			if (noResultsShown) {
				emptyText.setText(EMPTY_MESSAGE_IDS[filterMode - SearchStore.KEY_VIEW_ITEMS]);

				/*
				 * If we're no longer searching, and there are no results,
				 * display the "no results" message for 3.5 seconds, then
				 * re-evaluate the state.
				 */
				if (resultStore.getActiveSearchCount() == 0) {
					final Runnable retry = new EmptyStateRetryTask(this);
					// new Handler binds to the calling thread's Looper, so this must run on a
					// thread that has one, such as the UI thread.
					final Handler timeout = new Handler();
					timeout.removeCallbacks(retry);
					timeout.postDelayed(retry, 3500L);
				}
				break;
			} else if (resultStore.getActiveSearchCount() <= 0) {
				emptyText.setText(R.string.rentatix_search_rentatix);
				break;
			} else {
				noResultsShown = true;
			}
		}

		// When rows exist the text is cleared and the flag set, so a later drop to zero rows shows
		// the no-results message.
		if (getCount() > 0) {
			noResultsShown = true;
			emptyText.setText(null);
		}
	}

	@Override
	public final View getView(final int aPosition, final View aConvertView,
			final ViewGroup aParent) {

		if (reclaiming == false) {

			FindResultView view = null;

			if (aConvertView == null) {
				// Inflating with a null root drops the layout params from the XML root.
				view = (FindResultView) LayoutInflater.from(aParent.getContext()).inflate(
						R.layout.rentatix_find_result_row, null);
			} else {
				view = (FindResultView) aConvertView;
			}

			// The position indexes the current filter's array, the same array whose length
			// getCount returns.
			final Object result = resultStore.toArrayFor(filterMode)[aPosition];

			Bitmap image = null;

			if (result instanceof Aura) {
				// A parked icon is removed from the cache when it is used, so each cached bitmap
				// goes to at most one row. The other binding is cleared so a reused row shows only
				// one kind.
				if (bitmapCache.containsKey(((Aura) result).getUuid())) {
					image = bitmapCache.remove(((Aura) result).getUuid());
				}

				view.bindChannel(null, null);
				view.bindAura((Aura) result, image);

			} else if (result instanceof Channel) {
				if (bitmapCache.containsKey(((Channel) result).getChannelId())) {
					image = bitmapCache.remove(((Channel) result)
							.getChannelId());
				}

				view.bindAura(null, null);
				view.bindChannel((Channel) result, image);
			}
			return view;
		}

		return null;
	}

	@Override
	public final int getCount() {
		return reclaiming ? 0 : resultStore.toArrayFor(filterMode).length;
	}

	@Override
	public final Object getItem(final int aPosition) {
		// getItem and getItemId carry no data. getView reads rows straight from the store.
		return null;
	}

	@Override
	public final long getItemId(final int aPosition) {
		return 0;
	}

	@Override
	public final void setActivity(final ActivityGroup aActivity) {
		// Replaces the context that startSearch casts to FindActivity.
		context = aActivity;
	}

	public final void enableViewRetention() {
		retainViews = true;
	}

	public final void releaseBitmaps() {
		// Turns retention off, recycles each cached bitmap that is not already recycled, then
		// empties the map.
		retainViews = false;
		Bitmap bitmap = null;
		for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
			if (entry != null && entry.getValue() != null
					&& entry.getValue().isRecycled() == false) {
				bitmap = entry.getValue();
				bitmap.recycle();
			}
		}
		bitmapCache.clear();

	}

	@Override
	public final void reset() {
		// An empty list will next show the filter's no-results message.
		noResultsShown = true;
	}
}
