/*
 * Presents overlays in a grid and lets the user either browse a searchable, category-filtered
 * library or manage their own overlays. From there the user can view an overlay's details, delete
 * it or its auras, create a new one from captured or picked media, and pick one to go on to
 * trigger capture. onResume calls reloadOverlays. In library mode that first fetches the filter
 * counts, at most once, and after that it calls loadOverlays. loadOverlays either serves a cached
 * page for the current searchQuery or runs a DataManager action whose result reaches
 * overlaysListener. Helper listeners and runnables are built around this activity, so they can
 * reach its package-private state: searchQuery, overlaysByQuery, currentOverlays, loading and
 * selectMode.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionDeleteAuras;
import com.rentatix.rentatix.actions.AugmentationCountsAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.OverlayDeleteAction;
import com.rentatix.rentatix.actions.OverlaySearchAction;
import com.rentatix.rentatix.actions.OwnedOverlaysAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.DataManagerResult;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.grid.GridLoader;
import com.rentatix.rentatix2.views.ActivityTitleBar;
import com.rentatix.rentatix2.views.RentatixGridView;
import com.rentatix.rentatix2.views.OverlayDetailsView;
import com.rentatix.rentatix2.views.OverlaySelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AugmentationEventHandler so the tracker can report errors through
 * onAugmentationEvent. Implements OverlaySelectionListener so the details view can report a picked
 * overlay through onOverlaySelected. Many fields and final methods are package-private because the
 * separate helper classes receive this activity and use them directly.
 */
public class OverlaysActivity extends Activity implements AugmentationEventHandler, OverlaySelectionListener {

    /**
     * The number of columns to display in the overlay grid; this will be set to a different value based on the
     * device's screen
     */
    int numColumns = 3;

    /** The {@code Tracker} passed to the overlay details view */
    private Tracker tracker;

    /** Progress dialog shown while an action runs */
    private RentatixProgressDialog loadingDialog;

    /** Overlay details dialog */
    private Dialog detailsDialog;

    /** Progress bar shown while loading */
    private ProgressBar progressBar;

    /** Text shown while loading or when no overlays have been found */
    private TextView emptyText;

    /** Main overlay grid */
    RentatixGridView overlayGrid;

    /** Confirmation dialog shown before deleting an overlay */
    ButtonDialog optionsDialog = null;

    /** The {@code DataManagerAction} to load overlays */
    DataManagerAction<List<Overlay>> overlaysAction = null;

    /** The {@code DataManagerAction} to load which category filters are available */
    DataManagerAction<DataManagerResult> filtersAction = null;

    /** The {@code ResultCallback} for the {@code DataManagerAction} that loads overlays */
    private final ResultCallback<List<Overlay>> overlaysListener = new OverlaysLoadCallback(this);

    /** The number of overlays loaded at a time */
    int pageSize;

    /** true if overlays are currently being downloaded */
    boolean loading;

    /** The current query string, sent to the server */
    String searchQuery;

    /** The list of overlays currently being shown */
    List<Overlay> currentOverlays;

    /** Overlay returned by the overlay creation screen */
    Overlay pendingOverlay;

    /** Upload passed to the overlay creation screen */
    Upload pendingUpload;

    /** Details panel that shows the user the selected overlay */
    OverlayDetailsView detailsView;

    /** Layout that contains the grid and the filter panel */
    LinearLayout filterAndFrameLayout;

    /** Listener for the animation that shows a panel */
    final Animation.AnimationListener panelShowListener = new OverlaysAnimationListener(this);

    /** Listener for the animation that hides a panel */
    final Animation.AnimationListener panelHideListener = new OverlayAnimationEndListener(this);

    /** Layout that contains the tab buttons */
    LinearLayout tabButtons;

    /** Button that toggles the visibility of the search and filter panel */
    ToggleButton filterButton;

    /** "All" category filter button */
    ToggleButton allFilterButton;

    /** Layout that contains the search edit text and the filter toggle button */
    LinearLayout searchFilterLayout;

    /** Layout that contains the category filter buttons */
    LinearLayout filterLayout;

