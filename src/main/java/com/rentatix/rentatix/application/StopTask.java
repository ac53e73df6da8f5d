/*
 * Resets the bridge's web view; WebViewBridge.doStop runs this on the UI thread.
 */
package com.rentatix.rentatix.application;

final class StopTask implements Runnable
{
   final WebViewBridge bridge;
   
   StopTask(WebViewBridge bridge)
   {
      this.bridge = bridge;
   }

   @Override
   public void run()
   {
      bridge.webView.reset();
   }
}
