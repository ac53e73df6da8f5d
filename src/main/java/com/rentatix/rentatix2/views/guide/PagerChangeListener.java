/*
 * Forwards scroll and selection events from the guide's ViewPager to the indicator row, and
 * enforces the furthest progress page reached.
 */
package com.rentatix.rentatix2.views.guide;

import android.support.v4.view.ViewPager;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final GuidePager pager;
    PagerChangeListener(final GuidePager pager) {
      this.pager = pager;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
        //Empty block
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, 
        int positionOffsetPixels) {
        pager.blipsView.setScrollProgress(position, positionOffset);
    }

    // Keeps the user from paging back past the last progress page reached.
    @Override
    public final void onPageSelected(int position) {
      pager.blipsView.selectBlip(position);
      // For example, with a progress page at index 3 already reached, swiping to page 2 jumps back
      // to 3; that new selection is not below the limit, so it goes through.
      if(position < pager.maxUnlockedPage) {
        pager.viewPager.setCurrentItem(pager.maxUnlockedPage, true);
      } else if((pager.progressPageMask & 1 << position) != 0) {
        //mark progress
        pager.maxUnlockedPage = position;
      }
    }  
  }