    /** Top navigation bar */
    RelativeLayout topNavBar;

    /** Bar that contains breadcrumbs */
    LinearLayout breadcrumbs;

    /** Button bar that contains the Plus and Edit buttons displayed when showing My Overlays */
    LinearLayout myOverlaysBar;

    /** "Library" tab button */
    ToggleButton libraryTabButton;

    /** "My Overlays" tab button */
    ToggleButton deviceTabButton;

    /** The search text entry box */
    private EditText searchEdit;

    /** Time that the user touched the screen */
    private long touchDownTime;

    /**
     * Set to 300 in onCreate. Like the other package-private fields, it can be reached by the
     * helper listeners that hold this activity.
     */
    int scrollThreshold;

    /**
     * Set to true once onCreate has run.
     */
    boolean initialized;

    /**
     * Starts false, the Java default, because onCreate does not assign it.
     */
    boolean editing;

    /** true if the filters have been loaded; never loaded again once it is set to true */
    boolean filtersLoaded;

    /** Enum to specify what select mode we are in... either Library or Mine(device) */
    public static enum OVERLAY_SELECT_MODE {
        /**
         * LIBRARY uses the search box, category filters, paging and the per-query cache. MY loads
         * the user's own overlays through OwnedOverlaysAction, with no paging or caching.
         */
        LIBRARY, MY
    }

    /** Current selected overlay */
    Overlay selectedOverlay;

    /** query associated list of overlays cached */
    Map<String, List<Overlay>> overlaysByQuery;

    /** Determines whether we are in the library mode or in mine */
    protected OVERLAY_SELECT_MODE selectMode;

    /** Return the select mode of the current overlays view */
    protected final OVERLAY_SELECT_MODE getSelectMode() {
        return selectMode;
    }

