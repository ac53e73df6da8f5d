/*
 * Loads a page into the bridge's web view; WebViewBridge.loadUrl runs this on the UI thread.
 */
package com.rentatix.rentatix.application;

final class LoadUrlTask implements Runnable
{
   final WebViewBridge bridge;
   final String url;

   LoadUrlTask(WebViewBridge bridge, String url)
   {
      this.bridge = bridge;
      this.url = url;
   }

   @Override
   public void run()
   {
      bridge.webView.loadPage(url);
   }
   
}
