/*
 * Shows one channel's page: its header of icon, like count, author, description and follow, like
 * and share buttons, above a paged grid of its auras, with a map page added once any aura has a
 * location. onResume either binds a channel parcelled into the intent or requests it by id while
 * loading dots run. Aura pages of 12 are requested through loadAuras, collected by appendAuras
 * into the auras list, and served to the grid through the counter and adapter methods. Listener,
 * runnable and callback objects built with this reach the package-private fields, so most state is
 * shared through them. onPause drops the auras, onStop removes the map page and returns to the
 * list, and onDestroy frees drawables and cancels each stored request.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionChangeChannelPrivacy;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ChannelAction;
import com.rentatix.rentatix.actions.ChannelAurasPagedAction;
import com.rentatix.rentatix.actions.ChannelCountAction;
import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.OwnerNameAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.ShareLinkAction;
import com.rentatix.rentatix.actions.TrainingImageAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.common.IntValue;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.commonactivities.TabSwitchable;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.grid.GridLoader;
import com.rentatix.rentatix2.grid.ShareIntents;
import com.rentatix.rentatix2.views.AKGridView;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.CyclicAdapter;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;
import com.rentatix.rentatix2.views.PageChangeListener;
import com.rentatix.rentatix2.views.PositionAwareScrollView;
import com.rentatix.rentatix2.views.ThumbnailCellView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the grid's data source (getCount, getRowCount, getColumnCount, getView) and as the
 * page listener for page 0, the aura list, and page 1, the map.
 */
public class ChannelInfoActivity extends ActivityGroup implements TabSwitchable, ItemCounter, CyclicAdapter, PageChangeListener {

	LinearLayout fakeHeader;
	LinearLayout rightButtonLayout;
	LinearLayout authorLayout;
	TextView authorName;

	/**
	 * Null-checked before use; showMap adds the map scroll view to it as the page after the list,
	 * and onStop removes that page again.
	 */
	CyclicViewFlipper flipper;
	RelativeLayout loadingPlaceholder;
	private RelativeLayout aurasLoadingPlaceholder;

	// region Map Data
	boolean mapAdded = false;
	/**
	 * Taken from the AurasMapActivity started under the id "cinf_map"; null until showMap succeeds
	 * and set back to null in onStop.
	 */
	AurasMapView mapView;
	ProgressBar progressBar;
	/**
	 * When non-null, onStop hands it to the OrganizerTabActivity two parents up, unless skipTitle
	 * is set.
	 */
	String activityTitle = null;
	/**
	 * appendAuras forwards each new page to mapView only while this is true.
	 */
	boolean mapReady = false;
	private View touchConsumer;
	// end region

	// region Data
	Channel channel;
	/**
	 * Set by bindChannelInfo only when no aura page has arrived yet.
	 */
	boolean infoLoaded = false;
	boolean aurasLoaded = false;
	boolean skipTitle = false;
	/**
	 * Keeps at most one page request pending: loadAuras sets it and onAuraPageFinished clears it.
	 */
	boolean auraLoading = false;
	/**
	 * Set when a page is not exactly 12 long; onResume and onPause reset it so paging can start
	 * over.
	 */
	boolean noMoreAuras = false;
	/**
	 * From the "channelUID" extra; it is the load id when no channel was parcelled and the screen
	 * was not opened from the map, and loadAuras' id when channel is null.
	 */
	private String channelUid;
	boolean subscribed;
	/**
	 * Null until the first page arrives; onPause clears it and sets it back to null.
	 */
	List<Aura> auras;
	/**
	 * Passed to each grid cell's setMenuActions in getView.
	 */
	boolean menuEnabled;
	/**
	 * Chosen by onItemSelected and read by onPrepareDialog to fill the large preview dialog (id
	 * 2001).
	 */
	private Aura largeAura;
	boolean scrolling = false;
	/**
	 * From the "TabFrom" extra, 0 when absent; returned by getTabFrom.
	 */
	private int tabFrom;
	// end region

	// region Service Actions
	ActionChangeChannelPrivacy privacyAction = null;
	/**
	 * Each action field holds the latest request of its kind so onDestroy can cancel it; some are
	 * also cleared when they answer, as onLikesCountFinished does for channelCountAction.
	 */
	ChannelLoadAction channelLoadAction = null;
	ChannelAction channelAction = null;
	LikeChannelAction likeChannelAction = null;
	ChannelCountAction channelCountAction = null;
	ChannelAurasPagedAction channelAurasAction = null;
	ActionDeleteAura deleteAuraAction = null;
	ShareLinkAction shareLinkAction = null;
	OwnerNameAction ownerNameAction = null;
	// end region

