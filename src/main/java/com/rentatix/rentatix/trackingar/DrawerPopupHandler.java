/*
 * Changes the main activity's tracking state when the sliding drawer popup opens or closes. Each
 * change runs on the UI thread as a ShowInfoPaneTask or HideInfoPaneTask, which reads the activity
 * back from this handler.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix2.views.popup.PopupStateController;
import com.rentatix.rentatix2.views.popup.SlidingDrawer;
import com.rentatix.rentatix2.views.popup.WebviewPopup;

final class DrawerPopupHandler extends PopupStateController
{
    final MainActivity activity;

    DrawerPopupHandler(MainActivity activity, SlidingDrawer drawer, WebviewPopup popup)
    {
        super(drawer,popup);
        this.activity = activity;
    }

    @Override
    protected final void onOpened()
    {
        activity.runOnUiThread(new ShowInfoPaneTask(this));
    }

    @Override
    protected final void onClosed()
    {
        activity.runOnUiThread(new HideInfoPaneTask(this));
    }
}
