/*
 * Hosts the bottom tab bar. onCreate fills a tooltip table by tab tag, then adds Auras, Create
 * (offline mode only), Track, Find (sandbox mode only) and Me, handing the incoming "TabFrom"
 * extra to the tab contents. It picks the first tab from the hundreds digit of TabFrom. Track's
 * indicator starts disabled and a delayed runnable enables it again; onResume makes the Track and
 * Create layouts clickable again. finishWithTabFrom returns the inner activity's TabFrom value to
 * the caller with result code 1.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.ActivityTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Rentatix Activity logic.
 */
public class OrganizerTabActivity extends TabActivity {
    
    /** tab layouts whose clickability is restored on resume */
    LinearLayout createTabLayout, trackTabLayout;

    /**
     * Maps each tab tag to its tooltip title and content string resources. createTabSpec reads the
     * entry for its tag directly, so every tag added as a tab needs one here first.
     */
    private Map<String, Pair<Integer, Integer>> tabTooltips;

    /**
     * Not attached in this class; it is kept for use elsewhere in the package.
     */
    final View.OnTouchListener tabTouchListener = new TabTouchListener(this);
    /**
     * Attached only to the Create tab's layout, and only in offline mode.
     */
    private final View.OnTouchListener createTabTouchListener = new TabPressListener(this);

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        // Init DataManager
        DataManager.createOrRestore(getApplicationContext());

        ActivityTitleBar.requestNoTitle(this);
        // Must come before findViewById, which searches this layout for the tab host.
        setContentView(R.layout.rentatix_bottom_tab);

        TabHost mTabHost = (TabHost)findViewById(android.R.id.tabhost);

        Intent src = getIntent();

        // Filled before any createTabSpec call. Create and Find get entries under the same flags
        // that add their tabs, so each added tag has an entry.
        tabTooltips = new HashMap<String, Pair<Integer, Integer>>();
        tabTooltips.put("Auras", new Pair<Integer, Integer>(R.string.rentatix_auras_tab_tooltip_title,
                R.string.rentatix_auras_tab_tooltip_content));
        if (RentatixConfig.offlineMode) {
            tabTooltips.put("Create", new Pair<Integer, Integer>(R.string.rentatix_create_tab_tooltip_title,
                R.string.rentatix_create_tab_tooltip_content));
            tabTooltips.put("Me", new Pair<Integer, Integer>(R.string.rentatix_me_tab_tooltip_title,
                    R.string.rentatix_me_tab_tooltip_content));
        } else {
            // Me always has a tooltip, but its text depends on offline mode.
            tabTooltips.put("Me", new Pair<Integer, Integer>(R.string.rentatix_tooltip_myauras_following_title,
                    R.string.rentatix_tooltip_myauras_following_content));
        }
        tabTooltips.put("Track", new Pair<Integer, Integer>(R.string.rentatix_track_tab_tooltip_title,
            R.string.rentatix_track_tab_tooltip_content));
        if (RentatixConfig.sandboxMode) {
            tabTooltips.put("Find", new Pair<Integer, Integer>(R.string.rentatix_find_tab_tooltip_title,
                R.string.rentatix_find_tab_tooltip_content));
        }

        // Defaults to 0, which leaves the first tab on Auras.
        final int tabFrom = src.getIntExtra("TabFrom", 0);

        Intent browse = new Intent(this, AurasTab.class);
        browse.putExtra("TabFrom", tabFrom);
        mTabHost.addTab(createTabSpec("Auras", R.drawable.rentatix_auras_tab_bg, browse));

	    //Show create tab if in offline mode
	    if (RentatixConfig.offlineMode)
	        mTabHost.addTab(createTabSpec("Create", R.drawable.rentatix_add_aura_button, null));

        mTabHost.addTab(createTabSpec("Track", R.drawable.rentatix_featured_tab_bg, null));

	    if (RentatixConfig.sandboxMode) {
            Intent find = new Intent(this, FindTab.class);
            find.putExtra("TabFrom", tabFrom);
	        mTabHost.addTab(createTabSpec("Find", R.drawable.rentatix_find_tab_bg, find));
	    }

