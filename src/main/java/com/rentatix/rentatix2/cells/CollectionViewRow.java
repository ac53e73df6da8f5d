package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.ThumbnailCellView;

/**
 * A row view that holds item views in its items layout.
 */
public class CollectionViewRow extends LinearLayout {

  private LinearLayout itemsLayout;

  public CollectionViewRow(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public final LinearLayout getItemsLayout() {
    return itemsLayout;
  }

  @Override
  protected void onFinishInflate() {
    // itemsLayout is null until inflation finishes, so addItem and refreshChildren must not be
    // called before then.
    itemsLayout = (LinearLayout) findViewById(R.id.rentatix_itemsLayout);
  }

  public final void addItem(final View itemView) {
    itemsLayout.addView(itemView);
  }

  /**
   * Only ThumbnailCellView children are released; any other child views are left as they are.
   */
  public final void refreshChildren() {
    for (int i = 0; i < itemsLayout.getChildCount(); i++) {
      if (itemsLayout.getChildAt(i) instanceof ThumbnailCellView) {
        ((ThumbnailCellView) itemsLayout.getChildAt(i)).release();
      }
    }
  }
}