    /**
     * Called when this activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DataManager is created or restored before anything below calls DataManager.getInstance.
        // The no-title request comes before setContentView, because window features cannot be
        // requested once content is set.
        super.onCreate(savedInstanceState);
        DataManager.createOrRestore(getApplicationContext());
        ActivityTitleBar.requestNoTitle(this);
        setContentView(R.layout.rentatix_activity_overlays_layout);
        ActivityTitleBar.setTitleResource(this, R.string.rentatix_create_workflow_name);

        // pageSize is how many overlays each OverlaySearchAction asks for. searchQuery starts
        // empty and doubles as the cache key in overlaysByQuery.
        pageSize = 24;
        loading = false;
        scrollThreshold = 300;
        filtersLoaded = false;
        searchQuery = "";
        initialized = true;
        selectMode = OVERLAY_SELECT_MODE.LIBRARY;

        overlayGrid = (RentatixGridView) findViewById(R.id.rentatix_overlaysGridView);

        // Large screens get 4 columns and others get 3, overriding the field's default before the
        // grid is configured.
        if(DisplayUtils.isLargeScreen(this)) {
            numColumns = 4;
        }
        else {
            numColumns = 3;
        }

        overlayGrid.setNumColumns(numColumns);
        // Both grid listeners hold this activity, so they can read and change its loading and
        // paging state.
        overlayGrid.setRecyclerListener(new OverlaysRecyclerListener(this));
        overlayGrid.setOnScrollListener(new OverlaysScrollListener(this));
        progressBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
        progressBar.setIndeterminate(true);
        emptyText = (TextView) findViewById(R.id.rentatix_empty);
        allFilterButton = (ToggleButton)findViewById(R.id.rentatix_filter_all);
        // Cache of loaded library overlays, keyed by the query string they were loaded for.
        overlaysByQuery = new HashMap<String, List<Overlay>>();

        filterButton = (ToggleButton) findViewById(R.id.rentatix_overlay_filter_button);

        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_overlays_filter_title,
                R.string.rentatix_tooltip_overlays_filter_content, filterButton, 502);

        ToggleButton helpButton = (ToggleButton)findViewById(R.id.rentatix_activity_title_help);
        helpButton.setOnCheckedChangeListener(new OverlaysHelpToggleListener(this));

        filterAndFrameLayout = (LinearLayout) findViewById(R.id.rentatix_filter_and_frame_layout);
        tabButtons = (LinearLayout)findViewById(R.id.rentatix_overlays_tab_buttons);

        topNavBar = (RelativeLayout)findViewById(R.id.rentatix_topnavbar);
        breadcrumbs = (LinearLayout)findViewById(R.id.rentatix_overlays_breadcrumbs);

        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_overlays_grid_title,
                R.string.rentatix_tooltip_overlays_grid_content, filterAndFrameLayout, 505);

        // setup library/mine button tabs
        libraryTabButton = (ToggleButton)findViewById(R.id.rentatix_library_overlay_tab_button);
        deviceTabButton = (ToggleButton)findViewById(R.id.rentatix_device_overlay_tab_button);

        libraryTabButton.setOnCheckedChangeListener(new LibraryModeCheckListener(this));
        deviceTabButton.setOnCheckedChangeListener(new MyModeCheckListener(this));

        searchEdit = (EditText) findViewById(R.id.rentatix_overlay_search_edit);

        // Changes the existing layout params in place: 15dp on the left and 10dp on the right,
        // converted to pixels for this screen's density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        params.setMargins((int)DisplayUtils.dpToPx(getResources(), 15), 0,
                (int)DisplayUtils.dpToPx(getResources(), 10), 0);

        searchFilterLayout = (LinearLayout)findViewById(R.id.rentatix_search_filter_layout);
        // prevent click events on the search layout from propagating down to views underneath it
        searchFilterLayout.setOnTouchListener(new TouchConsumeListener(this));

        filterButton.setOnCheckedChangeListener(new PanelSlideListener(this));
        // Posted rather than run now so it executes after the current layout pass, when the panel
        // views have measured sizes.
        filterAndFrameLayout.post(new PanelLayoutRunnable(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        filterLayout = (LinearLayout)findViewById(R.id.rentatix_filter_layout);

        myOverlaysBar = (LinearLayout) findViewById(R.id.rentatix_my_overlays_bar);
        Button plusButton = (Button)myOverlaysBar.findViewById(R.id.rentatix_overlays_plus_button);

        ToggleButton editButton = (ToggleButton)myOverlaysBar.findViewById(R.id.rentatix_overlays_edit_button);

        // The plus button's listener is also given the edit toggle, so it can act on that toggle
        // as well.
        plusButton.setOnClickListener(new OverlaysEditClickListener(this,editButton));
        editButton.setOnCheckedChangeListener(new OverlaysCheckedChangeListener(this));

        // The edit toggle starts hidden whatever the mode is.
        editButton.setVisibility(View.GONE);

        // check if my overlays was selected
        if (getSelectMode() == OVERLAY_SELECT_MODE.MY) {
            filterLayout.setVisibility(View.GONE);
            searchFilterLayout.setVisibility(View.GONE);
            myOverlaysBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allow the user to dismiss the keyboard with a short tap
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {
        // Only the press time and the release are inspected. Every event is still passed to super
        // at the end, so ordinary touch handling is never blocked.
        switch(touchEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownTime = SystemClock.elapsedRealtime();
            break;
        case MotionEvent.ACTION_UP:
            // For example, a press at 10,000 ms released at 10,120 ms gives 120, which is within
            // 150, so a tap outside the search box hides the keyboard. A release at 10,400 ms
            // gives 400, which is a press or scroll, so the keyboard stays.
            long elapsed = SystemClock.elapsedRealtime() - touchDownTime;
            // Only a short tap dismisses the keyboard, so scrolling or long presses do not
            if (elapsed <= 150 && DisplayUtils.isOutsideView(touchEvent, searchEdit)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                // There may be no focused view, in which case there is no window token to hide the
                // keyboard from.
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(touchEvent);
    }

    /**
     * Called when this activity resumes; load the tracker and kick off loading overlays
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the whole reload when the activity is already closing.
        if (!isFinishing()) {
            DataManager.getInstance().getScreenState().setState(8);
            // releaseResources in onPause dropped detailsView, so a details dialog still showing
            // from before is dismissed. It is rebuilt by onPrepareDialog the next time it is
            // shown.
            if (detailsDialog != null && detailsDialog.isShowing()) {
                dismissDialog(1002);
            }
            DataManager.createOrRestore(getApplicationContext());
            // onPause nulls the tracker, so each resume after a pause gets a fresh tracker, starts
            // it and registers this activity for its events.
            if (tracker == null) {
                tracker = (Tracker)DataManager.getInstance().getTracker();
                tracker.trackerStart();
                tracker.setAugmentationEventHandler(this);
            }

            // Cleared before a fresh reload so the new load starts from a known state;
            // loadOverlays sets it back to true.
            loading = false;
            reloadOverlays();

            // Redraws the search panel only when it is visible, which is in library mode.
            if(getSelectMode() == OVERLAY_SELECT_MODE.LIBRARY) {
                searchFilterLayout.invalidate();
            }
        }
    }

    @Override
    protected void onPause() {
        // Emptying the query cache makes the next resume fetch from the server instead of serving
        // stale pages.
        clearOverlayCache();
        releaseResources();
        if (isFinishing()) {
            // Screen state is cleared only when leaving for good, not on an ordinary pause.
            DataManager.getInstance().getScreenState().clear();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases views and the tracker, then cancels and drops any overlay or filter action
        // still pending, so no load stays tied to a destroyed activity.
        releaseResources();
        if (overlaysAction != null) {
            overlaysAction.cancel();
            overlaysAction = null;
        }
        if (filtersAction != null) {
            filtersAction.cancel();
            filtersAction = null;
        }
        super.onDestroy();
    }

    /**
     * Load the filters and the overlays
     */
    final void reloadOverlays() {
        // MY mode never needs filters. Library mode goes straight to a first-page load once
        // showFilters has set filtersLoaded. Until then it shows the spinner and requests the
        // filter counts, and loadOverlays is not called from this method on that path.
        if (getSelectMode() == OVERLAY_SELECT_MODE.MY || filtersLoaded) {
            loadOverlays(0);
        }
        else {
            showLoading();
            ResultCallback<DataManagerResult> dataListener = new OverlaysDataListener(this);
            filtersAction = new AugmentationCountsAction(dataListener);
            DataManager.getInstance().execute(filtersAction);
        }
    }

