/*
 * Binds a plain informational guide page. It fills the background, foreground, title, info text
 * and icon views of its layout from the resource ids given to the constructor, reading them back
 * from the superclass fields.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class SimpleGuidePage extends GuidePage {
  public final static int layoutId = R.layout.rentatix_ftg_page;
  public SimpleGuidePage(int backgroundResId, int foregroundResId, int iconResId, int titleResId,
          int infoResId) {
    super(6000, layoutId, backgroundResId, foregroundResId, iconResId, titleResId, infoResId);
  }

  @Override
  protected final void bindView(View view) {
    final ImageView backgroundImage = (ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage);
    backgroundImage.setImageResource(backgroundResId);
    
    final ImageView foregroundImage = (ImageView) view.findViewById(R.id.rentatix_ftg_page_foregroundImage);
    foregroundImage.setImageResource(foregroundResId);
    
    final TextView titleText = (TextView) view.findViewById(R.id.rentatix_ftg_titleText);
    titleText.setText(titleResId);
    
    final TextView infoText = (TextView) view.findViewById(R.id.rentatix_ftg_infoText);
    infoText.setText(infoResId);
    
    final ImageView iconImage = (ImageView) view.findViewById(R.id.rentatix_ftg_iconImage);
    iconImage.setImageResource(iconResId);
  }
}
