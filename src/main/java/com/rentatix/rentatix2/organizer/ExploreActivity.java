/*
 * Shows a grid of auras, featured channels or viewed items inside an organizer tab group, with one
 * of three filter modes selected. switchGridMode is the central step. It either pushes a cached
 * list into a GridSection from the adapter, or shows progress and starts a loader through
 * DataManager. onResume registers the channel and tracker listeners and re-enters the current
 * mode. onPause removes those listeners, cancels outstanding loaders and drops the featured,
 * viewed and lookup tables, so the next resume loads them again. While registered, the listener
 * callbacks patch the cached lists, and bindAuraItem and bindChannelItem fill one GridCellWrapper
 * per item from the lookup tables.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AllAuraIdsAction;
import com.rentatix.rentatix.actions.AuraFetchByNameAction;
import com.rentatix.rentatix.actions.AuraNamesAction;
import com.rentatix.rentatix.actions.ChannelDocsAction;
import com.rentatix.rentatix.actions.ChannelListAction;
import com.rentatix.rentatix.actions.DataSummaryAction;
import com.rentatix.rentatix.actions.ThumbnailAction;
import com.rentatix.rentatix.actions.TrainingImageAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.grid.Converter;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;
import com.rentatix.rentatix2.views.AuraRefreshHeaderView;
import com.rentatix.rentatix2.views.GothamTextView;
import com.rentatix.rentatix2.views.GothamToggleButton;
import com.rentatix.rentatix2.views.RefreshableGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemCounter through getTabFrom. It implements the two listener interfaces so channel
 * and tracker changes can update the lists, but only between onResume registering it and onPause
 * removing it.
 */
public class ExploreActivity extends Activity implements ChannelManagerListener, TrackerAuraListener, ItemCounter
{
    private static final Logger         log                     = new Logger("Explore");

    /**
     * Shared marker for an empty auras list. It is added to auras and to the AURAS section when no
     * real auras remain, bindAuraItem leaves its cell blank, and updateAurasFilterText excludes it
     * from the count. Lookups and removals find it through equals.
     */
    static final BasicCouchObject       noAurasPlaceholder      = new BasicCouchObject("No Auras", "NoRev");

    private GridView                    auraGrid;

    private AuraRefreshHeaderView       refreshHeader;

    /* package */ExploreGridAdapter     gridAdapter;

    /**
     * Loaders for the three modes. switchGridMode assigns each one just before handing it to
     * runAction, and onPause cancels and nulls these three.
     */
    AllAuraIdsAction                    aurasLoader             = null;
    AuraNamesAction                     viewedLoader            = null;
    DataSummaryAction                   featuredLoader          = null;
    private ChannelListAction           pendingLoader           = null;

    /**
     * Per-item loaders, keyed by the item id plus a suffix: "tr" for thumbnails and "aura" for
     * aura fetches. Each map is created lazily on first use. A second request for the same item
     * overwrites its map entry.
     */
    Map<String, ThumbnailAction>          trailerLoaders          = null;
    Map<String, AuraFetchByNameAction>  auraLoaders             = null;
    private Map<String, ChannelDocsAction> imageLoaders         = null;

    /**
     * Set in onCreate to 4 on large screens and 3 otherwise.
     */
    private int                         columnCount             = 3;

    // Lookup tables.
    Map<String, Aura>                   auraById                = null;
    /**
     * Items of the AURAS section; after removals it can hold only noAurasPlaceholder. onPause does
     * not null it, so returning to AURAS redraws from it without reloading unless it is null or
     * empty.
     */
    List<BasicCouchObject>              auras                   = null;
    private List<BasicCouchObject>      viewedAuras             = null;
    private List<String>                pendingIds              = null;
    private Map<String, Integer>        viewCounts              = null;

    /**
     * For viewedObjects and featuredObjects, null means not loaded and makes switchGridMode start
     * a loader. An empty list means loaded with nothing to show.
     */
    List<BasicCouchObject>              viewedObjects           = null;

    /**
     * Keyed by channel id, and read by bindChannelItem and the channel callbacks. It is null after
     * onPause, and the callbacks then skip their updates.
     */
    Map<String, Channel>                channelsById            = null;
    List<BasicCouchObject>              featuredObjects         = null;