    /**
     * Inform the caller that the user canceled an overlay selection
     */
    @Override
    public void onBackPressed() {
        // Hands back the launching intent's "TabFrom" extra (0 if it is absent) together with
        // RESULT_CANCELED, so the caller can tell which tab the user came from.
        releaseResources();
        final Intent resultIntent = new Intent();
        int tabFrom = getIntent().getIntExtra("TabFrom", 0);
        resultIntent.putExtra("TabFrom", tabFrom);
        setResult(RESULT_CANCELED, resultIntent);
        super.onBackPressed();
    }

    /**
     * Release unnecessary resources
     */
    private void releaseResources() {
        // Reached from onPause, onDestroy and onBackPressed, so it can run more than once. The
        // null checks skip the view and tracker parts that an earlier call already released.
        if (overlayGrid != null) {
            overlayGrid.setVisibility(View.GONE);
        }
        if (detailsView != null) {
            detailsView.hide();
            detailsView = null;
        }

        // Shuts down the shared GridLoader singleton on every call.
        GridLoader.getInstance().shutdown();

        if (tracker != null) {
            tracker.trackerStop();
            // Unregisters this activity before the tracker reference is dropped, so a stopped
            // tracker has no handler left pointing back here.
            tracker.setAugmentationEventHandler((AugmentationEventHandler) null);
            tracker = null;
        }
    }

    /**
     * Ask the user to confirm deleting an overlay
     */
    final void confirmDeleteOverlay(Overlay overlay) {
        // Any earlier confirmation is dismissed first, so only one is ever on screen. The cancel
        // action is null, so declining just closes the dialog.
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        optionsDialog = new ButtonDialog(this, R.string.rentatix_confirm_delete_overlay,
                new OverlaysDeleteRequestRunnable(this, overlay), null);
        optionsDialog.setTitle(overlay.getTitle());
        optionsDialog.show();
    }