	// region Views
	GothamToggleButton publicPrivateToggle;
	LinearLayout purpleToolbar;
	Button likeButton;
	Button shareButton;
	ToggleButton mapToggle;
	/**
	 * Built by onCreateDialog for id 2001.
	 */
	private Dialog largeAuraDialog;
	/**
	 * Created by showLoginRequest and set back to null on every bindChannelInfo.
	 */
	Dialog loginDialog;
	// end region

	AKGridView auraGrid;
	/**
	 * 3 from onCreate; bindChannelInfo raises it to 4 on large screens.
	 */
	int columnCount;
	/**
	 * Read from auraGrid the first time getView runs, then reused for every cell.
	 */
	private Pair<Integer, Integer> cellSize;

	/**
	 * From the "isfrommap" extra; it picks the "channelIdString" extra as the load id and forces
	 * the bind flag in onResume to true.
	 */
	private boolean fromMap;
	boolean tablet;
	PositionAwareScrollView scrollView;
	RelativeLayout tabContent;

	/**
	 * Attached to the touch consumer view in onCreate.
	 */
	private final View.OnTouchListener touchListener = new ChannelTouchListener(this);
	int touchCount = 0;
	/**
	 * Set by scheduleTouchTimeout and cleared by cancelTouchTimeout.
	 */
	boolean touchTimeoutPending = true;
	final Runnable touchTimeoutRunnable = new TouchTimeoutRunnable(this);
	final Handler handler = new Handler();
	final ResultCallback<String> descriptionCallback = new DescriptionCallback(this);
	final ResultCallback<Integer> likesCountCallback = new LikesCountCallback(this);
	/**
	 * Replaced by a new LikeCallback each time prepareLike runs.
	 */
	ResultCallback likeCallback;
	/**
	 * Holds the grid's scroll offset, negated, as taken in onPageSettled for page 0.
	 */
	int savedScrollOffset = 0;
	/** The aura list is shown (flipper page 0), not the map page. */
	boolean listVisible = true;
	final ChannelContentList contentList = new ChannelContentList(this);
	/** Set while the map page collapses back to the aura list (ChannelInfoCheckListener). */
	boolean collapsing = false;

	// region Loading dots (LoadingDotsRunnable): they run while channel info loads
	TextView loadingDotsView;
	int dotCount = 0;
	/**
	 * Set by onResume when it starts a channel load; bindChannelInfo clears it when it hides the
	 * loading placeholder.
	 */
	boolean dotsAnimating = false;
	final Runnable loadingDotsRunnable = new LoadingDotsRunnable(this);
	// end region

	final void showLoginRequest() {
		// Builds a yes/no dialog on the tab group context: confirming runs the login runnable and
		// cancelling runs the refresh runnable. The dialog is stored in loginDialog.
		ChannelInfoLoginRunnable confirmListener = new ChannelInfoLoginRunnable(this);
		ChannelInfoRefreshRunnable cancelListener = new ChannelInfoRefreshRunnable(this);
		loginDialog = new ButtonDialog(SimpleTabGroup.getTabGroupContext(this),
				R.string.rentatix_subsribe_login_request, confirmListener, cancelListener);
	}

	final void scheduleTouchTimeout() {
		touchTimeoutPending = true;
		// Removing before posting keeps at most one timeout queued, so each new touch restarts the
		// 800 ms window rather than stacking runnables.
		handler.removeCallbacks(touchTimeoutRunnable);
		handler.postDelayed(touchTimeoutRunnable, 800L);
	}

	final void cancelTouchTimeout() {
		// Clears the flag and drops any queued timeout, so TouchTimeoutRunnable does not run for
		// the current touch.
		touchTimeoutPending = false;
		handler.removeCallbacks(touchTimeoutRunnable);
	}

	final void confirmDeleteAura(Aura aura, int index) {
		// The delete runs only from the confirm listener, which carries the aura and its grid
		// index; null is passed for the cancel listener, and the dialog is built on the parent
		// activity.
		DeleteAuraRunnable confirmListener = new DeleteAuraRunnable(this, index, aura);
		new ButtonDialog(getParent(), R.string.rentatix_confirm_delete_aura_request, confirmListener, null).show();
	}