        Intent me = new Intent(this, MeTab.class);
        me.putExtra("TabFrom", tabFrom);
        mTabHost.addTab(createTabSpec("Me", R.drawable.rentatix_me_tab_bg, me));

        mTabHost.setOnTabChangedListener(new TabChangeListener(this));

        String firstTabTag = "Auras";
        // Uses the hundreds digit: 412 gives 4, which selects Find in sandbox mode and Auras
        // otherwise; 530 gives 5, which selects Me; any other value keeps Auras.
        switch (tabFrom / 100) {
            case 4:
                firstTabTag = RentatixConfig.sandboxMode ? "Find" : "Auras";
                break;
            case 5:
            	firstTabTag ="Me";
            	break;
        }

        // The title and help toggle are set for the chosen tab before it becomes current.
        updateTitleForTab(firstTabTag);
        bindTabHelp(firstTabTag);
        mTabHost.setCurrentTabByTag(firstTabTag);

        // hide the tab bar strip
    	TabWidget tw = mTabHost.getTabWidget();
    	
    	// Hides the strip drawn under the tab indicators.
    	tw.setStripEnabled(false);
    }
	
	@Override
	public void onResume() {
	    super.onResume();

        DataManager.createOrRestore(getApplicationContext());
        
        // createTabLayout is assigned only in offline mode, so it is only touched under the same
        // check; trackTabLayout is always set because Track is always added.
        if (RentatixConfig.offlineMode){
	        //Restore the clickability.
	        createTabLayout.setClickable(true);
	        createTabLayout.setPressed(false);
        }
    
        trackTabLayout.setClickable(true);
        trackTabLayout.setPressed(false);
    }
	
	@Override
    protected void onPause() {
        super.onPause();

        try {
		    // Dialog 0 is the progress dialog shown by finishWithTabFrom. dismissDialog throws
		    // IllegalArgumentException when it was never shown, which is the case the catch
		    // covers.
		    dismissDialog(0);    
        } catch (IllegalArgumentException e) {
            // ignore: the dialog was not shown
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        TabHost mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        // Releases each tab's indicator view through DisplayUtils after the superclass has been
        // destroyed.
        for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
            View tab = mTabHost.getTabWidget().getChildTabViewAt(i);
            DisplayUtils.releaseView(tab);
        }
    }

	@Override
	public void onBackPressed() {
	    // In aura-menu start mode, back finishes this activity with RESULT_OK instead of the
	    // default back handling.
	    if (RentatixConfig.startInAuraMenu) {
	        setResult(RESULT_OK);
	        finish();
	    } else {
	        super.onBackPressed();
	    }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    View currentFocus = getWindow().getCurrentFocus();
	    // Consumes the D-pad keys (UP through CENTER), space, enter and left shift whenever
	    // something other than a text field has focus; text fields still receive them, and nothing
	    // is consumed when no view has focus.
	    if(currentFocus != null && !(currentFocus instanceof EditText) &&
	            ((keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) ||
	            (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER ||
	            keyCode == KeyEvent.KEYCODE_SHIFT_LEFT))) {
	        // disable the D-Pad
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Auras always sets a title; Find sets one only in sandbox mode; Me shows the following title
     * online, and offline shows the user name when logged in or the Me tab name otherwise. Other
     * tags such as Track and Create leave the title unchanged.
     */
    void updateTitleForTab(String tab) {
        if (tab.equals("Auras")) {
            ActivityTitleBar.setTitleResource(this, R.string.rentatix_browse_tab_name);
    	}
    	else if (tab.equals("Find") && RentatixConfig.sandboxMode) {
            ActivityTitleBar.setTitleResource(this, R.string.rentatix_find_tab_name);
    	}
    	else if(tab.equals("Me")) {
    		if(!RentatixConfig.offlineMode){
                ActivityTitleBar.setTitleResource(this, R.string.rentatix_following_text);
    		}
    		else{ 
    		    if (DataManager.getInstance().getSessionManager().isLoggedIn()) {
    		        ActivityTitleBar.setTitleText(this, DataManager.getInstance().getSessionManager().getUserName());
    		    } else {
                    ActivityTitleBar.setTitleResource(this, R.string.rentatix_me_tab_name);
    		    }
    		}
    	}
    }

    void bindTabHelp(String tab) {
        // Each call replaces the help toggle's listener, so help follows the most recently bound
        // tab.
        ToggleButton bindHelpCallTab = (ToggleButton) findViewById(R.id.rentatix_activity_title_help);
        bindHelpCallTab.setOnCheckedChangeListener(new HelpToggleListener(this, tab));
    }
    
    public final void setActivityTitle(String title) {
        ActivityTitleBar.setTitleText(this, title);
    }
    
    public final String getActivityTitle() {
        return ActivityTitleBar.getTitleText(this);
    }
    
    public final void showTitleProgress(Activity activity) {
        // Passes both the calling activity and this host to the title bar.
        ActivityTitleBar.showProgress(activity, this);
    }
    
    public final void hideTitleProgress(Activity activity) {
        ActivityTitleBar.hideProgress(activity, this);
    }
    
    public final void resetTitleProgress(Activity activity) {
        ActivityTitleBar.release(activity, this);
    }
    
    private TabHost.TabSpec createTabSpec(String tag, int drawableId, Intent intent) {
        View tabView =
            LayoutInflater.from(getTabHost().getContext()).
                inflate(R.layout.rentatix_tab_layout, null);
        // Each tab view gets its tooltip as it is created; an unknown tag makes get return null
        // and throws here.
        TooltipManager.getInstance(this)
            .showTooltip(
                tabTooltips.get(tag).first.intValue(),
                tabTooltips.get(tag).second.intValue(),
                tabView,
                501);
        LinearLayout layout = (LinearLayout) tabView.findViewById(R.id.rentatix_tab_layout);
        layout.setBackgroundResource(drawableId);

        // The Track indicator is created unclickable and disabled; TabEnableRunnable runs 2000 ms
        // later and enables it again.
        if ("Track".equals(tag)) {
        	//disable featured tab for 2 seconds
        	trackTabLayout = (LinearLayout) tabView.findViewById(R.id.rentatix_tab_layout);
        	trackTabLayout.setClickable(false);
        	trackTabLayout.setEnabled(false);
        	
        	Runnable r = new TabEnableRunnable(this);
        	
        	Handler h = new Handler();
        	h.removeCallbacks(r);
            h.postDelayed(r, 2000);
        }
        else if (RentatixConfig.offlineMode && "Create".equals(tag)) {
            createTabLayout = (LinearLayout) tabView.findViewById(R.id.rentatix_tab_layout);
            createTabLayout.setOnTouchListener(createTabTouchListener);
        }
        // Track and Create are passed a null intent, so only Auras, Find and Me get activity
        // content here.
        return getTabHost().newTabSpec(tag).setIndicator(tabView).setContent(intent);
    }

    public final void finishWithTabFrom() {
        // Shows progress dialog 0 while finishing; onPause dismisses it.
        showDialog(0);
        
        Intent retInt = new Intent();
        putCurrentTab(retInt);
        // Result code 1 carries the TabFrom value read from the current inner activity.
        setResult(1, retInt);
        
        finish();
    }
    
    void putCurrentTab(Intent intent) {
        int result = 0;
        try {
            // Reads two levels down: the current tab activity must be a SimpleTabGroup and its
            // current activity an ItemCounter. If either cast fails or a null appears, TabFrom
            // stays 0.
            ItemCounter current = 
                (ItemCounter) ((SimpleTabGroup) getCurrentActivity()).getCurrentActivity();
            result = current.getTabFrom();
        } catch (ClassCastException e) {}
        catch (NullPointerException e) {}
        intent.putExtra("TabFrom", result);
    }
    
    /**
     * Dialog 0 is the progress dialog; any other id shows an error dialog.
     * 
     * @param dialogId int identifying the dialog to be created
     * @return the dialog for the given id
     */
    @Override
    protected Dialog onCreateDialog(int dialogId, Bundle bundle) {
        // Dialog 0 is a new progress dialog; any other id gets an error dialog built from that id.
        return (dialogId == 0) ? new RentatixProgressDialog(this) : new ErrorDialog(
            this, dialogId);
    }

}
