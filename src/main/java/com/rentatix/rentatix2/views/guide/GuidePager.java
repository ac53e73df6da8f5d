/*
 * Hosts the first-time guide: a ViewPager fills the layout, with a row of page indicators at its
 * bottom centre. Pages are appended through addPage and served by GuidePagerAdapter.
 * PagerChangeListener moves the indicators and uses maxUnlockedPage and progressPageMask to stop
 * the user paging back past a progress page once it has been reached.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix2.grid.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePager extends RelativeLayout
{
  /**
   * Index of the furthest progress page selected so far; PagerChangeListener snaps any earlier
   * selection forward to it.
   */
  int maxUnlockedPage = 0;
  /**
   * Bit i is set when page i is a LoginProgressPage; for example a progress page added when three
   * pages already exist sets bit value 8.
   */
  int progressPageMask;
 
  final List<GuidePage> pages = new ArrayList<GuidePage>();
  
  private final ViewPager.OnPageChangeListener pageChangeListener = new PagerChangeListener(this);
  private final PagerAdapter adapter = new GuidePagerAdapter(this);

  ViewPager viewPager = new ViewPager(getContext());
  BlipsView blipsView;
  
  public GuidePager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
        ViewGroup.LayoutParams.MATCH_PARENT));
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(pageChangeListener);
    blipsView = new BlipsView(getContext());
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        (int) DisplayUtils.dpToPx(getResources(), 50));
    params.addRule(ALIGN_PARENT_BOTTOM);
    params.addRule(CENTER_HORIZONTAL);
    addView(blipsView, params);
  }

  public final void addPage(GuidePage page) {
    if(page instanceof LoginProgressPage) {
      // The mask is updated before the add, since only at this point is pages.size() the new
      // page's index.
      progressPageMask |= 1 << pages.size();
    }
    pages.add(page);
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Scrolls smoothly to the final page; PagerChangeListener then records that page if it is a
   * progress page.
   */
  public final void goToLastPage() {
    viewPager.setCurrentItem(pages.size()-1, true);
  }
}
