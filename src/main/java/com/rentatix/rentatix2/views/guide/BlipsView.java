/*
 * Draws a row of five page indicators whose fill follows the guide pager's scroll position. The
 * pager's change listener calls setScrollProgress while a swipe is in motion and selectBlip once a
 * page settles, and each call sets a progress from 0 to 1 on the indicators.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.rentatix.rentatix2.grid.DisplayUtils;

public class BlipsView extends LinearLayout
{
  private final static int POSTS = 5;
  private final Blip[] blips = new Blip[POSTS];
  private int blipSize;
  
  public BlipsView(Context context) {
    super(context);
    init();
  }
  
  public BlipsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public BlipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Each indicator is 40 dp plus a 10 dp border, so 50 dp square, and every one after the first is
   * preceded by a 20 dp spacer; the first starts full to mark page zero and gets no overshoot
   * interpolator.
   */
  private void init() {
    blipSize = (int) DisplayUtils.dpToPx(getResources(), 40);
    setOrientation(HORIZONTAL);
    int border = (int) DisplayUtils.dpToPx(getResources(), 10);
    blips[0] = new Blip(getContext(), 0, border);
    blips[0].setProgress(1.0f);
    addView(blips[0], new LinearLayout.LayoutParams(blipSize + border, blipSize + border, 0));
    for(int i=1; i < POSTS; i++) {
      addView(new View(getContext()), new LinearLayout.LayoutParams(blipSize / 2,
          ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
      blips[i] = new Blip(getContext(), i, border);
      blips[i].setInterpolator(new OvershootInterpolator());
      addView(blips[i], new LinearLayout.LayoutParams(blipSize + border, blipSize + border, 0));
    }
  }

  /**
   * Splits the fill between the page being left and the next one; for position 1 and offset 0.25,
   * indicator 1 gets 0.75 and indicator 2 gets 0.25, and positions of five or more change nothing.
   */
  public final void setScrollProgress(int position, float positionOffset) {
    if(blips.length > position) {
      blips[position].setProgress(1.0f - positionOffset);
      if(blips.length > position+1) {
        blips[position+1].setProgress(positionOffset);
      }
    }
  }

  /**
   * A position outside 0 to 4 empties all five indicators.
   */
  public final void selectBlip(int position) {
    for(int i=0; i < blips.length; i++) {
      blips[i].setProgress(position == i ? 1.0f : 0.0f);
    }
  }
}