	final void requestShareLink(IntValue target) {
		// Dialog 10 is the progress dialog (see onCreateDialog); it is shown before the link
		// request starts, and the callback gets the chosen share target.
		showDialog(10);
		ChannelActionCallback shareLinkCallback = new ChannelActionCallback(this, target);
		shareLinkAction = new ShareLinkAction(channel.getChannelId(), shareLinkCallback);
		DataManager.getInstance().execute(shareLinkAction);
	}

	final void shareAuraLink(IntValue target, String link) {
		// Builds a share intent from the link and target's value and launches it inside the tab
		// group; an encoding or URL error shows the sharing-error string through onCreateDialog's
		// fallback ErrorDialog branch.
		try {
			Intent intent = ShareIntents.createShareIntent(link, SimpleTabGroup.getTabGroupContext(this),
					target.getValue());
			SimpleTabGroup.getTabGroup(this).launchIntent(intent, false, null);
		} catch (UnsupportedEncodingException | MalformedURLException e) {
			showDialog(R.string.rentatix_sharingError);
		}
	}

	final void shareChannel(IntValue target) {
		// Unlike requestShareLink, this builds the intent straight from the channel id, with no
		// request and no progress dialog.
		try {
			Intent intent = ShareIntents.createShareLinkIntent(channel.getChannelId(),
					SimpleTabGroup.getTabGroupContext(this), target.getValue());
			SimpleTabGroup.getTabGroup(this).launchIntent(intent, false, null);
		} catch (UnsupportedEncodingException | MalformedURLException e) {
			showDialog(R.string.rentatix_sharingError);
		}
	}

