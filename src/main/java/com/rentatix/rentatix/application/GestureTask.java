/*
 * Forwards one gesture event to the bridge's web view. WebViewBridge.passThroughGestureEvents
 * hands this task to runOnUiThread.
 */
package com.rentatix.rentatix.application;

final class GestureTask implements Runnable
{
   final WebViewBridge bridge;
   final float anchorX;
   final float anchorY;
   final String eventType;
   final String eventData;
   final int recognizerID;

   GestureTask(WebViewBridge bridge, float anchorXPercentage, float anchorYPercentage, String eventType, String gestureData, int recognizerId)
   {
      this.bridge = bridge;
      this.anchorX = anchorXPercentage;
      this.anchorY = anchorYPercentage;
      this.eventType = eventType;
      this.eventData = gestureData;
      this.recognizerID = recognizerId;
   }

   @Override
   public void run()
   {
      // The bridge's webView field is read when run executes, not when the task was made, so the
      // event reaches whichever view is set at that moment.
      bridge.webView.simulateTouch(anchorX, anchorY, eventType, eventData);
   }
   
}
