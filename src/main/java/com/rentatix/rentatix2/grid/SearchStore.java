package com.rentatix.rentatix2.grid;

import android.content.Context;
import android.widget.EditText;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix2.views.RentatixBasicListView;

/**
 * The SearchStore is a KeyedStore whose purpose is to facilitate searches and
 * the display of search results.
 */
public final class SearchStore extends KeyedStore<Object> {
    
    /** Key for all matching items. */
    public static final int KEY_VIEW_ITEMS = 101;
    
    /** Key for the matching Auras. */
    public static final int KEY_VIEW_AURAS = 102;
    
    /** Key for the matching Channels. */
    public static final int KEY_VIEW_CHANNELS = 103;
    
    /** The context in which we search. */
    final Context context;
    
    /** The view where we enter search keywords. */
    final EditText searchField;
    
    /** The view where we display search results. */
    final RentatixBasicListView resultsView;
    
    /** The action that's currently pending, if any. */
    ActionGlobalSearch pendingSearch = null;
    
    /** Delays and coalesces refreshes of the results view. */
    final SearchDebouncer debouncer;
    
    /** Starts a search with the text of the search field. */
    ChangeListener<Object> searchListener = new SearchChangeListener(this);
    
    /** Filters out everything except Auras. */
    private final KeyFilter<Object> auraFilter = new AuraKeyFilter(this);
    
    /** Filters out everything except Channels. */
    private final KeyFilter<Object> channelFilter = new ChannelKeyFilter(this);
    
    /**
     * Builds the store and registers three views of the same items under their keys; the items
     * view takes a null filter, while the other two keep only Auras or only Channels.
     */
    public SearchStore(Context context, EditText searchField, RentatixBasicListView resultsView) {
        this.context = context;
        this.searchField = searchField;
        this.resultsView = resultsView;
        debouncer = new SearchDebouncer(this);
        // The listener is set before the filters are added, so any change the store reports later
        // starts a search with the text in the search field.
        setListener(searchListener);
        addFilter(KEY_VIEW_ITEMS, null);
        addFilter(KEY_VIEW_AURAS, auraFilter);
        addFilter(KEY_VIEW_CHANNELS, channelFilter);
    }
    
    @Override
    protected final Object[] createArray(int length) {
        return new Object[length];
    }
    
    /**
     * Cancels the search in flight, if there is one, and clears the reference, so a second call
     * does nothing.
     */
    public final void cancelSearch() {
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
    }
    
    public final int getActiveSearchCount() {
        return pendingSearch == null ? 0 : 1;
    }

    @Override
    protected final int[] getKeys() {
        // Lists the same three keys that the constructor registers filters for.
        return new int[] { KEY_VIEW_ITEMS, KEY_VIEW_AURAS, KEY_VIEW_CHANNELS };
    }
}