	/**
	 * Fills the header from channel, which must be non-null, and starts requests for what the
	 * channel lacks: the like count when it is -1, and the owner name when the viewer is not the
	 * creator and no username is held. The viewer is the creator when the session user id equals
	 * the channel's creator id. That test appears three times here and controls the author label,
	 * the follow button and the edit and add controls.
	 */
	final void bindChannelInfo() {
		ImageView iconView = (ImageView) findViewById(R.id.channel_info_icon);
		Bitmap bitmap = channel.getScaledIcon((int) DisplayUtils.dpToPx(getResources(), 400),
				(int) DisplayUtils.dpToPx(getResources(), 350));
		if (bitmap == null) {
			// fall back to a smaller icon when the large one cannot be decoded
			bitmap = channel.getScaledIcon((int) DisplayUtils.dpToPx(getResources(), 133),
					(int) DisplayUtils.dpToPx(getResources(), 117));
		}
		boolean iconShown;
		// A zero-width or zero-height bitmap counts as no icon; the out-of-memory apology view is
		// then shown instead, near the end of this method.
		if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
			iconView.setImageBitmap(bitmap);
			postLayout();
			ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
			// Posted to the icon view, so it runs after this method returns, with the new bitmap
			// and the current layout params.
			iconView.post(new AspectRatioRunnable(this, iconView, layoutParams));
			iconShown = true;
		} else {
			iconShown = false;
		}
		// -1 means the count is not known (resetLikeState sets it). A count of 1 picks the
		// singular string, while 0 or 5 pick the plural one.
		if (channel.getLikes() != -1) {
			TextView likesView = (TextView) findViewById(R.id.rentatix_channel_info_likes_tv);
			likesView.setText(getResources().getString(
					channel.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
					Integer.valueOf(channel.getLikes())));
			likesView.setVisibility(View.VISIBLE);
		} else {
			loadChannelCount();
		}
		if (DataManager.getInstance().getSessionManager().getUserId().equals(channel.getCreatorId())) {
			authorLayout.setVisibility(View.VISIBLE);
			authorName.setText(R.string.rentatix_me);
		} else if (channel.getOwnerUsername() != null) {
			authorLayout.setVisibility(View.VISIBLE);
			authorName.setText(channel.getOwnerUsername());
		} else {
			ownerNameAction = new OwnerNameAction(channel.getCreatorId(), new OwnerNameCallback(this));
			DataManager.getInstance().execute(ownerNameAction);
		}
		((TextView) findViewById(R.id.channel_info_description_tv)).setText(channel.getDescription());
		// Cleared on each bind, so no login dialog built earlier is kept.
		loginDialog = null;
		Button subscribeButton = (Button) findViewById(R.id.channel_info_subscribe);
		// Starts from the channel's state; a channel the viewer does not follow keeps the layout's
		// own text and background.
		subscribed = channel.isSubscribed();
		if (DataManager.getInstance().getSessionManager().getUserId().equals(channel.getCreatorId())) {
			subscribeButton.setVisibility(View.GONE);
		} else {
			if (channel.isSubscribed()) {
				subscribeButton.setText(getResources().getString(R.string.rentatix_Following));
				subscribeButton.setBackgroundResource(R.drawable.rentatix_follow_background_on);
				subscribeButton.setPadding((int) DisplayUtils.dpToPx(getResources(), 8), 0,
						(int) DisplayUtils.dpToPx(getResources(), 40), 0);
			}
			subscribeButton.setOnClickListener(new FollowClickListener(this, subscribeButton));
		}
		shareButton = (Button) findViewById(R.id.channel_info_share);
		shareButton.setOnClickListener(new ShareChannelClickListener(this));
		likeButton = (Button) findViewById(R.id.channel_info_like);
		// An already-liked channel gets a button that is not clickable and has no listener, so no
		// second like is sent from here.
		if (channel.isLiked()) {
			likeButton.setClickable(false);
			likeButton.setText(getResources().getString(R.string.rentatix_liked_this));
		} else {
			likeButton.setOnClickListener(new LikeClickListener(this));
		}
		auraGrid = (AKGridView) findViewById(R.id.rentatix_aurasGridView);
		purpleToolbar = (LinearLayout) findViewById(R.id.channel_info_purple_toolbar);
		TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_channelinfo_auras_title,
				R.string.rentatix_tooltip_channelinfo_auras_content, purpleToolbar, 505);
		// The grid then asks this activity for counts and cells through the methods near the end
		// of this class, and reports scrolling to ScrollOffsetListener.
		auraGrid.setDelegate(this);
		auraGrid.setScrollListener(new ScrollOffsetListener(this));
		if (DataManager.getInstance().getSessionManager().getUserId().equals(channel.getCreatorId())) {
			// Only the creator sees the edit toggle, which starts unchecked, and the add button.
			GothamToggleButton editToggle = (GothamToggleButton) findViewById(R.id.channel_info_edit);
			editToggle.setChecked(false);
			editToggle.setVisibility(View.VISIBLE);
			editToggle.setOnCheckedChangeListener(new ToggleCheckListener(this));
			GothamButton addButton = (GothamButton) findViewById(R.id.channel_info_add);
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new ChannelActionClickListener(this, addButton));
		}
		float spacing = DisplayUtils.dpToPx(getResources(), 2);
		auraGrid.setItemSpacing(spacing);
		// getRowCount rounds up using this column count.
		if (tablet) {
			columnCount = 4;
		}
		loadingPlaceholder.setVisibility(View.GONE);
		dotsAnimating = false;
		if (iconShown) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rentatix_channel_info_out_of_memory_apology).setVisibility(View.VISIBLE);
		}
		rightButtonLayout.setVisibility(View.VISIBLE);
		// infoLoaded is set only while no aura page has arrived.
		if (!aurasLoaded) {
			infoLoaded = true;
		}
	}

	final void setupPrivacyToggle() {
		// Checked means public. The listener is attached after setChecked, so this setChecked call
		// does not reach the new listener.
		publicPrivateToggle.setVisibility(View.VISIBLE);
		publicPrivateToggle.setChecked(channel.getPrivacy() == ChannelPrivacy.PUBLIC);
		publicPrivateToggle.setOnCheckedChangeListener(new ChannelPrivacyToggleListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the intent extras (the parcelled channel, its uid, the origin tab and the from-map
		// flag). The title feature must be requested before setContentView.
		super.onCreate(savedInstanceState);
		// DataManager is created or restored again in onResume.
		DataManager.createOrRestore(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tabFrom = getIntent().getIntExtra("TabFrom", 0);
		setContentView(R.layout.rentatix_channel_info);
		channel = getIntent().getParcelableExtra("channel");
		channelUid = getIntent().getStringExtra("channelUID");
		fromMap = getIntent().getBooleanExtra("isfrommap", false);

		touchConsumer = findViewById(R.id.channel_info_touch_consumer);
		touchConsumer.setOnTouchListener(touchListener);

		publicPrivateToggle = (GothamToggleButton) findViewById(R.id.channel_public_private);
		fakeHeader = (LinearLayout) findViewById(R.id.channel_info_fake_header);
		rightButtonLayout = (LinearLayout) findViewById(R.id.channel_info_right_button_layout);
		authorLayout = (LinearLayout) findViewById(R.id.channel_info_author_layout);
		loadingPlaceholder = (RelativeLayout) findViewById(R.id.channel_info_loading_placeholder);
		aurasLoadingPlaceholder = (RelativeLayout) findViewById(R.id.channel_info_auras_loading_placeholder);
		loadingDotsView = (TextView) findViewById(R.id.channel_info_loading_dots);
		authorName = (TextView) findViewById(R.id.channel_info_author_name);
		columnCount = 3;
		tablet = DisplayUtils.isLargeScreen(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		DataManager.createOrRestore(getApplicationContext());
		noMoreAuras = false;
		final ChannelBinder channelBinder = new ChannelBinder(this, (byte) 0);
		if (mapView != null) {
			mapView.enableLocation();
		}
		if (channel != null) {
			// The second argument is true when the screen was opened from the map or the channel
			// has a location. A channel without a location, opened from a list, passes false.
			channelBinder.bindChannel(channel,
					fromMap || channel.getLocation() != null);
		} else {
			// From the map the id comes from the "channelIdString" extra, otherwise from
			// channelUid; the answer goes to ChannelLoadCallback along with the binder.
			String channelId = fromMap ? getIntent().getStringExtra(
					"channelIdString") : channelUid;
			ChannelLoadCallback channelLoadCallback = new ChannelLoadCallback(
					this, channelBinder, fromMap);
			channelLoadAction = new ChannelLoadAction(channelId, true,
					channelLoadCallback);
			// The loading placeholder's dots run until bindChannelInfo hides it.
			dotsAnimating = true;
			// Removing first keeps a single dots runnable queued even when onResume runs again.
			handler.removeCallbacks(loadingDotsRunnable);
			handler.post(loadingDotsRunnable);
			DataManager.getInstance().execute(channelLoadAction);
		}
	}

	@Override
	public void onPause() {
		// Dropping the list means the next loadAuras asks from offset 0. Grid image loading and
		// flipper cycling are also stopped here.
		super.onPause();
		if (mapView != null) {
			mapView.disableLocation();
		}
		if (auras != null) {
			noMoreAuras = false;
			auras.clear();
			auras.clear();
			auras = null;
		}
		GridLoader.getInstance().shutdown();
		if (flipper != null) {
			flipper.stopCycling();
		}
	}

	@Override
	public void onStop() {
		// Restores the title unless keepTitleOnStop asked to keep it.
		if (activityTitle != null && !skipTitle) {
			((OrganizerTabActivity) getParent().getParent())
					.setActivityTitle(activityTitle);
		}
		// Destroys the embedded map activity; with mapView set to null and mapAdded set to false
		// below, the next page with a located aura builds a new map page in showMap.
		getLocalActivityManager().destroyActivity("cinf_map", true);
		if (scrollView != null && flipper != null) {
			// Goes back to the list with a 0 ms flip, restores the 500 ms duration for later
			// flips, then removes the map scroll view.
			if (flipper.getCurrentIndex() != 0) {
				flipper.setAnimationDuration(0);
				flipper.flipTo(0);
				flipper.setAnimationDuration(500);
			}
			flipper.removeView(scrollView);
		}
		if (mapToggle != null) {
			// The listener is removed before unchecking, so the reset does not run
			// ChannelInfoCheckListener.
			mapToggle.setOnCheckedChangeListener(null);
			mapToggle.setChecked(false);
			mapToggle.setVisibility(View.GONE);
		}
		listVisible = true;
		mapView = null;
		mapAdded = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unbinds drawables and recycles the icon bitmap unless it is already recycled, then
		// cancels each stored action and sets its field to null.
		super.onDestroy();
		DisplayUtils.unbindDrawables(publicPrivateToggle);
		DisplayUtils.unbindDrawables(likeButton);
		DisplayUtils.unbindDrawables(shareButton);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) findViewById(R.id.channel_info_icon))
				.getDrawable();
		if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
				&& !bitmapDrawable.getBitmap().isRecycled()) {
			bitmapDrawable.getBitmap().recycle();
		}
		DisplayUtils.unbindDrawables(findViewById(R.id.channel_info_icon));
		DisplayUtils.unbindDrawables(findViewById(R.id.channel_info_map));
		DisplayUtils.unbindDrawables(findViewById(R.id.channel_info_edit));
		if (privacyAction != null) {
			privacyAction.cancel();
			privacyAction = null;
		}
		if (channelLoadAction != null) {
			channelLoadAction.cancel();
			channelLoadAction = null;
		}
		if (channelAction != null) {
			channelAction.cancel();
			channelAction = null;
		}
		if (likeChannelAction != null) {
			likeChannelAction.cancel();
			likeChannelAction = null;
		}
		if (channelCountAction != null) {
			channelCountAction.cancel();
			channelCountAction = null;
		}
		if (channelAurasAction != null) {
			channelAurasAction.cancel();
			channelAurasAction = null;
		}
		if (deleteAuraAction != null) {
			deleteAuraAction.cancel();
			deleteAuraAction = null;
		}
		if (shareLinkAction != null) {
			shareLinkAction.cancel();
			shareLinkAction = null;
		}
		if (ownerNameAction != null) {
			ownerNameAction.cancel();
			ownerNameAction = null;
		}
	}

	/**
	 * Builds the map page at most once per mapView. It starts AurasMapActivity in this group under
	 * "cinf_map", takes its map view and progress bar, wraps the activity's decor view in a scroll
	 * view, and adds that to the flipper. The toggle is made unclickable here, and
	 * onPageScrolled(0) makes it clickable again. The toggle and its listener are set up even when
	 * no window came back.
	 */
	final void showMap() {
		mapToggle = (ToggleButton) findViewById(R.id.channel_info_map);
		mapToggle.setClickable(false);
		if (mapView == null) {
			Intent intent = new Intent(
					SimpleTabGroup.getTabGroupContext(this),
					AurasMapActivity.class);
			Window window = getLocalActivityManager().startActivity("cinf_map",
					intent);
			if (window != null) {
				mapView = ((AurasMapActivity) getLocalActivityManager()
						.getActivity("cinf_map")).getMapView();
				progressBar = ((AurasMapActivity) getLocalActivityManager()
						.getActivity("cinf_map")).getProgressBar();
				mapView.pause();
				scrollView = new PositionAwareScrollView(this);
				scrollView.setVerticalScrollBarEnabled(false);
				fakeHeader.post(new ChannelLayoutRunnable2(this));
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				scrollView.setLayoutParams(layoutParams);
				scrollView.addView(window.getDecorView());
				flipper.addView(scrollView);
				scrollView
						.setScrollListener(new ChannelScrollListener(this));
				mapView.setup(new ChannelInfoViewListener(this));
			}
		}
		// Once set, appendAuras stops calling showMap for later pages.
		mapAdded = true;
		mapToggle.setVisibility(View.VISIBLE);
		mapToggle.setOnCheckedChangeListener(new ChannelInfoCheckListener(
				this));
	}

	final void postLayout() {
		fakeHeader.post(new ChannelLayoutRunnable(this));
	}

	/**
	 * Once a like was sent the like count held is no longer known: -1 (not known) makes the next
	 * bind fetch it again, as bindChannelInfo does for a channel without a count.
	 */
	final void resetLikeState() {
		channel.setLikes(-1);
	}

	/** The like count request has answered. */
	final void onLikesCountFinished() {
		channelCountAction = null;
	}

	/** Leaving for the add-an-aura screen: onStop then keeps the title bar as it is. */
	final void keepTitleOnStop() {
		skipTitle = true;
	}

	/** The description request has answered: the loading placeholder goes. */
	final void hideProgress() {
		loadingPlaceholder.setVisibility(View.GONE);
	}

	/** A page of auras has answered, so the next one may be requested. */
	final void onAuraPageFinished() {
		auraLoading = false;
	}

	/** Each like request reports to a callback of its own (LikeClickListener). */
	final void prepareLike() {
		likeCallback = new LikeCallback(this);
	}

	final void loadChannelCount() {
		// The count goes to likesCountCallback; the field lets onDestroy cancel the request and
		// onLikesCountFinished clear it.
		channelCountAction = new ChannelCountAction(channel,
				likesCountCallback, (byte) 0);
		DataManager.getInstance().execute(channelCountAction);
	}

	final void loadAuras() {
		// Requests the next 12 auras, starting at the number already held; after 24 auras the
		// offset is 24. Nothing is sent while a page is pending, after a short page, or when there
		// is no id. The answer goes to ChannelListCallback2.
		String channelId;
		if (channel != null) {
			channelId = channel.getChannelId();
		} else {
			channelId = channelUid;
		}
		if (!auraLoading && !noMoreAuras && channelId != null) {
			auraLoading = true;
			channelAurasAction = new ChannelAurasPagedAction(channelId, 12,
					auras == null ? 0 : auras.size(), true,
					new ChannelListCallback2(this));
			DataManager.getInstance().execute(channelAurasAction);
		}
	}

	protected final void appendAuras(List<Aura> list) {
		// Creates the list on the first page and appends each page to it. It then updates the
		// count label, passes the page to the map when the map is ready, opens the map the first
		// time a page holds a located aura, hides the placeholder and refreshes the grid.
		aurasLoaded = true;
		if (auras == null) {
			auras = new ArrayList<>();
		}
		auras.addAll(list);
		// Only a page of exactly 12 leaves room for more. Pages of 12, 12 and 5 end at 29, while
		// two full pages show "24+ Auras".
		if (list.size() != 12) {
			noMoreAuras = true;
		}
		int size = auras.size();
		TextView textView = (TextView) findViewById(R.id.channel_info_aura_more);
		// Label examples: 1 aura with nothing more and a distance text "2 km" gives "1 Aura, 2
		// km"; 12 auras with more to come and an empty distance gives "12+ Auras".
		textView.setText(new StringBuilder().append(
				new StringBuilder().append(size).append(noMoreAuras ? "" : "+")
						.append(size == 1 ? " Aura" : " Auras")).append(
				channel != null && channel.getDistanceText() != null
						&& !"".equals(channel.getDistanceText()) ? (", " + channel
						.getDistanceText()) : "").toString());
		textView.setVisibility(View.VISIBLE);
		if (mapReady) {
			mapView.updateAuras(list);
		}
		boolean hasLocation = false;
		if (list != null) {
			hasLocation = false;
			for (Aura aura : list) {
				// hasLocation stays true once any non-null aura in this page has a location.
				hasLocation = aura != null && aura.getLocation() != null ? true
						: hasLocation;
			}
		}
		if (hasLocation && !mapAdded) {
			showMap();
		}
		aurasLoadingPlaceholder.setVisibility(View.GONE);
		auraGrid.refreshList();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is passed to the tab group, whose answer is returned.
			return SimpleTabGroup.getTabGroup(this).onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final int getCount() {
		// Reads auras without a null check, so it relies on the grid calling it only while a page
		// is held.
		return auras.size();
	}

	@Override
	public final int getRowCount() {
		// Rows round up. 7 auras in 3 columns: 7/3 = 2 with remainder 1, so 3 rows; 6 auras give 2
		// rows; null auras give 0.
		return auras == null ? 0 : auras.size() % columnCount == 0 ? auras
				.size() / columnCount : auras.size() / columnCount + 1;
	}

	@Override
	public final int getColumnCount() {
		return columnCount;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup viewGroup) {
		if (cellSize == null) {
			cellSize = auraGrid.getCellSize();
		}
		ThumbnailCellView cell;
		// A recycled view is cast to ThumbnailCellView, so the grid must only hand back cells made
		// here.
		if (convertView == null) {
			cell = new ThumbnailCellView(viewGroup.getContext(), false,
					cellSize);
		} else {
			cell = (ThumbnailCellView) convertView;
		}
		// For an index at or past auras.size() the cell is returned without being rebound.
		if (index < auras.size()) {
			Aura aura = auras.get(index);
			cell.setIndex(index);
			cell.setSize(cellSize);
			cell.loadAuraImage(aura, index);
			cell.setTitle(aura.getName());
			// Each cell gets the shared menu flag, a deferred action for this aura and index, and
			// a move runnable for the aura.
			cell.setMenuActions(menuEnabled, new DeferredAuraAction(this, aura,
					index), new MoveAuraRunnable2(this, aura));
            cell.hideBadge();
			cell.setCurrentId(aura.getUuid());
		}
		return cell;
	}

	@Override
	public final void onItemSelected(int index) {
		// Ignores null auras and out-of-range indexes. Otherwise it stores the aura and shows
		// dialog 2001, which onPrepareDialog fills from largeAura.
		if (auras != null && index < auras.size()) {
			largeAura = auras.get(index);
			showDialog(2001);
		}
	}

	@Override
	public final void reset() {
		loadAuras();
	}

	@Override
	public final void onPageScrolled(int position) {
		// Page 0 bounds the outer scroll again and makes the map toggle clickable. Page 1 runs
		// pending map updates and animates the scroll view from its current offset to header
		// height + header width - grid height; for example 200 + 480 - 600 = 80.
		listVisible = position == 0;
		switch (position) {
		case 0:
			scrollView.setUnbounded(false);
			mapToggle.setClickable(true);
			scrolling = false;
			break;

		case 1:
			mapView.runPendingUpdate();
			scrollView.setUnbounded(true);
			Animation animation = new ScrollAnimation(this,
					-scrollView.getScrollOffset(),
					fakeHeader.getHeight() + fakeHeader.getWidth()
							- auraGrid.getHeight());
			animation.setAnimationListener(new ChannelInfoAnimationListener(
					this));
			scrollView.startAnimation(animation);
			break;
		}
	}

	@Override
	public final void onPageSettled(int position) {
		// On page 0 it saves the grid's negated offset and scrolls the outer view to it, capped at
		// the tab content height minus 5 dp and the toolbar height. With an offset of -300 and a
		// cap of 250 it scrolls to 250. Unbounded is on only around that scrollTo.
		switch (position) {
		case 0:
			if (scrollView != null) {
				scrolling = true;
				savedScrollOffset = -auraGrid.getScrollOffset();
				scrollView.setUnbounded(true);
				int tabHeight = (int) DisplayUtils.dpToPx(getResources(), 5);
				scrollView.scrollTo(
						0,
						Math.min(-auraGrid.getScrollOffset(),
								tabContent.getLayoutParams().height
										- (tabHeight + purpleToolbar.getHeight())));
				scrollView.setUnbounded(false);
			}
			break;

		case 1:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogCode) {
		Dialog dialog;
		// Dialog ids: 10 is progress, 20 is the share chooser, 2001 is the large aura preview, and
		// 2002 is a fixed error. Any other id is treated as a string resource for an error dialog,
		// as used with R.string.rentatix_sharingError.
		if (dialogCode == 10) {
			dialog = new RentatixProgressDialog(
					SimpleTabGroup.getTabGroupContext(this));
		} else if (dialogCode == 20) {
			dialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.rentatix_shareauradialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new ChannelInfoDismissListener(this));
		} else if (dialogCode == 2001) {
			largeAuraDialog = new Dialog(
					SimpleTabGroup.getTabGroupContext(this));
			largeAuraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			largeAuraDialog
					.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);
			largeAuraDialog.setCancelable(true);
			largeAuraDialog.setCanceledOnTouchOutside(true);
			// The transparent background leaves only the layout's own content visible around the
			// preview.
			largeAuraDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog = largeAuraDialog;
		} else if (dialogCode == 2002) {
			dialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this),
					R.string.rentatix_thatcher);
		} else {
			dialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this),
					dialogCode);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Runs before every showing of a dialog, so listeners bind to the current dialog and the
		// preview loads the current largeAura each time.
		switch (id) {
		default:
			break;

		case 20:
			Button emailButton = (Button) dialog
					.findViewById(R.id.rentatix_shareEmailButton);
			emailButton.setOnClickListener(new ChannelInfoOption1Listener(this,
					dialog));
			Button smsButton = (Button) dialog
					.findViewById(R.id.rentatix_shareSmsButton);
			// The SMS option is hidden on devices without telephony.
			if (DataManager.getInstance().hasTelephony()) {
				smsButton.setOnClickListener(new ChannelInfoOption2Listener(this,
						dialog));
			} else {
				smsButton.setVisibility(View.GONE);
			}
			((Button) dialog.findViewById(R.id.rentatix_shareTwitterButton))
					.setOnClickListener(new ChannelInfoOption3Listener(this,
							dialog));
			((Button) dialog.findViewById(R.id.rentatix_sharefacebookButton))
					.setOnClickListener(new ChannelInfoOption4Listener(this,
							dialog));
			break;

		case 2001:
			URLLoadingImageView imageView = (URLLoadingImageView) dialog
					.findViewById(R.id.rentatix_channelinfo_large_image);
			// The dialog is reused, so its image state is cleared before loading the training
			// image URL for the aura's world id, together with the aura's icon scaled to the
			// grid's size.
			imageView.clearReady();
			imageView.loadImage(
					TrainingImageAction.getTrainingImageUrl(largeAura
							.getWorldId()), new ChannelInfoProgressListener(
							this), largeAura.getScaledIcon(
							auraGrid.getWidth(), auraGrid.getHeight()));
			((TextView) dialog
					.findViewById(R.id.rentatix_channelinfo_large_image_title))
					.setText(largeAura.getName());
			((RelativeLayout) dialog
					.findViewById(R.id.rentatix_channel_info_large_image_layout))
					.setOnClickListener(new DismissDialogListener(this, dialog));
		}
	}

	@Override
	public final int getTabFrom() {
		return tabFrom;
	}
}