    /**
     * Delete the given auras of an overlay
     */
    final void deleteAuras(Overlay overlay, List auras) {
        // Dialog id 0 is the progress dialog built in onCreateDialog. The callback is given the
        // overlay the auras belong to.
        showDialog(0);
        ActionDeleteAuras action = new ActionDeleteAuras(auras, new OverlaysRemoveCallback(this, overlay));
        DataManager.getInstance().execute(action);
    }

    /**
     * Delete an overlay
     */
    final void deleteOverlay(Overlay overlay, boolean refresh) {
        // Shows the progress dialog and passes the refresh flag on to the delete callback.
        showDialog(0);
        OverlayDeleteAction action = new OverlayDeleteAction(overlay, new OverlaysDeleteCallback(this, refresh, overlay));
        DataManager.getInstance().execute(action);
    }

    /**
     * Show the category filters that are available and bind their toggles
     */
    final void showFilters(DataManagerResult result) {
        // Each category toggle is shown only if the result reports that kind of content; "All" is
        // always shown. Checking "All" comes after the listeners are bound, so if it was unchecked
        // its new listener runs; if it was already checked, nothing fires.
        filtersLoaded = true;
        findViewById(R.id.rentatix_filter_image).setVisibility(result.hasImages() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_Animation).setVisibility(result.hasAnimations() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_3d).setVisibility(result.has3dModels() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_all).setVisibility(View.VISIBLE);
        // The "All" filter is bound with an empty type, while the other three use fixed type
        // strings.
        bindFilterToggle(R.id.rentatix_filter_all, "");
        bindFilterToggle(R.id.rentatix_filter_image, "image");
        bindFilterToggle(R.id.rentatix_filter_Animation, "animation");
        bindFilterToggle(R.id.rentatix_filter_3d, "modelagf");
        allFilterButton.setChecked(true);
    }

    /**
     * Uncheck every category filter except the one with the given id
     */
    final void uncheckOtherFilters(int checkedId) {
        // Gives the filter bar radio-button behaviour. Every child of filterLayout must be a
        // ToggleButton or the cast throws ClassCastException, and unchecking a toggle that was on
        // fires its listener too.
        for (int index = 0; index < filterLayout.getChildCount(); index++) {
            View child = filterLayout.getChildAt(index);
            if (child.getId() != checkedId) {
                ((ToggleButton) child).setChecked(false);
            }
        }
    }

    /**
     * Cache the loaded overlays for the current query
     */
    final void cacheOverlays(List<Overlay> overlays) {
        // Stores a copy, so later changes to the passed list do not alter the cache. The key is
        // searchQuery at the time of the call, and a repeat query replaces the earlier entry.
        overlaysByQuery.put(searchQuery, new ArrayList<Overlay>(overlays));
    }

    /**
     * Show the library controls and reload the overlays
     */
    final void showLibraryMode() {
        // Restores the library controls, drops cached pages and reloads.
        filterLayout.setVisibility(View.VISIBLE);
        searchFilterLayout.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        myOverlaysBar.setVisibility(View.GONE);
        clearOverlayCache();
        reloadOverlays();
        // Top margin is the nav bar height, plus the search panel height when the filter toggle is
        // checked. For example, 60 + 80 = 140, or 60 when unchecked. Bottom margin is the tab bar
        // height plus the breadcrumbs height, for example 50 + 30 = 80. getHeight returns 0 for
        // views not yet laid out.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int height = topNavBar.getHeight();
        params.setMargins(0, (filterButton.isChecked() ? searchFilterLayout.getHeight() : 0) + height, 0,
                tabButtons.getHeight() + findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight());
        filterAndFrameLayout.setLayoutParams(params);
        filterAndFrameLayout.invalidate();
    }

