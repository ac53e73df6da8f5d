package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ServiceLocator;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ActionDeleteChannel;
import com.rentatix.rentatix.actions.ChannelFlagsListAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.actions.OwnedChannelsAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.SessionLogonAction;
import com.rentatix.rentatix.actions.TrainingImageAction;
import com.rentatix.rentatix.actions.UserEmailEditAction;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.SyncManager2;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.RentatixGridView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.GothamTextView;
import com.rentatix.rentatix2.views.PageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeActivity extends ActivityGroup implements ItemCounter, PageChangeListener {

	/**
	 * The loading states for the profile modes (501 while loading, 500 once
	 * loaded).
	 */
	static int[] loadingStates = { 501, 501, 500 };

	// layout and widget references
	private GothamTextView myAurasSubheading;
	private FrameLayout meFrame;
	private LinearLayout myAurasTabBar;
	private LinearLayout loginLayout;
	private LinearLayout editDetailsLayout;
	private LinearLayout myAurasToolbar;
	private LinearLayout publicRegisterLayout;
	private ProgressBar largeProgress;
	private TextView loadInformation;
	private Dialog channelInfoDialog;
	ToggleButton followingButton;
	ToggleButton myAurasButton;
	ToggleButton settingsButton;
	ToggleButton publicButton;
	ToggleButton privateButton;
	ToggleButton mapButton;
	ToggleButton editButton;
	Button addButton;
	RentatixBasicListView followingList;
	CyclicViewFlipper myAurasFlipper;
	RentatixGridView myAurasGrid;
	AurasMapView aurasMapView;

	ProgressBar mapProgressBar;

	/** the client-side validation status after a failed submission */
	ValidationCode validationCode = ValidationCode.EX_NONE;

	/** the most recent registration action */
	RegisterAction registerAction = null;

	/** the most recent login action */
	LoginAction loginAction = null;

	/** the most recent password reset action */
	SessionLogonAction passwordResetAction = null;

	/** the current action acquiring the followed channels */
	DataManagerAction<List<Channel>> followingLoadAction = null;

	/** the current action for acquiring my auras */
	OwnedChannelsAction myAurasLoadAction = null;

	/** the pending action against the server */
	LogoutAction pendingAction = null;

	/** the pending action against the DB for deleting an aura */
	ActionDeleteAura deleteAuraAction = null;

	/** the pending action against the DB for deleting a channel */
	ActionDeleteChannel channelAction = null;

	/** the pending email address update action */
	UserEmailEditAction emailCheckAction = null;

	/** the currently open panel */
	PROFILE_MODE profileMode = PROFILE_MODE.FOLLOWING;

	/** the currently active mode */
	MY_AURAS_MODE myAurasMode = MY_AURAS_MODE.NONE;

	boolean editMode = false;
	boolean recyclingViews = false; // true while the grid's views are being
									// reclaimed

	// whether the guest session is kept when leaving this activity
	private boolean shouldAutoGuest = true;
	// whether any of my auras has a location
	boolean hasLocatedAuras;
	// flag for registration or login
	boolean registerMode;
	int activeTab = -1;
	// data structures to hold auras and channels by mode
	Map<MY_AURAS_MODE, List<Aura>> aurasByMode;
	Map<MY_AURAS_MODE, List<Channel>> channelsByMode;
	// data structures to hold current selected aura or channel
	Aura selectedAura;
	Channel selectedChannel;
	Channel pendingChannel;

	Button actionButton;
	LinearLayout registerContainer;
	RelativeLayout actionBtnSwitchLayout;
	// deal with flipping and panel hiding animations
	Animation.AnimationListener flipListener = new ForgotPasswordAnimListener(
			this);
	Animation.AnimationListener slideListener = new PanelHideAnimListener(this);
	ButtonDialog pendingDialog;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bind the DataManager singleton to the application context
		DataManager.createOrRestore(getApplicationContext());

		setContentView(R.layout.rentatix_me_activity);

        // Profile mode specified
        int tabId = getIntent().getIntExtra("TabFrom", 0);

        // pull out boolean for login behaviour - default to auto login if no info passed in
        shouldAutoGuest = getIntent().getBooleanExtra("SHOULD_AUTO_GUEST_USER", true);

        // TabFrom packs two digits: the tens digit picks the profile panel and the units digit the
        // My Auras mode, so 123 gives tens 2 (MY_AURAS) and units 3 (PUBLIC); digits outside 2..4
        // fall back to FOLLOWING and NONE.
        switch((tabId%100)/10) {
            case 2:
                this.profileMode = PROFILE_MODE.MY_AURAS;
                break;
            case 3:
                this.profileMode = PROFILE_MODE.SETTINGS;
                break;
            default:
                this.profileMode = PROFILE_MODE.FOLLOWING;
                break;
        }
        switch(tabId%10) {
            case 2:
                this.myAurasMode = MY_AURAS_MODE.PRIVATE;
                break;
            case 3:
                this.myAurasMode = MY_AURAS_MODE.PUBLIC;
                break;
            case 4:
                this.myAurasMode = MY_AURAS_MODE.PUBLIC_NO_LOGIN;
                break;
            default:
                this.myAurasMode = MY_AURAS_MODE.NONE;
                break;
        }

		// acquire all of the main pieces
		largeProgress = (ProgressBar) findViewById(R.id.rentatix_progress_large);
		largeProgress.setIndeterminate(true);
		loadInformation = (TextView) findViewById(R.id.rentatix_me_load_information);
		followingList = (RentatixBasicListView) findViewById(R.id.rentatix_following_listiew);

		TooltipManager.getInstance(this).showTooltip(
				R.string.rentatix_tooltip_myauras_following_title,
				R.string.rentatix_tooltip_myauras_following_content,
				followingList, 505);

		if (RentatixConfig.offlineMode) {
			myAurasGrid = (RentatixGridView) findViewById(R.id.rentatix_myAuras_gridview);
			// set how many columns there should be
			int col = DisplayUtils.isLargeScreen(this) ? 4 : 3;
			myAurasGrid.setNumColumns(col);
			myAurasGrid.setRecyclerListener(new ProfileRecycleListener(this));

			TooltipManager.getInstance(this).showTooltip(
				R.string.rentatix_tooltip_myauras_myauras_title,
				R.string.rentatix_tooltip_myauras_myauras_content, myAurasGrid,
				505);

			publicRegisterLayout = (LinearLayout) findViewById(R.id.rentatix_public_register_layout);
			loginLayout = (LinearLayout) findViewById(R.id.rentatix_me_login_layout);
			editDetailsLayout = (LinearLayout) findViewById(R.id.rentatix_edit_details_layout);
			// set the click listener for the edit details panel
			editDetailsLayout.setOnClickListener(new ActionClickListener2(this));

			TooltipManager.getInstance(this).showTooltip(
				R.string.rentatix_tooltip_myauras_account_title,
				R.string.rentatix_tooltip_myauras_account_content, loginLayout,
				505);

			TooltipManager.getInstance(this).showTooltip(
				R.string.rentatix_tooltip_myauras_account_loggedin_title,
				R.string.rentatix_tooltip_myauras_account_loggedin_content,
				editDetailsLayout, 505);

			myAurasTabBar = (LinearLayout) findViewById(R.id.rentatix_me_auras_tabbar);
			myAurasToolbar = (LinearLayout) findViewById(R.id.rentatix_my_auras_toolbar);
			myAurasSubheading = (GothamTextView) findViewById(R.id.rentatix_my_auras_subheading);
			meFrame = (FrameLayout) findViewById(R.id.rentatix_me_frame);
			myAurasFlipper = (CyclicViewFlipper) findViewById(R.id.rentatix_my_auras_flipper);
			myAurasFlipper.setFlipListener(this);
			aurasByMode = new HashMap<MY_AURAS_MODE, List<Aura>>();
			aurasByMode.put(MY_AURAS_MODE.PUBLIC, new ArrayList<Aura>());
			aurasByMode.put(MY_AURAS_MODE.PRIVATE, new ArrayList<Aura>());
			channelsByMode = new HashMap<MY_AURAS_MODE, List<Channel>>();
			channelsByMode.put(MY_AURAS_MODE.PUBLIC, new ArrayList<Channel>());
			channelsByMode.put(MY_AURAS_MODE.PRIVATE, new ArrayList<Channel>());

			followingButton = (ToggleButton) findViewById(R.id.rentatix_following_button);
			myAurasButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_button);
			settingsButton = (ToggleButton) findViewById(R.id.rentatix_settings_button);
			publicButton = (ToggleButton) findViewById(R.id.rentatix_public_button);
			privateButton = (ToggleButton) findViewById(R.id.rentatix_private_button);
			mapButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_map_button);
			editButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_edit_button);
			addButton = (Button) findViewById(R.id.rentatix_my_auras_add_button);

			// create the switch mode onClick listeners
			followingButton.setOnClickListener(createTabClickListener(
					PROFILE_MODE.FOLLOWING, MY_AURAS_MODE.NONE));
			myAurasButton.setOnClickListener(createTabClickListener(
					PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.NONE));
			settingsButton.setOnClickListener(createTabClickListener(
					PROFILE_MODE.SETTINGS, MY_AURAS_MODE.NONE));

			publicButton.setOnClickListener(createTabClickListener(
					PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.PUBLIC));
			privateButton.setOnClickListener(createTabClickListener(
					PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.PRIVATE));

			mapButton.setClickable(false);
			mapButton.setOnCheckedChangeListener(new CheckedToggleListener(this));
			editButton.setOnCheckedChangeListener(new MeCheckChangeListener(this));
			addButton.setOnClickListener(new ShowChannelDialogListener(this));

			// set initial states for tab buttons
			followingButton.setChecked(profileMode == PROFILE_MODE.FOLLOWING);
			myAurasButton.setChecked(profileMode == PROFILE_MODE.MY_AURAS);
			settingsButton.setChecked(profileMode == PROFILE_MODE.SETTINGS);

			publicButton.setChecked(myAurasMode == MY_AURAS_MODE.PUBLIC
					|| myAurasMode == MY_AURAS_MODE.PUBLIC_NO_LOGIN);
			privateButton.setChecked(myAurasMode == MY_AURAS_MODE.PRIVATE);

			// get and assign the register button's onClick listener
			final Button registerButton = (Button) findViewById(R.id.rentatix_register_button);
			registerButton.setOnClickListener(new ForwardClickListener(this));

			// create the intent for the child map activity
			Intent mapIntent = new Intent(
					SimpleTabGroup.getTabGroupContext(this),
					AurasMapActivity.class);
			// start the activity with that intent
			Window window = getLocalActivityManager().startActivity("myAurasMap",
					mapIntent);

			// add the child activity's view to the flipper and get to work
			if (window != null) {
				aurasMapView = ((AurasMapActivity) getLocalActivityManager()
						.getActivity("myAurasMap")).getMapView();
				mapProgressBar = ((AurasMapActivity) getLocalActivityManager()
						.getActivity("myAurasMap")).getProgressBar();
				// Paused until the map page is actually shown; location updates are enabled in
				// onResume and disabled in onPause.
				aurasMapView.pause();
				myAurasFlipper.addView(window.getDecorView());
				aurasMapView.setup(new PanelShownListener(this));
			}

			// when the email address field loses focus, the keyboard should be dismissed
			EditText emailEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_email_et);
			emailEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			ServiceLocator service = DataManager.getInstance().getSessionUser();
			if (service != null) {
				emailEditText.setText(service.email);
			}
			// handle the "GO" action in the keyboard
			emailEditText.setOnEditorActionListener(new SearchSubmitListener(this));
			emailEditText.setOnFocusChangeListener(new FocusHideListener(this));

			// mark when the user enters or leaves the old password field
			final EditText oldPassword = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_password_et);
			oldPassword.setOnFocusChangeListener(new FocusShowListener(this));

			// handle the "GO" action in the keyboard
			oldPassword.setOnEditorActionListener(new OldPasswordCheckListener(this));
			// handle the "GO" action in the keyboard
			final EditText newPassword = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_new_password_et);
			newPassword.setOnEditorActionListener(new EmptyPasswordListener(this));

			// handle the "GO" action in the keyboard
			final EditText newPasswordConfirm = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_confirm_password_et);
			newPasswordConfirm.setOnEditorActionListener(new PasswordConfirmListener(
					this, newPassword));

			Button logoutButton = (Button) MeActivity.this
					.findViewById(R.id.rentatix_logout_button);
			logoutButton.setOnClickListener(new ShowDialogClickListener(this));

			registerMode = false;
			// set enter listener to send the form, and turn off suggestions for the username
			EnterKeyListener enterListener = new EnterKeyListener(this);

			((EditText) MeActivity.this.findViewById(R.id.rentatix_txt_username))
					.setOnKeyListener(enterListener);
			((EditText) MeActivity.this.findViewById(R.id.rentatix_txt_username))
					.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			((EditText) MeActivity.this.findViewById(R.id.rentatix_txt_password))
					.setOnKeyListener(enterListener);
			((EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_confirm_password))
					.setOnKeyListener(enterListener);

			// email field without suggestions
			EditText txtEmail = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_email);
			txtEmail.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			actionButton = (Button) MeActivity.this
					.findViewById(R.id.rentatix_btnAction);
			txtEmail.setOnKeyListener(new EnterSubmitKeyListener(this));

			TextView forgotPwdButton = (TextView) MeActivity.this
					.findViewById(R.id.rentatix_forgot_password);
			forgotPwdButton
					.setOnClickListener(new ForgotPasswordClickListener(this));
			actionButton.setOnClickListener(new SubmitClickListener(this));

			registerContainer = ((LinearLayout) MeActivity.this
					.findViewById(R.id.rentatix_registerContainer));
			// Posted so it runs after the first layout pass, when the container has a measured
			// size.
			registerContainer.post(new HidePanelTask(this));

			actionBtnSwitchLayout = ((RelativeLayout) MeActivity.this
					.findViewById(R.id.rentatix_action_btn_switch_layout));

			RadioGroup radios = (RadioGroup) findViewById(R.id.rentatix_new_existing_radios);
			radios.setOnCheckedChangeListener(new AuthModeRadioListener(this));
		} else {
			// hide the tabbar
			findViewById(R.id.rentatix_me_main_tabbar).setVisibility(View.GONE);
		}
	}

	/** Constructs a listener to select a given mode group. */
	private View.OnClickListener createTabClickListener(final PROFILE_MODE mode, final MY_AURAS_MODE myAurasMode) {
		return new ModeClickListener(this, mode, myAurasMode);
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		// bind the DataManager singleton to the application context
		DataManager.createOrRestore(getApplicationContext());

		if (RentatixConfig.offlineMode) {
			editButton.setChecked(false);

			markLoading(PROFILE_MODE.MY_AURAS);
			ChannelListCallback callback = new ChannelListCallback(
					this);
			// Loaded on every resume because onPause clears the aura and channel lists.
			myAurasLoadAction = new NoTimeoutCallbackAction(this, callback);
			DataManager.getInstance().execute(myAurasLoadAction);
			updateLoadingText();

			showProfileMode(profileMode, myAurasMode, true);
		} else {
			updateLoadingText();
			showProfileMode(PROFILE_MODE.FOLLOWING, MY_AURAS_MODE.NONE, true);
		}

		if (aurasMapView != null) {
			aurasMapView.enableLocation();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onPause() {

		// log out external user
		exitGuestSession();

		if (aurasMapView != null) {
			aurasMapView.disableLocation();
		}

		// Clean up or lists if the app is paused
		if (RentatixConfig.offlineMode) {
			// aurasByMode and channelsByMode are created with the same PUBLIC and PRIVATE keys, so
			// every key here also exists in channelsByMode.
			Iterator<MY_AURAS_MODE> iterator = aurasByMode.keySet().iterator();
			while (iterator.hasNext()) {
				MY_AURAS_MODE mode = iterator.next();
				aurasByMode.get(mode).clear();
				channelsByMode.get(mode).clear();
			}
		}

		followingList.setScrollContainer(false);
		ArrayList<View> reclaimedViews = new ArrayList<View>();
		followingList.reclaimViews(reclaimedViews);
		if (followingList.getAdapter() instanceof ArrayAdapter<?>) {
			((ArrayAdapter<?>) followingList.getAdapter()).clear();
			((ArrayAdapter<?>) followingList.getAdapter()).notifyDataSetChanged();
		}

		if (RentatixConfig.offlineMode) {
			// Raised while views are reclaimed so the recycler listener can tell this teardown
			// from normal scrolling.
			this.recyclingViews = true;
			myAurasGrid.setScrollContainer(false);
			// The instanceof check already rejects null, so the second test never changes the
			// result.
			if (myAurasGrid.getAdapter() instanceof BaseAdapter
					&& myAurasGrid.getAdapter() != null) {
				((BaseAdapter) myAurasGrid.getAdapter())
						.notifyDataSetChanged();
			}
			ArrayList<View> reclaimedGridViews = new ArrayList<View>();
			myAurasGrid.reclaimViews(reclaimedGridViews);
			this.recyclingViews = false;
		}

		super.onPause();
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		// Each pending action is cancelled and cleared so no callback reaches this activity after
		// it is destroyed.
		if (this.registerAction != null) {
			this.registerAction.cancel();
			this.registerAction = null;
		}

		if (this.loginAction != null) {
			this.loginAction.cancel();
			this.loginAction = null;
		}

		if (this.passwordResetAction != null) {
			this.passwordResetAction.cancel();
			this.passwordResetAction = null;
		}

		if (this.followingLoadAction != null) {
			this.followingLoadAction.cancel();
			this.followingLoadAction = null;
		}

		if (this.myAurasLoadAction != null) {
			this.myAurasLoadAction.cancel();
			this.myAurasLoadAction = null;
		}

		if (this.pendingAction != null) {
			this.pendingAction.cancel();
			this.pendingAction = null;
		}

		if (this.deleteAuraAction != null) {
			this.deleteAuraAction.cancel();
			this.deleteAuraAction = null;
		}
		if (this.channelAction != null) {
			this.channelAction.cancel();
			this.channelAction = null;
		}

		if (this.emailCheckAction != null) {
			this.emailCheckAction.cancel();
			this.emailCheckAction = null;
		}

		super.onDestroy();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled by the enclosing tab group when there is one, so the group rather
			// than this child decides navigation.
			return this.getParent() != null ? this.getParent().onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Updates the loading indicator and the loading or empty message. */
	final void updateLoadingText() {
		int msg = 0;
		boolean isLoading = false;
		// Indexed by PROFILE_MODE ordinal, so the array must keep one entry per enum constant in
		// declaration order; adding a panel without growing the array throws
		// ArrayIndexOutOfBoundsException.
		if (loadingStates[this.profileMode.ordinal()] == 501) {
			if (this.profileMode == PROFILE_MODE.FOLLOWING) {
				msg = R.string.rentatix_me_loading_following;
				isLoading = true;
			} else if (this.profileMode == PROFILE_MODE.MY_AURAS) {
				msg = R.string.rentatix_me_my_auras_loading;
				isLoading = true;
			}
		} else {
			// The empty message is shown only once loaded and only for FOLLOWING, or for MY_AURAS
			// in PRIVATE mode; PUBLIC with no auras shows neither text nor spinner.
			if (this.profileMode == PROFILE_MODE.FOLLOWING && followingList.getAdapter() != null && followingList.getAdapter().getCount() == 0) {
				msg = R.string.rentatix_me_no_following;
			} else if (this.profileMode == PROFILE_MODE.MY_AURAS && this.myAurasMode == MY_AURAS_MODE.PRIVATE && myAurasGrid.getAdapter() != null && myAurasGrid.getAdapter().isEmpty()) {
				msg = R.string.rentatix_me_no_auras;
			}
		}
		// msg stays 0 for SETTINGS and for non-empty lists, which hides both the spinner and the
		// message.
		if (msg == 0) {
			largeProgress.setVisibility(View.GONE);
			loadInformation.setVisibility(View.GONE);
		} else {
			largeProgress
					.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			loadInformation.setVisibility(View.VISIBLE);
			loadInformation.setText(msg);
		}
	}

	/** Mark the given mode as loading. */
	private void markLoading(PROFILE_MODE mode) {
		loadingStates[mode.ordinal()] = 501;
		updateLoadingText();
	}

	/**
	 * Shows the provided panel.
	 * 
	 * @param panel
	 *            the panel to display
	 */
	final void showProfileMode(PROFILE_MODE panel, MY_AURAS_MODE mode,
			boolean forceRefresh) {
		// detect action - either tapping the 'my auras' tab, or switching between public/private
		if (panel == PROFILE_MODE.MY_AURAS) {
			// avoid unnecessary panel switches
			if (!forceRefresh
					&& (this.profileMode == PROFILE_MODE.MY_AURAS && (mode == MY_AURAS_MODE.NONE || mode == this.myAurasMode))) {
				return;
			}
			// switch to provided mode
			if (this.myAurasMode == MY_AURAS_MODE.NONE) {
					this.myAurasMode = MY_AURAS_MODE.PRIVATE;
			} else {
				if (mode == MY_AURAS_MODE.PUBLIC) {
					// A request for PUBLIC from a logged-out user becomes PUBLIC_NO_LOGIN, which
					// shows the register prompt instead of the grid.
					if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
						this.myAurasMode = MY_AURAS_MODE.PUBLIC_NO_LOGIN;
					} else if (mode != MY_AURAS_MODE.NONE) {
						this.myAurasMode = mode;
					}
				} else if (mode != MY_AURAS_MODE.NONE) {
					this.myAurasMode = mode;
				}
			}

		}

		// Leaving for any panel except SETTINGS drops a guest session when shouldAutoGuest is
		// false, since SETTINGS is where the user logs in.
		if (panel != PROFILE_MODE.SETTINGS) {
			exitGuestSession();
		}
		// editDetailsLayout is bound only in offline mode, so the offlineMode check guards against
		// a null window token source.
		if (panel != PROFILE_MODE.SETTINGS && RentatixConfig.offlineMode) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editDetailsLayout.getWindowToken(),
							0);
		}

		// clear the map overlay while the map page is active
		if (RentatixConfig.offlineMode && activeTab == 102) {
			if (this.myAurasMode == MY_AURAS_MODE.PRIVATE
					|| this.myAurasMode == MY_AURAS_MODE.PUBLIC) {
					aurasMapView.clearOverlay();
					if (!hasLocatedAuras && mapButton.isChecked()) {
						mapButton.setChecked(false);
					}
				}
		}
		// Must follow the early return and the mode switch above; every visibility toggle below
		// reads the new profileMode.
		this.profileMode = panel;
		// toggle visibility of views relevant to mode
		if (RentatixConfig.offlineMode) {
			myAurasTabBar
					.setVisibility(this.profileMode == PROFILE_MODE.MY_AURAS ? View.VISIBLE
							: View.GONE);
			followingList
					.setVisibility(this.profileMode == PROFILE_MODE.FOLLOWING ? View.VISIBLE
							: View.GONE);
			myAurasToolbar
					.setVisibility(this.profileMode == PROFILE_MODE.MY_AURAS
							&& (this.myAurasMode == MY_AURAS_MODE.PUBLIC || this.myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE
							: View.GONE);
			if (this.myAurasMode == MY_AURAS_MODE.PUBLIC) {
				this.myAurasSubheading.setText(getResources().getString(
						R.string.rentatix_myauras_toolbar_public_heading));
			} else if (this.myAurasMode == MY_AURAS_MODE.PRIVATE) {
				this.myAurasSubheading.setText(getResources().getString(
						R.string.rentatix_myauras_toolbar_private_heading));
			}
			myAurasGrid
					.setVisibility(this.profileMode == PROFILE_MODE.MY_AURAS
							&& (this.myAurasMode == MY_AURAS_MODE.PUBLIC || this.myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE
							: View.GONE);
			// aurasMapView is assigned only when the child map window started, so this line
			// assumes startActivity returned a window.
			aurasMapView.setVisibility(this.profileMode == PROFILE_MODE.MY_AURAS
							&& (this.myAurasMode == MY_AURAS_MODE.PUBLIC || this.myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE
							: View.GONE);
			publicRegisterLayout
					.setVisibility(this.profileMode == PROFILE_MODE.MY_AURAS
							&& (this.myAurasMode == MY_AURAS_MODE.PUBLIC_NO_LOGIN) ? View.VISIBLE
							: View.GONE);
			editDetailsLayout
					.setVisibility(this.profileMode == PROFILE_MODE.SETTINGS
							&& DataManager.getInstance().getSessionManager().isLoggedIn() ? View.VISIBLE
							: View.GONE);
			loginLayout
					.setVisibility(this.profileMode == PROFILE_MODE.SETTINGS
							&& !DataManager.getInstance().getSessionManager().isLoggedIn() ? View.VISIBLE
							: View.GONE);
		} else {
			followingList.setVisibility(View.VISIBLE);
			findViewById(R.id.rentatix_my_auras_flipper).setVisibility(View.GONE);
		}

		updateLoadingText();

		if (this.profileMode == PROFILE_MODE.FOLLOWING) {
			ArrayAdapter<?> adap = (ArrayAdapter<?>) followingList.getAdapter();
			// A non-empty adapter is reused; otherwise a fresh subscribed-channel load is started
			// and the panel stays marked loading until its callback runs.
			if (adap != null && !adap.isEmpty()) {
				followingList.setVisibility(View.VISIBLE);
			} else {
				this.markLoading(PROFILE_MODE.FOLLOWING);
				// load the subscribed channels
				FollowingLoadCallback callback = new FollowingLoadCallback(
						this);
				followingLoadAction = new ChannelFlagsListAction(
						ChannelFlags.SUBSCRIBED, callback);
				DataManager.getInstance().execute(followingLoadAction);
			}
		} else if (this.profileMode == PROFILE_MODE.MY_AURAS && (this.myAurasMode == MY_AURAS_MODE.PUBLIC || this.myAurasMode == MY_AURAS_MODE.PRIVATE)) {
			// The cast assumes the grid adapter, when set, is always a MyAurasAdapter.
			MyAurasAdapter adapt = (MyAurasAdapter) myAurasGrid.getAdapter();

			if (adapt != null) {
				adapt.notifyDataSetChanged();
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Dialog ids share one space: 0 is the progress dialog, 1 the logout question, 3 the large
		// aura image, and string resource ids name error dialogs.
		if (id == 0) {
			dialog = new RentatixProgressDialog(getParent());

		} else if (id == 1) {
			LoadAurasRunnable callback = new LoadAurasRunnable(
					this);
			dialog = new ButtonDialog(getParent(),
					R.string.rentatix_logout_question, callback, null);
			dialog.setCancelable(true);
		} else if (id == R.string.rentatix_InvalidUsernameOrPassword
				&& !this.registerMode) {
			SelectNewRadioRunnable callback = new SelectNewRadioRunnable(
					this);
			dialog = new ButtonDialog(
					getParent(),
					R.string.rentatix_InvalidExistingUsernameOrPassword,
					callback, null);
			dialog.setCancelable(true);
		} else if (id == R.string.rentatix_password_does_not_match_old
				|| id == R.string.rentatix_loginAuthenticationError
				|| id == R.string.rentatix_networkError
				|| id == R.string.rentatix_loginCookieError
				|| id == R.string.rentatix_basicDownloadManagerError
				|| id == R.string.rentatix_InvalidUsername
				|| id == R.string.rentatix_noMatchPassword
				|| id == R.string.rentatix_InvalidPassword
				|| id == R.string.rentatix_InvalidUsernameOrPassword
				|| id == R.string.rentatix_InvalidEmailAddress
				|| id == R.string.rentatix_LoginFailure
				|| id == R.string.rentatix_usernameTakenError
				|| id == R.string.rentatix_passwordPolicyError) {
			dialog = new ErrorDialog(getParent(), id);
		} else if (id == 3) {
			Context context = SimpleTabGroup.getTabGroupContext(this);
			channelInfoDialog = new Dialog(context);
			channelInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			channelInfoDialog
					.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);
			channelInfoDialog.setCancelable(true);
			channelInfoDialog.setCanceledOnTouchOutside(true);
			channelInfoDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog = channelInfoDialog;
		} else {
			dialog = new ErrorDialog(getParent(), R.string.rentatix_error_dialog);
		}
		return dialog;
	}

	/** {@inheritDoc} */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		TextView titleText;
		switch (id) {
		case 3:
		    URLLoadingImageView userImage = (URLLoadingImageView)dialog.findViewById(R.id.rentatix_channelinfo_large_image);
		    // Relies on showLargeImage having set selectedAura before showDialog(3); meFrame's
		    // size caps the scaled placeholder icon.
		    userImage.loadImage(TrainingImageAction.getTrainingImageUrl(
				this.selectedAura.getWorldId()), null, 
				this.selectedAura.getScaledIcon(this.meFrame.getWidth(), this.meFrame.getHeight()));
			titleText = (TextView) dialog.findViewById(R.id.rentatix_channelinfo_large_image_title);
			titleText.setText(this.selectedAura.getName());
			((RelativeLayout) dialog.findViewById(R.id.rentatix_channel_info_large_image_layout)).setOnClickListener(new DismissDialogListener2(this, dialog));
			break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		Activity parent = this.getParent();
		if (parent != null) {
			parent.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Causes the guest session to log out, to give the user a fresh and clean
	 * slate to log in as a 'real' user.
	 */
	private void exitGuestSession() {
		if (!shouldAutoGuest) {
			if (DataManager.getInstance().getSessionManager().isGuest()) {
				// Logs out, resets cached data and restarts sync so a real login starts from a
				// clean state.
				DataManager.getInstance().getSessionManager().logout();
				DataManager.getInstance().clearSessionState();
				SyncManager2.start();
				((OrganizerTabActivity) getParent().getParent())
						.setActivityTitle(getResources().getString(
								R.string.rentatix_me_tab_name));
			}
		}
	}

	/** Hides the soft keyboard possibly active on this activity. */
	final void hideKeyboard() {
		final EditText usernameEditText = (EditText) MeActivity.this
				.findViewById(R.id.rentatix_txt_username);
		final EditText passwordEditText = (EditText) MeActivity.this
				.findViewById(R.id.rentatix_txt_password);
		final EditText emailEditText = (EditText) MeActivity.this
				.findViewById(R.id.rentatix_txt_email);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(),
				0);
		inputManager.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(usernameEditText.getWindowToken(),
				0);
	}

	/**
	 * Whether all of the input from the filled out form are valid.
	 * 
	 * @return true if valid
	 */
	protected final boolean isFormValid() {
		if (this.registerMode) {
			if (isUsernameValid() && isPasswordValid()) {
				boolean result = true;
				EditText editText = (EditText) MeActivity.this
						.findViewById(R.id.rentatix_txt_email);
				// An empty email is allowed; only a non-empty one must be well formed.
				if (editText.getText().length() != 0) {
					String exp = "\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$";
					Pattern pattern = Pattern.compile(exp);
					Matcher matcher = pattern.matcher(editText.getText());
					// Set before matching so a failure leaves EX_INVALID_EMAIL; a success leaves
					// it stale, and callers read it only after a failure.
					this.validationCode = ValidationCode.EX_INVALID_EMAIL;
					result = matcher.matches();
				}

				if (result) {
					return true;
				}
			}

			return false;
		} else {
			return isUsernameValid() && isPasswordValid();
		}
	}

	/**
	 * Whether the username is acceptable.
	 * 
	 * @return true if acceptable
	 */
	private boolean isUsernameValid() {
		// At least three letters, digits, dots, underscores or hyphens, so "ab" fails and "a.b"
		// passes.
		String exp = "[A-Za-z0-9._-]{3,}";
		Pattern pattern = Pattern.compile(exp);
		Matcher matcher = pattern
				.matcher(((EditText) MeActivity.this
						.findViewById(R.id.rentatix_txt_username)).getText());
		// Set unconditionally, so after a valid username isPasswordValid may overwrite it with its
		// own failure reason.
		this.validationCode = ValidationCode.EX_INVALID_USERNAME;
		return matcher.matches();
	}

	/**
	 * Whether the password is acceptable.
	 * 
	 * @return true if acceptable
	 */
	private boolean isPasswordValid() {
		EditText passwordEditText = (EditText) MeActivity.this
				.findViewById(R.id.rentatix_txt_password);
		// An empty password is rejected in both modes; the confirmation must match only when
		// registering.
		if (passwordEditText.getText().length() == 0) {
			this.validationCode = ValidationCode.EX_INVALID_PASSWORD;
		} else {
			EditText passwordConfirmEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_confirm_password);
			if (this.registerMode
					&& !passwordEditText.getText().toString()
							.equals(passwordConfirmEditText.getText().toString())) {
				this.validationCode = ValidationCode.EX_INVALID_CONFIRMATION;
			} else {
				return true;
			}
		}
		return false;
	}

	/** Submits the login/register form to the web service. */
	public final void submitForm() {
		if (this.registerMode) {
			hideKeyboard();
			EditText usernameEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_username);
			EditText passwordEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_password);
			String username = usernameEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			String email = ((EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_email)).getText().toString();

			// start the registration action
			this.registerAction = new SaveProfileAction(this, username, password, email);
			DataManager.getInstance().execute(this.registerAction);
		} else {
			hideKeyboard();
			EditText usernameEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_username);
			EditText passwordEditText = (EditText) MeActivity.this
					.findViewById(R.id.rentatix_txt_password);
			String username = usernameEditText.getText().toString();
			String password = passwordEditText.getText().toString();

			// start the login action
			loginAction = new SimpleUpdateAction(this, username, password);
			DataManager.getInstance().execute(loginAction);
		}
	}

	/** Clears the old, new and confirmation password fields. */
	final void clearPasswordFields() {
		EditText oldPassword = (EditText) findViewById(R.id.rentatix_password_et);
		EditText newPassword = (EditText) findViewById(R.id.rentatix_new_password_et);
		EditText newPasswordConfirm = (EditText) findViewById(R.id.rentatix_confirm_password_et);
		oldPassword.setText("");
		newPassword.setText("");
		newPasswordConfirm.setText("");
	}

	/** Shows the given aura in the large image dialog. */
	final void showLargeImage(Aura aura) {
		this.selectedAura = aura;
		showDialog(3);
	}

	/** Asks the user to confirm deleting the given aura. */
	final void confirmDeleteAura(Aura aura, int position) {
		DeleteAuraTask listener = new DeleteAuraTask(this, position, aura);
		new ButtonDialog(SimpleTabGroup.getTabGroupContext(this),
				R.string.rentatix_confirm_delete_aura_request, listener, null).show();
	}

	/** Asks the user to confirm deleting the given channel. */
	final void confirmDeleteChannel(Channel channel, int position) {
		DeleteChannelTask listener = new DeleteChannelTask(this, position, channel);
		new ButtonDialog(SimpleTabGroup.getTabGroupContext(this),
				R.string.rentatix_confirm_delete_channel_request, listener, null).show();
	}

	/** The following list has answered. */
	final void stopLoading() {
		followingLoadAction = null;
	}

	/** Mark the given mode as loaded. */
	final void markLoaded(PROFILE_MODE mode) {
		loadingStates[mode.ordinal()] = 500;
		updateLoadingText();
	}

	/** Shows the provided panel without forcing a refresh. */
	final void showProfileMode(PROFILE_MODE panel, MY_AURAS_MODE mode) {
		showProfileMode(panel, mode, false);
	}

	/**
	 * Sends the given email address to the server if it is empty or well
	 * formed, otherwise shows the invalid email dialog.
	 */
	final void updateEmail(CharSequence email) {
		showDialog(0);
		// An empty address is sent as-is; a non-empty one must match the same pattern as
		// registration.
		if (email.length() != 0
				? Pattern.compile("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$").matcher(email).matches()
				: true) {
			EmailChangeCallback callback = new EmailChangeCallback(this);
			this.emailCheckAction = new UserEmailEditAction(email.toString(), callback);
			DataManager.getInstance().execute(this.emailCheckAction);
		} else {
			// dismissDialog throws IllegalArgumentException when the dialog was never created,
			// which is ignored here.
			try {
				dismissDialog(0);
			} catch (IllegalArgumentException e) {
				// the loading dialog was not shown
			}
			showDialog(R.string.rentatix_InvalidEmailAddress);
		}
	}

	/** Starts the password reset action for the given user. */
	final void resetPassword(String username) {
		showDialog(0);
		PasswordChangeCallback callback = new PasswordChangeCallback(this);
		this.passwordResetAction = new SessionLogonAction(username, callback);
		DataManager.getInstance().execute(this.passwordResetAction);
	}

	/** Shows the map button and the auras on the map if any of them has a location. */
	final void showAurasOnMap(List<Aura> auras) {
		// A null list leaves the map button and hasLocatedAuras unchanged; a non-empty list with
		// no located aura hides the button.
		if (auras != null) {
			boolean located = false;
			for (Aura aura : auras) {
				if (aura.getLocation() != null) {
					located = true;
					break;
				}
			}
			if (located) {
				hasLocatedAuras = true;
				mapButton.setVisibility(View.VISIBLE);
				aurasMapView.updateAuras(auras);
				// The button becomes clickable only once located auras exist or the flipper page
				// moves.
				mapButton.setClickable(true);
				return;
			}
			mapButton.setVisibility(View.INVISIBLE);
			hasLocatedAuras = false;
		}
	}

	/**
	 * Sets the visibility of the new password fields; the logout panel is
	 * hidden while they are visible.
	 */
	final void setNewPasswordVisibility(int visibility) {
		LinearLayout newPasswordLayout = (LinearLayout) findViewById(R.id.rentatix_new_password_linear_layout);
		LinearLayout confirmPasswordLayout = (LinearLayout) findViewById(R.id.rentatix_confirm_password_linear_layout);
		newPasswordLayout.setVisibility(visibility);
		confirmPasswordLayout.setVisibility(visibility);
		View logoutLayout = findViewById(R.id.rentatix_logout_linear_layout);
		// The logout panel and the new password fields are never visible together.
		if (visibility == View.VISIBLE) {
			logoutLayout.setVisibility(View.GONE);
		} else {
			logoutLayout.setVisibility(View.VISIBLE);
		}
	}

	/** Updates the checked states of the tab buttons to the current modes. */
	final void updateTabButtons() {
		// Public and private buttons are only synced while My Auras is shown, keeping their last
		// state otherwise.
		if (this.profileMode == PROFILE_MODE.MY_AURAS) {
			publicButton.setChecked(this.myAurasMode == MY_AURAS_MODE.PUBLIC);
			privateButton.setChecked(this.myAurasMode == MY_AURAS_MODE.PRIVATE);
		}
		followingButton.setChecked(this.profileMode == PROFILE_MODE.FOLLOWING);
		myAurasButton.setChecked(this.profileMode == PROFILE_MODE.MY_AURAS);
		settingsButton.setChecked(this.profileMode == PROFILE_MODE.SETTINGS);
	}

	/** Dismisses the loading dialog if it is showing. */
	final void dismissLoadingDialog() {
		try {
			dismissDialog(0);
		} catch (IllegalArgumentException e) {
			// the loading dialog was not shown
		}
	}

	/** Whether the entered old password matches the user's password. */
	final boolean isOldPasswordCorrect() {
		EditText oldPassword = (EditText) findViewById(R.id.rentatix_password_et);
		return DataManager.getInstance().getSessionManager().checkPassword(oldPassword.getText().toString());
	}

	/** {@inheritDoc} */
	@Override
	public final int getTabFrom() {
		// Encodes the current state as 5PM, the inverse of the TabFrom decoding in onCreate: the
		// tens digit is the panel (1 following, 2 my auras, 3 settings) and the units digit the
		// mode, so MY_AURAS with PUBLIC gives 520 + 3 = 523 and NONE adds 1.
		int state = this.profileMode == PROFILE_MODE.SETTINGS ? 530 : this.profileMode == PROFILE_MODE.MY_AURAS ? 520 : 510;
		switch (this.myAurasMode) {
		case PRIVATE:
				state += 2;
			break;
		case PUBLIC:
				state += 3;
			break;
		case PUBLIC_NO_LOGIN:
				state += 4;
			break;
		default:
				++state;
			break;
		}
		return state;
	}

	/** @see com.rentatix.rentatix2.views.PageChangeListener#onPageScrolled(int) */
	@Override
	public final void onPageScrolled(final int page) {
		this.mapButton.setClickable(true);
	}

	/** @see com.rentatix.rentatix2.views.PageChangeListener#onPageSettled(int) */
	@Override
	public final void onPageSettled(final int currentPage) {
		// Nothing to do
	}

	/** Used for toggling the ME panels. */
	enum PROFILE_MODE {
		/** Shows the followed channels */
		FOLLOWING,

		/** Shows the public and private auras */
		MY_AURAS,

		/** The main settings panel */
		SETTINGS
	}

	enum MY_AURAS_MODE {

		/** Shows the public auras */
		PUBLIC,

		/** Shows the private auras */
		PRIVATE,

		/**
		 * Public auras requested while logged out; shows the register prompt instead of the grid.
		 */
		PUBLIC_NO_LOGIN,

		/** if the user hasn't yet selected a mode */
		NONE
	}

	/**
	 * The results of the client-side validation of the login/register form.
	 */
	enum ValidationCode {
		/**
		 * No validation failure recorded yet.
		 */
		EX_NONE,
		/** The email is malformed */
		EX_INVALID_EMAIL,
		/** The username is malformed */
		EX_INVALID_USERNAME,
		/** The password is malformed */
		EX_INVALID_PASSWORD,
		/** The password does not match the confirmation */
		EX_INVALID_CONFIRMATION
	};
}
