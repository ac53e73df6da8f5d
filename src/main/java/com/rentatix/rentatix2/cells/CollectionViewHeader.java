package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * View displayed at the top of the collection list.
 */
public class CollectionViewHeader extends LinearLayout {

  /**
   * Only the XML constructor exists, so this view can only be created by layout inflation.
   */
  public CollectionViewHeader(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
}