    private GothamTextView              loadInformation;

    private GothamToggleButton          filterAurasButton;

    private GothamToggleButton          filterFeaturedButton;

    private boolean                     loaded                  = false;

    LinearLayout                        majorFilterLayout;

    private final boolean               ready;

    /**
     * Instantiates a new explore activity.
     */
    public ExploreActivity()
    {
        ready = false;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DataManager is created or restored before any view work, since later steps call
        // DataManager.getInstance().
        DataManager.createOrRestore(getApplicationContext());

        setContentView(R.layout.rentatix_activity_explore);

        // The grid is cast to RefreshableGridView below, so the layout must supply that subclass
        // for this id.
        auraGrid = (GridView) findViewById(R.id.rentatix_aurasGrid);

        // Use 4 columns on large screens.
        if (DisplayUtils.isLargeScreen(this))
        {
            columnCount = 4;
        }
        else
        {
            columnCount = 3;
        }
        auraGrid.setNumColumns(columnCount);
        // The adapter must exist before switchGridMode runs below, because switchGridMode builds
        // its sections from it.
        gridAdapter = new ExploreItemAdapter(this, auraGrid);

        loadInformation = (GothamTextView) findViewById(R.id.rentatix_explore_load_information);

        filterAurasButton = (GothamToggleButton) findViewById(R.id.rentatix_filter_auras);
        filterFeaturedButton = (GothamToggleButton) findViewById(R.id.rentatix_filter_featured);

        // The header is registered as the grid's refresh listener and is also told each new mode
        // in switchGridMode.
        refreshHeader = (AuraRefreshHeaderView) findViewById(R.id.rentatix_aurasHeader);
        ((RefreshableGridView) auraGrid).setRefreshListener(refreshHeader);

        Intent intent = getIntent();
        // TabFrom packs the remembered state as count*100 + mode*10, matching getTabFrom; for
        // example 120 gives itemCount 1 and prevModeNum 2, so mode ordinal 2 is restored.
        int tabFrom = intent.getIntExtra("TabFrom", 0);
        int itemCount = (tabFrom / 100);
        int prevModeNum = ((tabFrom % 100) / 10);
        // A count other than 1, including the default 0 when the extra is absent, falls through to
        // the AURAS default.
        if (itemCount == 1) // Remembered state.
        {
            // Each branch both switches the grid and checks the matching toggle, because
            // switchGridMode does not touch the buttons.
            if (prevModeNum == GRID_MODE.FEATURED.ordinal())
            {
                switchGridMode(GRID_MODE.FEATURED);
                ToggleButton viewed = (ToggleButton) findViewById(R.id.rentatix_filter_featured);
                viewed.setChecked(true);
            }
            else if (prevModeNum == GRID_MODE.VIEWED.ordinal())
            {
                switchGridMode(GRID_MODE.VIEWED);
                ToggleButton viewed = (ToggleButton) findViewById(R.id.rentatix_filter_viewed);
                viewed.setChecked(true);
            }
            else
            // Auras & default (auras)
            {
                switchGridMode(GRID_MODE.AURAS);
                ToggleButton aurasBtn = (ToggleButton) findViewById(R.id.rentatix_filter_auras);
                aurasBtn.setChecked(true);
            }
        }
        else
        // Default.
        {
            switchGridMode(GRID_MODE.AURAS);
            ToggleButton aurasBtn = (ToggleButton) findViewById(R.id.rentatix_filter_auras);
            aurasBtn.setChecked(true);
        }

        majorFilterLayout = (LinearLayout) findViewById(R.id.rentatix_major_filter_layout);

        // Listeners are attached after the initial mode is set, so the startup selection does not
        // go through GridModeToggleListener.
        bindFilterButton(R.id.rentatix_filter_auras, GRID_MODE.AURAS);
        bindFilterButton(R.id.rentatix_filter_featured, GRID_MODE.FEATURED);
        bindFilterButton(R.id.rentatix_filter_viewed, GRID_MODE.VIEWED);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The tab group's parent is cast to OrganizerTabActivity, so this activity must be hosted
        // in that group. Its title progress is reset on both resume and pause.
        Activity organizer = (OrganizerTabActivity) SimpleTabGroup.getTabGroup(this).getParent();
        ((OrganizerTabActivity) organizer).resetTitleProgress(this);

        // Registration here is undone in onPause, so repository and tracker callbacks arrive only
        // while the activity is resumed.
        DataManager.createOrRestore(getApplicationContext()).addChannelListener(this);
        DataManager.getInstance().getTracker().addAuraListener(this);

        // Re-entering the current mode reloads the featured or viewed data that onPause discarded,
        // or redraws the cached auras.
        switchGridMode(gridAdapter.getGridMode());

        DataManager.getInstance().refreshSync();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Listeners are removed first, so no callback edits the lists while they are torn down
        // below.
        DataManager.getInstance().removeChannelListener(this);
        DataManager.getInstance().getTracker().removeAuraListener(this);

        if (gridAdapter != null)
        {
            gridAdapter.resetData();
        }

        // Clear loaders.

        if (trailerLoaders != null)
        {
            // Cancels every thumbnail load still in the map, skipping null entries, and then
            // empties the map.
            for (Map.Entry<String, ThumbnailAction> entry : trailerLoaders.entrySet())
            {
                if (entry.getValue() != null)
                {
                    entry.getValue().cancel();
                }
            }
            trailerLoaders.clear();
        }
        if (auraLoaders != null)
        {
            // Aura fetches are cancelled the same way, entry by entry.
            for (Map.Entry<String, AuraFetchByNameAction> entry : auraLoaders.entrySet())
            {
                if (entry.getValue() != null)
                {
                    entry.getValue().cancel();
                }
            }
        }
        if (imageLoaders != null)
        {
            for (Map.Entry<String, ChannelDocsAction> entry : imageLoaders.entrySet())
            {
                if (entry.getValue() != null)
                {
                    entry.getValue().cancel();
                }
            }
        }

        // Each mode loader is cancelled and nulled, so a later switchGridMode starts a fresh one.
        if (viewedLoader != null)
        {
            viewedLoader.cancel();
            viewedLoader = null;
        }
        if (featuredLoader != null)
        {
            featuredLoader.cancel();
            featuredLoader = null;
        }
        if (aurasLoader != null)
        {
            aurasLoader.cancel();
            aurasLoader = null;
        }

        // Clear transient collections.
        featuredObjects = null;
        // With these set to null, the next switchGridMode treats featured and viewed as not
        // loaded, and bindAuraItem fetches every aura again; auras and viewedAuras are kept.
        viewedObjects = null;
        auraById = null;
        channelsById = null;

        Activity organizer = (OrganizerTabActivity) SimpleTabGroup.getTabGroup(this).getParent();
        ((OrganizerTabActivity) organizer).resetTitleProgress(this);

        // super.onPause runs last, after all teardown.
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
            // Back is passed to the parent activity when there is one, so the hosting tab group
            // decides navigation. Other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                if (getParent() != null)
                {
                    result = getParent().onKeyDown(keyCode, event);
                }
                else
                {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void bindFilterButton(int button, GRID_MODE mode)
    {
        // Passes this activity, the button id and the target mode to a GridModeToggleListener on
        // that toggle.
        final ToggleButton filterButton = (ToggleButton) findViewById(button);
        filterButton.setOnClickListener(new GridModeToggleListener(this, button, mode));
    }

    void switchGridMode(GRID_MODE mode)
    {
        // The refresh header is told the mode before the grid content changes.
        if (refreshHeader != null)
        {
            refreshHeader.setMode(mode);
        }

        switch (mode)
        {
            case FEATURED:
                if (gridAdapter != null)
                {
                    // A FEATURED section is always created and committed, even when it stays
                    // unfilled while the loader runs.
                    GridSection section = gridAdapter.createLoader(GRID_MODE.FEATURED);

                    if (featuredObjects != null)
                    {
                        // A loaded but empty list shows the no-channels message and leaves the
                        // section without items.
                        if (featuredObjects.size() > 0)
                        {
                            hideLoadingViews();
                            section.replaceAll(featuredObjects);
                        }
                        else
                        {
                            showLoadMessage(R.string.rentatix_explore_no_channels);
                        }
                    }
                    else
                    {
                        // Featured loads show both the in-grid spinner and the organizer's title
                        // progress.
                        showProgress();

                        featuredLoader = new DataSummaryAction(new ChannelsLoadCallback(this));
                        Activity organizer = (OrganizerTabActivity) SimpleTabGroup.getTabGroup(this).getParent();
                        ((OrganizerTabActivity) organizer).showTitleProgress(this);

                        DataManager.getInstance().runAction(featuredLoader);
                    }

                    section.commit();
                }
                gridAdapter.setGridMode(mode);

                TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_featured_grid_title,
                        R.string.rentatix_tooltip_featured_grid_content, auraGrid, 505);

                break;

            case VIEWED:
                if (gridAdapter != null)
                {
                    GridSection section = gridAdapter.createLoader(GRID_MODE.VIEWED);
                    // Unlike FEATURED, an empty viewed list is still pushed, clearing the section,
                    // before the no-views message appears. No in-grid spinner is shown while
                    // viewed items load.
                    if (viewedObjects != null)
                    {
                        hideLoadingViews();
                        section.replaceAll(viewedObjects);
                        if (viewedObjects.size() == 0)
                        {
                            showLoadMessage(R.string.rentatix_explore_no_views);
                        }
                    }
                    else
                    {
                        viewedLoader = new AuraNamesAction(new ViewsLoadCallback(this));
                        Activity organizer = (OrganizerTabActivity) SimpleTabGroup.getTabGroup(this).getParent();
                        ((OrganizerTabActivity) organizer).showTitleProgress(this);

                        DataManager.getInstance().runAction(viewedLoader);
                    }
                    section.commit();
                }
                gridAdapter.setGridMode(mode);

                TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_viewed_grid_title,
                        R.string.rentatix_tooltip_viewed_grid_content, auraGrid, 505);

                break;

            case AURAS:
            default:
                if (gridAdapter != null)
                {
                    GridSection section = gridAdapter.createLoader(GRID_MODE.AURAS);

                    // Auras count as loaded only when the list is non-empty; a null or empty list
                    // starts AllAuraIdsAction instead.
                    if ((auras != null) && (auras.size() > 0))
                    {
                        // Drop the local "no auras" placeholder unless it is the only item.
                        if (auras.contains(noAurasPlaceholder) && (auras.size() == 1))
                        {
                            // For example, with auras = [placeholder] and two viewedAuras, the
                            // grid stays visible and the label reads 0 + 2 = 2.
                            if ((viewedAuras != null) && (viewedAuras.size() != 0))
                            {
                                hideLoadingViews();
                            }
                            else
                            {
                                showLoadMessage(R.string.rentatix_explore_no_auras);
                            }
                        }
                        else
                        {
                            // With real items present, the placeholder is removed, if it is there,
                            // before the list is pushed.
                            auras.remove(noAurasPlaceholder);
                            hideLoadingViews();
                        }

                        // Both branches push the list, so in the placeholder-only case the
                        // placeholder becomes one blank grid cell.
                        section.replaceAll(auras);
                        updateAurasFilterText();
                    }
                    else
                    {
                        showProgress();

                        // Auras loading shows only the in-grid spinner, not the title progress.
                        aurasLoader = new AllAuraIdsAction(new AurasLoadCallback(this));
                        DataManager.getInstance().runAction(aurasLoader);
                    }

                    section.commit();
                }
                gridAdapter.setGridMode(mode);

                TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_auras_title,
                        R.string.rentatix_tooltip_auras_content, auraGrid, 505);

                break;
        }
    }

    private void showProgress()
    {
        View aurasProgress = findViewById(R.id.rentatix_aurasProgressBar);
        aurasProgress.setVisibility(View.VISIBLE);
    }

    // Load indicators.

    final void hideLoadingViews()
    {
        // Hides the message and spinner and reveals the grid. showLoadMessage is the counterpart
        // and leaves the grid's visibility unchanged.
        View loadMessage = findViewById(R.id.rentatix_explore_load_information);
        loadMessage.setVisibility(View.GONE);
        View aurasProgress = findViewById(R.id.rentatix_aurasProgressBar);
        aurasProgress.setVisibility(View.GONE);
        auraGrid.setVisibility(View.VISIBLE);
    }

    void showLoadMessage(int resid)
    {
        // Hides the spinner and shows the message text from the given string resource.
        View aurasProgress = findViewById(R.id.rentatix_aurasProgressBar);
        aurasProgress.setVisibility(View.GONE);
        loadInformation.setText(resid);
        loadInformation.setVisibility(View.VISIBLE);
    }

    // Item binding.

    /**
     * Bind the contents of an Aura item to the UI
     * 
     * @param item
     *            An Aura from the list.
     * @param cell
     *            The UI cell to bind to.
     */
    public final void bindAuraItem(BasicCouchObject item, GridCellWrapper cell)
    {
        // Prepare for reuse.
        cell.clear();
        RelativeLayout frame = (RelativeLayout) findViewById(R.id.rentatix_folderGridImage);
        if (frame != null)
        {
            frame.setBackgroundResource(0);
        }
        // Removing the click listener first keeps a recycled cell from acting on its previous item
        // while this one is still loading.
        cell.setClickListener(null);

        GothamTextView nameHolder = (GothamTextView) cell.findCellView(R.id.rentatix_gridnameText);
        if (nameHolder != null)
        {
            nameHolder.setText(null);
        }

        // Bind data.
        if (!noAurasPlaceholder.equals(item))
        {
            // Uses the cached Aura when auraById has it. Otherwise it starts a fetch whose
            // AuraDetailCallback keeps this cell, and the cell stays cleared until that fetch
            // completes. auraById is null after onPause, so every item is fetched again then.
            Aura current = (auraById == null) ? null : auraById.get(item.getId());
            if (current == null)
            {
                loadAuraForObject(new AuraDetailCallback(this, cell), item);
            }
            else
            {
                bindAuraView(cell, current);
            }
        }
    }

    void loadAuraForObject(Converter<Void, Aura> continuation, BasicCouchObject item)
    {
        // The callback receives the item and the continuation. The action fetches by the item's id
        // and revision.
        AuraLoadCallback auraLoadCallback = new AuraLoadCallback(this, item, continuation);
        AuraFetchByNameAction auraLoader = new AuraFetchByNameAction(item.getId(), item.getRev(), auraLoadCallback);

        // The tag and map key are the item id plus "aura", which lets onPause find and cancel the
        // action.
        String itemSpec = item.getId() + "aura";
        auraLoader.setTag(itemSpec);
        if (auraLoaders == null)
        {
            auraLoaders = new HashMap<String, AuraFetchByNameAction>();
        }
        auraLoaders.put(itemSpec, auraLoader);

        DataManager.getInstance().runAction(auraLoader);
    }

    void bindAuraView(GridCellWrapper cell, Aura aura)
    {
        // Fills the name, asks the content tracker to report status for the aura's uuid and
        // channel to an ExploreStatusListener, and starts a thumbnail load only when the cell is
        // not active.
        TextView nameHolder = (TextView) cell.findCellView(R.id.rentatix_gridnameText);
        if (nameHolder != null)
        {
            nameHolder.setText(aura.getName());
        }

        // Status display.
        DataManager.getInstance().getSyncManager().getContentTracker().submit(aura.getUuid(),
                aura.getChannelId(), new ExploreStatusListener(this, cell));

        // Thumbnail image.
        if (!cell.isActive())
        {
            // Load the thumbnail.
            ThumbnailAction loader = new ThumbnailAction(aura.getWorldId(), new ImageLoadCallback(this, cell));

            // Recorded under uuid plus "tr" so onPause can cancel it. Starting the load also turns
            // on the organizer's title progress.
            String loaderSpec = aura.getUuid() + "tr";
            loader.setTag(loaderSpec);
            if (trailerLoaders == null)
            {
                trailerLoaders = new HashMap<String, ThumbnailAction>();
            }
            trailerLoaders.put(loaderSpec, loader);

            Activity organizer = (OrganizerTabActivity) SimpleTabGroup.getTabGroup(this).getParent();
            ((OrganizerTabActivity) organizer).showTitleProgress(this);

            DataManager.getInstance().runAction(loader);
        }

        // The click listener is set last, after the cell content is bound.
        cell.setClickListener(new AuraInfoClickListener(this, aura));
    }

    /**
     * Bind the contents of a Channel item to the UI
     * 
     * @param item
     *            An Channel from the list.
     * @param cell
     *            The UI cell to bind to.
     */
    public final void bindChannelItem(BasicCouchObject item, GridCellWrapper cell)
    {
        // Clears the listener first so a cell without a channel is not clickable. channelsById is
        // read without a null check, so it must be loaded when this runs.
        cell.setClickListener(null);

        // Match to channel in lookup table.
        Channel channel = channelsById.get(item.getId());
        if (channel == null)
        {
            // Not loaded or invalid reference.
            cell.clear();
        }
        else
        {
            // A channel without an icon still gets its name, highlight and click listener after
            // the cell is cleared.
            if (channel.getIconImage() == null)
            {
                // Clear the cell in preparation for new data.
                cell.clear();
            }
            else
            {
                cell.setImage(channel.getIconImage());
            }

            GothamTextView nameHolder = (GothamTextView) cell.findCellView(R.id.rentatix_gridnameText);
            if (nameHolder != null)
            {
                nameHolder.setText(channel.getName());
            }

            // Highlights the cell for channels the user is subscribed to.
            cell.setHighlighted(channel.isSubscribed());
            cell.setClickListener(new ChannelOpenClickListener(this, channel));
        }
    }

    /*
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 0 builds a progress dialog and id 1 the large aura view; any other id is passed to
        // ErrorDialog as its error id. All of them are built on the tab group's context.
        Dialog dialog = null;
        if (id == 0)
        {
            dialog = new RentatixProgressDialog(SimpleTabGroup.getTabGroupContext(this));
        }
        else if (id == 1)
        {
            dialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
            // The window feature must be requested before setContentView, as Android requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_explore_aura_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // A transparent window background lets the layout's own overlay show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        else
        // Error dialogs.
        {
            dialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this), id);
        }

        return dialog;
    }

    /*
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog, android.os.Bundle)
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog, Bundle args)
    {
        // Runs on each showing of dialog 1, so the view is repopulated every time. It looks up the
        // "auraId" argument, and fills nothing if the id is unknown or auraById was dropped by
        // onPause.
        if (id == 1)
        {
            // Capture clicks on the overlay.
            RelativeLayout overlay = (RelativeLayout) dialog.findViewById(R.id.rentatix_channel_info_large_image_layout);
            // A tap anywhere on the overlay goes to DismissClickListener with this dialog.
            overlay.setOnClickListener(new DismissClickListener(this, dialog));

            if (args != null)
            {
                String auraId = args.getString("auraId");
                Aura aura = (auraById == null) ? null : auraById.get(auraId);
                if (aura != null)
                {
                    // Populate

                    URLLoadingImageView displayImage = (URLLoadingImageView) dialog
                            .findViewById(R.id.rentatix_explore_large_image);
                    // Resets the image view before loading the training image URL for the aura's
                    // world id.
                    displayImage.clearReady();
                    displayImage.loadImage(TrainingImageAction.getTrainingImageUrl(aura.getWorldId()), null, null);

                    TextView title = (TextView) dialog.findViewById(R.id.rentatix_explore_large_image_title);
                    title.setText(aura.getName());

                    View channelButton = dialog.findViewById(R.id.rentatix_explore_channel_info_btn);
                    // The channel button gets the aura and the dialog, so its listener can act on
                    // both.
                    channelButton.setOnClickListener(new ChannelDialogClickListener(this, aura, dialog));
                }
            }
        }
    }

    // Convert GRID_MODE to state for remembering.
    @Override
    public final int getTabFrom()
    {
        ExploreGridAdapter grid = gridAdapter;

        // With no adapter, AURAS is reported. For example, a mode with ordinal 2 packs to 100 + 20
        // = 120, which onCreate decodes back into count 1 and mode 2.
        GRID_MODE mode = (grid != null) ? grid.getGridMode() : GRID_MODE.AURAS;
        return (mode.ordinal() * 10) + 100;
    }

    /**
     * Channel manager listener. Update the channel in the lookup table, if it is already known.
     * 
     * @param added
     *            The changed channel.
     */
    @Override
    public final void onChannelAdded(Channel added)
    {
        // ChannelRepository sends an updated channel here (ChannelAddNotifier). Only channels
        // already in the lookup table are replaced; unknown channels are ignored here.
        if ((added != null) && (channelsById != null) && channelsById.containsKey(added.getChannelId()))
        {
            // Only ids already in the table are replaced, so the table does not grow here. The
            // featured label is then recomputed from featuredObjects.
            channelsById.put(added.getChannelId(), added);
            updateFeaturedFilterText();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelRemoved(
     * com.rentatix.rentatix.Channel )
     */
    @Override
    public final void onChannelRemoved(Channel removed)
    {
        // Store the channel in the lookup table.
        if ((removed != null) && (channelsById != null))
        {
            // ChannelRepository sends a newly inserted channel here (ChannelUpdateNotifier), so it
            // is stored.
            channelsById.put(removed.getChannelId(), removed);
            // Unlike onChannelAdded, this stores the channel whether or not its id was known. The
            // label is recomputed afterwards.
            updateFeaturedFilterText();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelUpdated(
     * com.rentatix.rentatix.Channel )
     */
    @Override
    public final void onChannelUpdated(Channel channel)
    {
        // ChannelRepository sends a deleted channel here (ChannelRemoveNotifier), so it is removed
        // from the lookup table and the featured list.
        if ((channel != null) && (channelsById != null))
        {
            // Drops the id from the lookup table. The matching featured item is then removed by
            // equals against a fresh object with the same id and "NoRev".
            String channelId = channel.getChannelId();
            channelsById.remove(channelId);

            // Remove channel by standard identity.
            BasicCouchObject placeholder = new BasicCouchObject(channelId, "NoRev");
            if (featuredObjects.remove(placeholder))
            {
                // Update filter count.
                updateFeaturedFilterText();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelFlagsChanged(
     * com.rentatix.rentatix.repository.ChannelFlags, java.util.List)
     */
    @Override
    public final void onChannelFlagsChanged(ChannelFlags flags, List<String> channelIds)
    {
        // Find and mark as featured.
        if ((featuredObjects != null) && (channelIds != null))
        {
            // Only RECOMMENDED flags are handled, and ids already present are skipped. For
            // example, featured [A, B] and ids [B, C] gives [A, B, C] and one redraw.
            if (flags == ChannelFlags.RECOMMENDED)
            {
                boolean updated = false;
                for (String channelId : channelIds)
                {
                    BasicCouchObject placeholder = new BasicCouchObject(channelId, "NoRev");

                    if (!featuredObjects.contains(placeholder))
                    {
                        featuredObjects.add(placeholder);
                        updated = true;
                    }
                }

                if (updated)
                {
                    // The FEATURED section is rebuilt wholesale, by clearing, refilling and
                    // committing, even when another mode is on screen.
                    GridSection section = gridAdapter.createLoader(GRID_MODE.FEATURED);
                    section.clearAll();
                    section.replaceAll(featuredObjects);
                    section.commit();

                    updateFeaturedFilterText();
                }
            }
        }
    }

    /*
     * @see com.rentatix.rentatix.interfaces.TrackerAuraListener#onAuraFound(
     * com.rentatix.rentatix.Aura)
     */
    @Override
    public final void onAuraFound(Aura aura)
    {
        // Check whether the Aura is already in the list, if not add it.
        if ((aura != null) && (aura.getUuid() != null) && (auras != null))
        {
            // A linear search by id over auras, in which the placeholder is compared by its own
            // id.
            boolean inList = false;

            for (BasicCouchObject obj : auras)
            {
                if (obj.getId().equals(aura.getUuid()))
                {
                    inList = true;
                    break;
                }
            }

            if (inList == false)
            {
                // Add to list.
                boolean placeholderRemoved = auras.remove(noAurasPlaceholder);

                // The new entry carries the aura's uuid and revision. The placeholder is removed
                // from both the list and the grid section.
                BasicCouchObject obj = new BasicCouchObject(aura.getUuid(), aura.getAuraRev());
                auras.add(obj);

                // Add to current grid.
                if (gridAdapter != null)
                {
                    GridSection section = gridAdapter.createLoader(GRID_MODE.AURAS);
                    section.addItem(obj);
                    section.removeItem(noAurasPlaceholder);
                    section.commit();
                }

                // The loading views are hidden only when the list goes from placeholder-only to
                // holding real items.
                if (placeholderRemoved)
                {
                    hideLoadingViews();
                }

                // Update filter count.
                updateAurasFilterText();
            }
        }
    }

    /*
     * @see com.rentatix.rentatix.interfaces.TrackerAuraListener#onAuraIdDetected(
     * String )
     */
    @Override
    public final void onAuraIdDetected(String candidateId)
    {
        // Check if we have an item for this ID in the list, and if so,
        // remove it and update the list.
        if ((candidateId != null) && (auras != null))
        {
            // Removes every entry with this id, not just the first, through the iterator so the
            // list can change while it is walked.
            boolean removed = false;
            Iterator<BasicCouchObject> iterator = auras.iterator();
            while (iterator.hasNext())
            {
                BasicCouchObject auraItem = iterator.next();
                if (auraItem.getId().equals(candidateId))
                {
                    iterator.remove();
                    removed = true;
                }
            }

            if (removed)
            {
                // When the last aura is removed, the placeholder is put back. The no-auras message
                // appears only if AURAS is the mode on screen.
                if (auras.isEmpty())
                {
                    auras.add(noAurasPlaceholder);
                    if (gridAdapter.getGridMode() == GRID_MODE.AURAS)
                    {
                        showLoadMessage(R.string.rentatix_explore_no_auras);
                    }
                }

                // Update list display.
                if (gridAdapter != null)
                {
                    // The grid section is updated separately from the list and gets the
                    // placeholder if it ends up empty.
                    GridSection grid = gridAdapter.createLoader(GRID_MODE.AURAS);
                    grid.removeById(candidateId);
                    if (grid.isEmpty())
                    {
                        grid.addItem(noAurasPlaceholder);
                    }
                    grid.commit();
                }

                // Update filter count.
                updateAurasFilterText();
            }
        }
    }

    // Filter buttons.
    final void updateAurasFilterText()
    {
        // The count is the real auras plus viewedAuras, without the placeholder. For example,
        // auras = [placeholder] with three viewed gives "(3)".
        StringBuilder aurasLabel = new StringBuilder(getResources().getString(R.string.rentatix_Filter_Auras));

        int aurasCount = (auras == null) ? 0 : auras.contains(noAurasPlaceholder) ? auras.size() - 1 : auras.size();
        int viewCount = (viewedAuras == null) ? 0 : viewedAuras.size();

        int count = aurasCount + viewCount;
        aurasLabel.append(" (").append(count).append(")");

        String filterText = aurasLabel.toString();

        // Setting the on, off and current text keeps the label the same in both toggle states.
        filterAurasButton.setTextOn(filterText);
        filterAurasButton.setTextOff(filterText);
        filterAurasButton.setText(filterText);
    }

    final void updateFeaturedFilterText()
    {
        StringBuilder featuredLabel = new StringBuilder(getResources().getString(R.string.rentatix_Filter_Featured));
        // The count suffix is left off until featuredObjects has been loaded.
        if (featuredObjects != null)
        {
            featuredLabel.append(" (");
            featuredLabel.append(featuredObjects.size());
            featuredLabel.append(")");
        }

        filterFeaturedButton.setTextOn(featuredLabel.toString());
        filterFeaturedButton.setTextOff(featuredLabel.toString());
        filterFeaturedButton.setText(featuredLabel.toString());
    }

}
