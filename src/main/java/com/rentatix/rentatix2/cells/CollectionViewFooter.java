package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * View displayed at the end of the collection list.
 */
public class CollectionViewFooter extends LinearLayout {
  /**
   * Only the XML constructor exists, so this view can only be created by layout inflation.
   */
  public CollectionViewFooter(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
}
