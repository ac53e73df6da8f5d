package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page of the first-time guide: a type id, the layout it inflates and the image and text
 * resources its subclass binds into that layout.
 */
public abstract class GuidePage {
  protected final int layoutId;
  protected final int backgroundResId;
  protected final int foregroundResId;
  protected final int iconResId;
  protected final int titleResId;
  protected final int infoResId;

  /**
   * @param typeId 6000 simple page, 6001 login page, 6002 progress page (not kept: nothing reads it)
   */
  protected GuidePage(int typeId, int layoutId, int backgroundResId, int foregroundResId, int iconResId,
          int titleResId, int infoResId) {
    this.layoutId = layoutId;
    this.backgroundResId = backgroundResId;
    this.foregroundResId = foregroundResId;
    this.iconResId = iconResId;
    this.titleResId = titleResId;
    this.infoResId = infoResId;
  }

  /**
   * Inflates the page's layout and binds it.
   */
  public final View createView(Context context) {
    // Inflated without a parent, so the layout_ attributes of the page's root view are ignored.
    final View view = LayoutInflater.from(context).inflate(layoutId, null);
    // Bound at once, so subclasses always work on a freshly inflated layout.
    bindView(view);
    return view;
  }

  protected abstract void bindView(View view);

  /**
   * Does nothing unless a subclass overrides it.
   */
  protected void unbindView(View view) {
  }
}
