/*
 * Holds two lookup tables that turn an enum constant's ordinal into a small case number for switch
 * statements. ObservableAuraType maps TYPE_MY to 1 and TYPE_SHARED to 2, and TrackingState maps
 * TRACKING, TRACKING_FULLSCREEN and NON_TRACKING_INFO_PANE to 1, 2 and 3.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.trackingar.TrackingState;

final class TrackingSwitchMap
{
  /**
   * Each array is sized by its enum's constant count, so every ordinal has a slot, and any
   * unassigned slot keeps 0, which matches no case.
   */
  static final int[] $SwitchMap$com$rentatix$rentatix$interfaces$DownloadObserverCallback$ObservableAuraType = new int[DownloadObserverCallback.ObservableAuraType.values().length];
  static final int[] $SwitchMap$com$rentatix$rentatix$trackingar$TrackingState;

  static
  {
    // Each assignment sits in its own try, so a constant absent from the enum at run time leaves
    // its slot at 0 instead of failing class initialization.
    try
    {
      $SwitchMap$com$rentatix$rentatix$interfaces$DownloadObserverCallback$ObservableAuraType[DownloadObserverCallback.ObservableAuraType.TYPE_MY.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      $SwitchMap$com$rentatix$rentatix$interfaces$DownloadObserverCallback$ObservableAuraType[DownloadObserverCallback.ObservableAuraType.TYPE_SHARED.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    $SwitchMap$com$rentatix$rentatix$trackingar$TrackingState = new int[TrackingState.values().length];
    try
    {
      $SwitchMap$com$rentatix$rentatix$trackingar$TrackingState[TrackingState.TRACKING.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      $SwitchMap$com$rentatix$rentatix$trackingar$TrackingState[TrackingState.TRACKING_FULLSCREEN.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      $SwitchMap$com$rentatix$rentatix$trackingar$TrackingState[TrackingState.NON_TRACKING_INFO_PANE.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored)
    {
    }
  }
}
