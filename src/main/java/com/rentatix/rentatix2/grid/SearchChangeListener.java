/*
 * The change listener SearchStore installs. Each change reads the search field text, starts an
 * ActionGlobalSearch reporting to a new SearchResultCallback through DataManager, and keeps it as
 * pendingSearch so cancelSearch can stop it.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix.application.DataManager;

final class SearchChangeListener implements ChangeListener<Object> {
    /** The <code>SearchStore</code> that uses this listener. */
    final SearchStore controller;
    
    SearchChangeListener(SearchStore controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged() {
        String terms = controller.searchField.getText().toString();
        SearchResultCallback callback = new SearchResultCallback(this);
        controller.pendingSearch = new ActionGlobalSearch(terms, callback);
        DataManager.getInstance().execute(controller.pendingSearch);
    }
}
