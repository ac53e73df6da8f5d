/*
 * Drives the two-page search screen. Page 0 is the keyword result list. Page 1 is a
 * LocationSearchActivity that is started inside the given ActivityGroup and added to the
 * CyclicViewFlipper. One SearchResultsCallbacks panel is kept per page, and startSearch and
 * updateEmptyState go to whichever one is active. onViewChanged picks the page, onPageScrolled
 * swaps the search box text between pages and slides the options panel by 30 dp, and a posted
 * runnable then sets the panel's final margin. clearResults drops the ActivityGroup, and
 * setActivity passes a new one to the controller and both panels.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.PageChangeListener;

public final class SearchController
  implements SearchResultsCallbacks, PageChangeListener
{
  final LinearLayout header;
  final LinearLayout panel;
  final CyclicViewFlipper flipper;
  final ToggleButton toggle;
  /**
   * Created once and reused for every slide; each one posts the runnable that sets the panel's
   * final margin.
   */
  private final Animation.AnimationListener slideInListener = new SearchSlideInListener(this);
  private final Animation.AnimationListener slideOutListener = new SearchSlideOutListener(this);
  private final TextView statusText;
  private final EditText searchBox;
  private SearchResultsCallbacks keywordPanel;
  private SearchResultsCallbacks locationPanel;
  private SearchResultsCallbacks activePanel;
  private String keywordText;
  private String locationText;
  /**
   * Root view of the started LocationSearchActivity; it stays null if startActivity returns no
   * window, and the location panel is then built with null.
   */
  private View decorView;
  ActivityGroup activityGroup;
  private final RentatixBasicListView listView;

  @Override
  public final void startSearch()
  {
    this.activePanel.startSearch();
  }

  public SearchController(CyclicViewFlipper flipper, EditText searchBox, ActivityGroup activityGroup, boolean showLocation, LinearLayout panel, LinearLayout header, ToggleButton toggle, TextView statusText)
  {
    this.flipper = flipper;
    this.searchBox = searchBox;
    this.panel = panel;
    this.header = header;
    this.toggle = toggle;
    this.statusText = statusText;
    this.activityGroup = activityGroup;
    this.listView = ((RentatixBasicListView)flipper.findViewById(R.id.rentatix_searchListView));
    this.flipper.setFlipListener(this);
    this.flipper.setAnimationDuration(500);
    Intent intent = new Intent(this.activityGroup.getParent(), LocationSearchActivity.class);
    // onViewChanged later finds this same activity by the id bylocationactivity, to wait for its
    // map.
    Window window = this.activityGroup.getLocalActivityManager().startActivity("bylocationactivity", intent);
    if (window != null)
    {
      this.decorView = window.getDecorView();
      this.flipper.addView(window.getDecorView());
    }
    this.locationPanel = new LocationSearchHandler(this.decorView, this.searchBox, this.activityGroup);
    this.keywordPanel = new SearchResultsAdapter(this.listView, this.searchBox, this.panel, this.statusText, this.activityGroup);
    this.activePanel = showLocation ? this.locationPanel : this.keywordPanel;
    // Starting on the location page skips the flip animation.
    if (showLocation)
      this.flipper.flipWithoutAnimation();
  }

  public final void onViewChanged(String viewName)
  {
    if ("findbylocationview".equals(viewName))
    {
      // If the location page is already shown, only the toggle is unlocked. Otherwise the flip
      // waits until the map is ready, and onPageSettled later clears the loading status set here.
      if (this.flipper.getCurrentIndex() == 1)
        this.toggle.setClickable(true);
      else
      {
        this.activePanel = this.locationPanel;
        this.statusText.setText(R.string.rentatix_search_map_loading);
        ((FindActivity)this.activityGroup).setProgressVisible(true);
        ((LocationSearchActivity)this.activityGroup.getLocalActivityManager().getActivity("bylocationactivity")).runWhenMapReady(new FlipperShowLocationRunnable(this));
      }
    }
    else if (this.flipper.getCurrentIndex() == 0)
      this.toggle.setClickable(true);
    else
    {
      // Any other view name means the keyword page, so its panel becomes active before the flip
      // back to page 0.
      this.activePanel = this.keywordPanel;
      this.flipper.flipTo(0);
    }
  }

  @Override
  public final void onPageScrolled(int page)
  {
    switch (page)
    {
    case 0:
      // page is the page arrived at. The two fields are named crosswise (keywordText holds the
      // location page's query), so each page still gets its own query back.
      this.keywordText = this.searchBox.getText().toString();
      this.keywordPanel.updateEmptyState();
      this.searchBox.setText(this.locationText);
      this.searchBox.setHint(R.string.rentatix_searchTextViewHint);
      slidePanel(true);
      break;
    case 1:
      // Saves the keyword page's query and puts back the location page's before sliding the panel
      // up.
      this.locationText = this.searchBox.getText().toString();
      this.searchBox.setText(this.keywordText);
      this.searchBox.setHint(R.string.rentatix_searchTextViewHint_location);
      slidePanel(false);
      break;
    default:
      break;
    }
  }

  private void slidePanel(boolean slideIn)
  {
    TranslateAnimation animation;
    // Slide out moves the panel 30 dp up and slide in moves it 30 dp down. setFillAfter holds the
    // end position until the listener's runnable sets the matching margin and clears the
    // animation.
    if (!slideIn)
    {
      animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -DisplayUtils.dpToPx(this.activityGroup.getResources(), 30));
      animation.setAnimationListener(this.slideOutListener);
    }
    else
    {
      animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DisplayUtils.dpToPx(this.activityGroup.getResources(), 30));
      animation.setAnimationListener(this.slideInListener);
    }
    animation.setDuration(300L);
    animation.setFillAfter(true);
    this.panel.startAnimation(animation);
  }

  @Override
  public final void onPageSettled(int page)
  {
    switch (page)
    {
    case 1:
      // Page 1 settling ends the map-loading state set in onViewChanged: the status text is
      // cleared and progress is hidden.
      this.statusText.setText(null);
      ((FindActivity)this.activityGroup).setProgressVisible(false);
      break;
    default:
      break;
    }
  }

  @Override
  public final void clearResults()
  {
    this.keywordPanel.clearResults();
    this.locationPanel.clearResults();
    // activityGroup stays null until setActivity passes a new one, which setActivity also hands to
    // both panels.
    this.activityGroup = null;
  }

  @Override
  public final void updateEmptyState()
  {
    this.activePanel.updateEmptyState();
  }

  @Override
  public final void setActivity(ActivityGroup activityGroup)
  {
    this.activityGroup = activityGroup;
    this.keywordPanel.setActivity(this.activityGroup);
    this.locationPanel.setActivity(this.activityGroup);
  }
}
