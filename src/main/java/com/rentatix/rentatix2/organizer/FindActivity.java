/*
 * Runs the search screen inside an ActivityGroup. onCreate wires the search box, flipper, filter
 * bar and mode toggle into a SearchController, and takes the toggle's first state from the TabFrom
 * extra. onPause clears the controller's results, and onResume hands it this activity again and
 * refreshes the result list's adapter. A short tap on the search box hides the soft keyboard, and
 * getTabFrom encodes the toggle state back into a TabFrom-style number.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;

/**
 * Activity showing search controls and search results
 */
public class FindActivity extends ActivityGroup implements ItemCounter {

    /**
     * Created in onCreate; onPause and onResume call it without a null check, so they rely on
     * onCreate having run.
     */
    SearchController findController; // controls searching and displaying
    // results
    
    private final boolean restored;
    // views for the search activity
    private EditText searchBox;
    /**
     * Hidden in onCreate and shown only through setProgressVisible.
     */
    private ProgressBar progressBar;
    
    // the view flipper that switches between control panel and results
    private CyclicViewFlipper flipper;

    /**
     * Its checked state is what getTabFrom reports.
     */
    ToggleButton modeToggle;
    
    /*
     * time of the last touch down event, used to detect a single tap on a view
     */
    private long touchDownTime;
  
    public FindActivity() {
		super();
		restored = false;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the shared DataManager before any view or controller uses it; onResume does the
        // same again.
        DataManager.createOrRestore(getApplicationContext());

        setContentView(R.layout.rentatix_activity_find);

        searchBox = (EditText) findViewById(R.id.rentatix_findTextView);
        TextView informationMessage = (TextView) findViewById(R.id.rentatix_find_information_message);
        flipper = (CyclicViewFlipper) this.findViewById(R.id.find_activity_flipper);

        // Only the last two digits matter: 420 gives 20, which starts in the checked mode, 410
        // gives 10, and a missing extra gives 0. Both of the last two start unchecked.
        int intentView = this.getIntent().getIntExtra("TabFrom", 0) % 100;
        
        LinearLayout grid_superlayout = (LinearLayout)findViewById(R.id.rentatix_find_grid_superlayout);
        LinearLayout filter_bar = (LinearLayout)findViewById(R.id.rentatix_find_filter_bar);
        modeToggle = (ToggleButton)findViewById(R.id.rentatix_find_mode_toggle);		
        
        
        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_tooltip_find_mapbutton_title, R.string.rentatix_tooltip_find_mapbutton_content, modeToggle, 502);
       
        
        findController = new SearchController(flipper, searchBox, 
        		this, (intentView == 20), grid_superlayout, filter_bar, modeToggle, informationMessage);
        searchBox.setOnKeyListener(new FindEnterKeyListener(this));
        
    	modeToggle.setVisibility(View.VISIBLE);	

    	// The initial state is set before the listener is attached on the next line, so it does
    	// not trigger FindModeCheckListener.
    	modeToggle.setChecked(intentView == 20);

    	modeToggle.setOnCheckedChangeListener(new FindModeCheckListener(this));

        progressBar = (ProgressBar) FindActivity.this
                .findViewById(R.id.rentatix_find_progress_bar);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Results are cleared every time the activity leaves the foreground.
        findController.clearResults();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataManager.createOrRestore(getApplicationContext());
        
        findController.setActivity(this);
        // The list adapter is refreshed only if the flipper exists and currently contains the
        // result list. The cast assumes the adapter is a BaseAdapter.
        if (flipper != null && flipper.findViewById(R.id.rentatix_searchListView) != null) {
        	((BaseAdapter)((RentatixBasicListView)flipper.findViewById(R.id.rentatix_searchListView)).getAdapter()).notifyDataSetChanged();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 if(keyCode == KeyEvent.KEYCODE_BACK){
          // Inside a tab group, the back key goes to the parent activity; a standalone activity
          // handles it itself.
          if (this.getParent() != null) {
        	  return this.getParent().onKeyDown(keyCode, event);
          } else {
        	  return super.onKeyDown(keyCode, event);
          }

    	 }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	switch(ev.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		touchDownTime = SystemClock.elapsedRealtime();
    		break;
    		
    	case MotionEvent.ACTION_UP:
    		long touchUpTime = SystemClock.elapsedRealtime();
    		
    		// For example, a 120 ms press counts as a tap and may hide the keyboard, while a 200
    		// ms press does not.
    		if (touchUpTime - touchDownTime <= 150L) {
    			
    			if (DisplayUtils.isTouchOn(ev, searchBox)) {
    				hideKeyboard();
    			}
    		}
    		break;
    	}

        // The event is always passed on, so views still receive the taps that hide the keyboard.
        return super.dispatchTouchEvent(ev);    	
    }
    
    private void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    	View view = getCurrentFocus();
    	// The keyboard is hidden only when some view has focus, because its window token is
    	// needed.
    	if (view != null) {
    		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }

    public final void setProgressVisible(boolean visible) {
        // The keyboard is hidden on every call, whether the bar is being shown or hidden.
        hideKeyboard();
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	/** {@inheritDoc} */
	@Override
	protected Dialog onCreateDialog(int id) {
    	if (id == R.string.rentatix_networkError) {
    		// The network error keeps its own message; any other id gets the generic error dialog.
    		// Both use the parent activity as context.
    		return new ErrorDialog(getParent(), id);
    	}
    	else {
			return new ErrorDialog(getParent(), R.string.rentatix_error_dialog);
    	}
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getTabFrom() {
		// Gives 420 when checked and 410 otherwise. onCreate's modulo by 100 turns these back into
		// 20 and 10.
		int pageNo = (modeToggle.isChecked()) ? 20 : 10;
		
		return pageNo + 400;
	}

	
	
}