    /**
     * Show the my overlays controls and reload the overlays
     */
    final void showMyOverlaysMode() {
        // Hides every library control, shows the plus/edit bar and reloads. In MY mode that load
        // goes straight to OwnedOverlaysAction. The layout change is posted so it runs after the
        // views have been measured.
        filterLayout.setVisibility(View.GONE);
        searchFilterLayout.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        myOverlaysBar.setVisibility(View.VISIBLE);
        clearOverlayCache();
        reloadOverlays();
        filterAndFrameLayout.post(new OverlaysLayoutRunnable(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == 0) {
            loadingDialog = new RentatixProgressDialog(this);
            dialog = loadingDialog;
        } else if (id == 1002) {
            detailsDialog = new Dialog(this);
            detailsDialog.setCanceledOnTouchOutside(false);
            detailsDialog.setCancelable(true);
            detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog = detailsDialog;
        } else if (id == 1003) {
            dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_add_overlay_dialog);
            View cameraButton = dialog.findViewById(R.id.rentatix_cameraButton);
            cameraButton.setOnClickListener(new OverlaysDismissDialog4Listener(this, dialog));
            View libraryButton = dialog.findViewById(R.id.rentatix_libraryButton);
            libraryButton.setOnClickListener(new OverlaysDismissDialog3Listener(this, dialog));
            View blinkxButton = dialog.findViewById(R.id.rentatix_blinkxButton);
            blinkxButton.setOnClickListener(new OverlaysBlinkxClickListener(this, dialog));
        } else if (id == 3) {
            PhotoChoiceListener photoAction = new PhotoChoiceListener(this);
            PhotoCancelListener videoAction = new PhotoCancelListener(this);
            dialog = new ButtonDialog(this, R.string.rentatix_chooseMedia, photoAction, videoAction);
            final ButtonDialog button = (ButtonDialog) dialog;
            button.setOkText(R.string.rentatix_photo);
            button.setCancelText(R.string.rentatix_video);
            button.setCancelable(true);
            button.show();
        } else if (id == 4) {
            Runnable photoAction = new OverlaysImageCaptureRunnable(this);
            Runnable videoAction = new OverlaysVideoCaptureRunnable(this);
            dialog = new ButtonDialog(this, R.string.rentatix_chooseMedia, photoAction, videoAction);
            final ButtonDialog button = (ButtonDialog) dialog;
            button.setOkText(R.string.rentatix_photo);
            button.setCancelText(R.string.rentatix_video);
            button.setCancelable(true);
            button.show();
        } else if (id == R.string.rentatix_overlayLoadingError) {
            // Only the overlay loading error gets a runnable, which runs the dismiss-progress
            // helper when the error is closed.
            Runnable runnable = new OverlaysDismissProgressRunnable(this);
            dialog = new ErrorDialog(this, id, runnable, (byte) 0);
        } else if (id == R.string.rentatix_networkError ||
            id == R.string.rentatix_videoTooLarge ||
            id == R.string.rentatix_unsupportedVideoFormat) {
            dialog = new ErrorDialog(this, id);
        } else {
            // Catches ids not listed above. For example,
            // showDialog(R.string.rentatix_overlayCreationError) ends here and shows the generic
            // error text rather than that string.
            dialog = new ErrorDialog(this, R.string.rentatix_error_dialog);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Runs every time dialog 1002 is shown, so its content is re-inflated and bound to the
        // current selectedOverlay and tracker. selectedOverlay must therefore be set before
        // showDialog(1002).
        if (id == 1002) {
            dialog.setContentView(R.layout.rentatix_overlaydetailsview);
            detailsView = (OverlayDetailsView) dialog.findViewById(R.id.rentatix_overlay_details_layout);
            detailsView.setOverlay(selectedOverlay);
            detailsView.setTracker(tracker);
            detailsView.setDetailsListener(this);
            detailsView.show();
            dialog.setOnKeyListener(new OverlaysKeyListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1, 2, 4 and 7 each turn their result into an Upload and pass it to
        // CreateOverlayActivity under request code 6. A canceled result or missing data matches
        // none of the branches, so nothing happens.
        if ((requestCode == 4 || requestCode == 1 ||
            requestCode == 2 || requestCode == 7) &&
            resultCode != Activity.RESULT_CANCELED && data != null) {
            Upload overlayUpload = null;
            if (requestCode == 1) {
                try {
                    // Code 1 builds an ImageUpload from the returned intent with 1024 as its size
                    // argument; any exception from that ends in an error dialog.
                    overlayUpload = new ImageUpload(this, data, 1024);
                } catch (Exception e) {
                    showDialog(R.string.rentatix_overlayCreationError);
                    return;
                }
            } else if (requestCode == 2) {
                try {
                    // Codes 2 and 7 build a VideoUpload and reject it if it is over the size limit
                    // or in an unsupported format, each case with its own error dialog.
                    overlayUpload = new VideoUpload(this, data);
                } catch (Exception e) {
                    showDialog(R.string.rentatix_overlayCreationError);
                    return;
                }
                if(((VideoUpload)overlayUpload).isOverSizeLimit()) {
                    showDialog(R.string.rentatix_videoTooLarge);
                    return;
                }
                if(!((VideoUpload)overlayUpload).isSupportedVideo()) {
                    showDialog(R.string.rentatix_unsupportedVideoFormat);
                    return;
                }
            } else if (requestCode == 4) {
                // Code 4 expects a Bitmap under the "data" extra. A missing extras bundle or a
                // missing entry shows the error dialog instead.
                if (data.getExtras() == null || data.getExtras().get("data") == null) {
                    showDialog(R.string.rentatix_overlayCreationError);
                    return;
                }
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                overlayUpload = new ImageUpload(bitmap);
            } else if (requestCode == 7) {
                try {
                    overlayUpload = new VideoUpload(this, data);
                } catch (Exception e) {
                    showDialog(R.string.rentatix_overlayCreationError);
                    return;
                }
                if(((VideoUpload)overlayUpload).isOverSizeLimit()) {
                    showDialog(R.string.rentatix_videoTooLarge);
                    return;
                }
                if(!((VideoUpload)overlayUpload).isSupportedVideo()) {
                    showDialog(R.string.rentatix_unsupportedVideoFormat);
                    return;
                }
            }
            // The upload is kept on the activity as well as sent with the intent.
            pendingUpload = overlayUpload;
            Intent intent = new Intent(this, CreateOverlayActivity.class);
            intent.putExtra("overlayMedia", overlayUpload);
            startActivityForResult(intent, 6);
        } else if (requestCode == 5 && resultCode != Activity.RESULT_CANCELED && data != null) {
            // Code 5 forwards the four blinkx extras unchanged, plus a flag marking this as a
            // blinkx add, to the creation screen under request code 6.
            Intent intent = new Intent(this, CreateOverlayActivity.class);
            intent.putExtra("blinkx_add", true);
            intent.putExtra("blinkxVideoUrl", data.getExtras().getString("blinkxVideoUrl"));
            intent.putExtra("blinkxVideoName", data.getExtras().getString("blinkxVideoName"));
            intent.putExtra("blinkxVideoThumbnailUrl", data.getExtras().getString("blinkxVideoThumbnailUrl"));
            intent.putExtra("blinkxVideoThumbnail", (Parcelable) data.getParcelableExtra("blinkxVideoThumbnail"));
            startActivityForResult(intent, 6);
        } else if (requestCode == 6 && resultCode != Activity.RESULT_CANCELED) {
            // A result other than OK or canceled from the creation screen is ignored. On OK, the
            // new overlay is kept and the user is asked whether to create an aura now; each answer
            // runs its own helper.
            if (resultCode == RESULT_OK) {
                pendingOverlay = (Overlay) data.getParcelableExtra("Overlay");
                Runnable okRunnable = new OverlaysRefreshRunnable(this);
                Runnable cancelRunnable = new OverlaysReloadRunnable(this);
                new ButtonDialog(this, R.string.rentatix_createAuraQuestion, R.string.rentatix_createAura, okRunnable, cancelRunnable).show();
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Once trigger capture (request 1001) succeeds, the OK is passed on to this activity's
            // caller and this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Hide the progress bar and the loading text */
    final void showGrid() {
        // Hides the spinner and the message only; showing the grid is left to the caller.
        progressBar.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the progress bar
     */
    private void showLoading() {
        // Also clears currentOverlays, so whatever code runs next has to fill the list again.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.rentatix_overlay_loading_overlays);
        currentOverlays = null;
    }

    /** Show the no overlays message */
    final void showEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.rentatix_overlay_no_overlays);
    }

    /**
     * Load the next set of overlays
     *
     * @param skip start offset to load
     */
    final void loadOverlays(int skip) {
        // An offset of 0 is a fresh load: the grid is hidden and the spinner shown. For a library
        // query already in the cache, a copy of the cached list is shown without any network call:
        // an empty list gives the empty state, and otherwise the adapter is told to redraw.
        loading = true;
        if(skip == 0) {
            overlayGrid.setVisibility(View.GONE);
            showLoading();
            if(getSelectMode() == OVERLAY_SELECT_MODE.LIBRARY &&
                overlaysByQuery.containsKey(searchQuery)) {
                currentOverlays = new ArrayList<Overlay>(overlaysByQuery.get(searchQuery));
                if(currentOverlays.size() == 0) {
                    showEmptyState();
                    overlayGrid.setVisibility(View.GONE);
                }
                else {
                    showGrid();
                    overlayGrid.setVisibility(View.VISIBLE);
                    ((BaseAdapter)overlayGrid.getAdapter()).notifyDataSetInvalidated();
                }
                loading = false;
                return;
            }
        }
        // Cancels the previous action, so only the newest overlay action is held in the field.
        if (overlaysAction != null) {
            overlaysAction.cancel();
        }
        // MY mode ignores the offset and the page size. In library mode the search box text and
        // searchQuery are sent with the page window; for example, offset 48 with pageSize 24 asks
        // for the third page.
        if(getSelectMode()==OVERLAY_SELECT_MODE.MY){
            overlaysAction = new OwnedOverlaysAction(overlaysListener);
        } else {
            overlaysAction = new OverlaySearchAction(searchEdit.getText().toString(), searchQuery, pageSize, skip, overlaysListener);
        }

        DataManager.getInstance().execute(overlaysAction);
    }

    /**
     * Create an {@code OnCheckedChangeListener} and bind it to a {@code ToggleButton}
     *
     * @param id component id to add a filter to
     * @param type optional filter that allows filtering by category
     */
    private void bindFilterToggle(int id,
            String type) {
        // The local variable shadows the filterButton field, so the field is left untouched. The
        // listener carries the button id, which uncheckOtherFilters can use, and the category type
        // string.
        ToggleButton filterButton = (ToggleButton) findViewById(id);
        CompoundButton.OnCheckedChangeListener toggleListener = new OverlayFilterCheckListener(this, id, type);
        filterButton.setOnCheckedChangeListener(toggleListener);
    }

    /**
     * Clear the current overlay cache
     */
    final void clearOverlayCache() {
        overlaysByQuery.clear();
    }

    @Override
    public final void onOverlaySelected(Overlay overlay) {
        // Called back from the details view, so the details dialog is closed before moving on.
        openTriggerCapture(overlay, true);
    }

    /**
     * With hideDetails true, detailsView must be non-null or this throws.
     */
    protected final void openTriggerCapture(Overlay overlay, boolean hideDetails) {
        if (hideDetails) {
            detailsView.hide();
            dismissDialog(1002);
        }
        Intent intent = new Intent(this, TakeTriggerPictureActivity.class);
        // Clears the image on the passed overlay object itself before it goes into the intent, so
        // the caller's instance loses its image too.
        overlay.setImage(null);
        intent.putExtra("selectedOverlay", overlay);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onAugmentationEvent(AugmentationEvent augmentationEvent) {
        // Only error events are acted on. The response is posted with runOnUiThread, which runs it
        // at once if already on the UI thread and otherwise queues it there.
        if (augmentationEvent instanceof AugmentationErrorEvent) {
            runOnUiThread(new OverlayLoadingErrorRunnable(this));
        }
    }

}
