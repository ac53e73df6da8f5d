/*
 * Adapts the GuidePager's page list to its ViewPager, using each page's created view as the item
 * key. Views are built through createView when a position comes into range, and they are unbound
 * and removed when it leaves. When a LoginProgressPage becomes the primary item for the first
 * time, its onStart hook runs.
 */
package com.rentatix.rentatix2.views.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class GuidePagerAdapter extends PagerAdapter {
  final GuidePager pager;
  GuidePagerAdapter(final GuidePager pager) {
    this.pager = pager;
  }
  @Override
  public final int getCount() {
    return pager.pages.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the view itself as the key, so an identity comparison is enough.
    return view == object;
  }
  
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    final GuidePage page = pager.pages.get(position);

    // A null entry in pages gives a null key and adds no view.
    if(page == null) {
      return null;
    }
    
    final View view = page.createView(pager.getContext());
    pager.viewPager.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
        ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }
  
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    if(object instanceof View) {
      final GuidePage page = pager.pages.get(position);
      if(page != null) {
        // Unbinds the page as its view leaves the pager.
        page.unbindView((View)object);
      }
      container.removeView((View)object);
    } else {
      throw new IllegalStateException("FTG object not a view");
    }
  }

  @Override
  public final void setPrimaryItem(ViewGroup container, int position, Object object) {
    // ViewPager calls this repeatedly for the current item, so the started flag is set before
    // onStart to make the hook fire once per page object.
    super.setPrimaryItem(container, position, object);
    final GuidePage page = pager.pages.get(position);
    if(page != null && object instanceof View) {
      if(page instanceof LoginProgressPage) {
        LoginProgressPage progressPage = (LoginProgressPage) page;
        if(!progressPage.isStarted()) {
          progressPage.markStarted();
          progressPage.onStart();
        }
      }
    }
  }
}
