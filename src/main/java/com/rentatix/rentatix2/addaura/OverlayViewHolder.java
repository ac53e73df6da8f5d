package com.rentatix.rentatix2.addaura;

import android.widget.TextView;

/**
 * This is a simple object used for recycling the views of a list row.
 */
final class OverlayViewHolder {

  final BlinkxResultAdapter owner;

  private OverlayViewHolder(BlinkxResultAdapter owner) {
    this.owner = owner;
  }

  // Package-level entry point to the private constructor; the byte is unused.
  OverlayViewHolder(BlinkxResultAdapter owner, byte unused) {
    this(owner);
  }

  /**
   * Filled in by the adapter when a row view is first inflated, then reused so later rows skip the
   * view lookups.
   */
  URLLoadingImageView image;
  TextView primaryText;
  TextView secondaryText;
}
