/*
 * Runs a video search and returns the row the user picks to the calling activity. onCreate wires
 * the search button and the text field's editor and key listeners. Each onResume, the first one
 * included, calls startSearch, which hides the keyboard, shows the spinner and executes a
 * BlinkxSearchAction for the query field, with BlinkxResultCallback receiving the result. Errors
 * show an ErrorDialog whose listener is BlinkxFinishRunnable. onDestroy cancels any running
 * search.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.BlinkxSearchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.addaura.AugmentationInfo;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.views.ActivityTitleBar;

/**
 * Displays a list of search results from Blinkx.
 */
public class BlinkxActivity extends ListActivity {

    /** The ImageButton that we press to start the search. */
    ImageButton searchButton;

    /** A spinner indicating that something is in progress. */
    ProgressBar progressBar;

    /** The query to search for. */
    String query = null;

    /** The reference to the current search action. */
    DataManagerAction<?> searchAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.createOrRestore(getApplicationContext());

        ActivityTitleBar.requestNoTitle(BlinkxActivity.this);
        setContentView(R.layout.rentatix_blinkx);
        ActivityTitleBar.setTitleText(this, getResources()
                .getString(R.string.rentatix_overlay_blinkx));

        searchButton = (ImageButton) findViewById(R.id.rentatix_searchButton);
        progressBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
        progressBar.setIndeterminate(true);
        searchButton.setOnClickListener(new BlinkxSearchClickListener(this));

        TextView textView = (TextView) findViewById(R.id.rentatix_searchForBlinkxText);
        textView
                .setOnEditorActionListener(new BlinkxEditorActionListener(this));
        textView.setOnKeyListener(new BlinkxKeyListener(this));
    }

    @Override
    protected void onDestroy() {
        if (searchAction != null) {
            searchAction.cancel();
            searchAction = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.createOrRestore(getApplicationContext());
        // The search restarts every time the activity comes back to the front, not only after
        // onCreate.
        startSearch();
    }

    /**
     * @return String the query for searching.
     */
    public final String getQuery() {
        // Reads the text field directly and returns null for empty text, so callers can treat a
        // blank field as no query.
        String queryString = ((TextView) findViewById(R.id.rentatix_searchForBlinkxText)).getText()
                .toString();
        if (queryString == null || "".equals(queryString)) {
            queryString = null;
        }
        return queryString;
    }

    final void startSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Keyboard hiding needs the focused view's window token, so it is skipped when nothing has
        // focus.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        progressBar.setVisibility(View.VISIBLE);
        BlinkxResultCallback callback =
                new BlinkxResultCallback(this);
        // Searches with the query field rather than calling getQuery.
        searchAction = new BlinkxSearchAction(query, callback);
        DataManager.getInstance().execute(searchAction);
    }

    @Override
    protected Dialog onCreateDialog(int errorId, Bundle args) {
        Dialog dialog;
        BlinkxFinishRunnable listener = new BlinkxFinishRunnable(this);
        // The byte 0 is passed to ErrorDialog as is.
        dialog = new ErrorDialog(this, errorId, listener, (byte) 0);
        return dialog;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Adapter items are AugmentationInfo objects.
        AugmentationInfo data =
                (AugmentationInfo) getListAdapter()
                        .getItem(position);
        Intent i = new Intent();

        i.putExtra("blinkxVideoUrl", data.getUrl());
        i.putExtra("blinkxVideoUrl", data.getUrl());
        i.putExtra("blinkxVideoName", data.getName());
        i.putExtra("blinkxVideoThumbnailUrl", data.getImageUrl());
        i.putExtra("blinkxVideoThumbnail", data.getThumbnail());
        // The extras go back to the caller with RESULT_OK, and finish closes the list.
        setResult(RESULT_OK, i);
        finish();
    }
}
