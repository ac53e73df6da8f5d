package com.rentatix.rentatix.application;

import android.app.Activity;

import com.rentatix.rentatix.ui.TranslatedWebView;

/**
 * This class bridges the native application code and a TranslatedWebView.
 */
public final class WebViewBridge
{
   /**
    * Bridge between native calls and a TranslatedWebView. Every method is a no-op or returns a
    * default until setWebView supplies a non-null view.
    */
   private static final Logger LOG = new Logger("WebViewEventHandler");

   // the web view that we run the animation on
   TranslatedWebView webView = null;
   
   // we need an activity to run processes on the UI thread
   Activity activity;
   
   /**
    * Sets the TranslatedWebView to use.
    * If this method has not been called yet, or it has value null, 
    * then any method sending commands will simply have no effect.  
    * @param webView The TranslatedWebView after it has been set up. 
    */
   public final void setWebView(TranslatedWebView webView, Activity activity)
   {
      // Both are set together because the UI-thread tasks need the activity whenever webView is
      // non-null.
      this.webView = webView;
      this.activity = activity;
   }

   /**
    * Safely loades a new url.
    * @param pageName the name to load
    */
   public final void loadUrl(String pageName)
   {
      // Page loads, start, stop and gestures are posted to the UI thread. The tasks read
      // bridge.webView again when they run, not the value checked here.
      if (webView != null)
         activity.runOnUiThread(new LoadUrlTask(this, pageName) );
   }

   /**
    * Sets the calibrations.
    * @param topLeftX Position of the top-left X corner. 
    * @param topLeftY Position of the top-left Y corner. 
    * @param topRightX Position of the top-right X corner. 
    * @param topRightY Position of the top-right Y corner. 
    */
   public final void setAnchorValues(float topLeftX, float topLeftY, float topRightX, float topRightY)
   {
      // Called directly on the calling thread, not posted to the UI thread.
      if (webView != null)
         webView.setCalibration(topLeftX, topLeftY, topRightX, topRightY);
   }
 
   /**
    * Passes the transform matrix on to the web view.
    * @param cornerMatrix the screen coordinates of the image, flattened into an array
    * @param transparency the translucency of the image (not used)
    */
   public final void setTransformMatrixAndAlpha(float[] cornerMatrix, double transparency)
   {
      // The transparency argument is dropped. Only the corner matrix reaches the view, and this
      // call is also not posted to the UI thread.
      if (webView != null)
         webView.applyMatrixValues(cornerMatrix);
   }
 
   /**
    * Starts the interaction.
    */
   public final void doStart()
   {
      if (webView != null)
         activity.runOnUiThread(new StartTask(this) );
   }

   /**
    * Stops the interaction.
    */
   public final void doStop()
   {
      if (webView != null)
         activity.runOnUiThread(new StopTask(this) );
   }

   /**
    * Passes gesture events to the TranslatedWebView.
    * @param anchorXPercentage As anchor X percentage (0-1)
    * @param anchorYPercentage As anchor Y percentage (0-1)
    * @param eventType The gesture type
    * @param gestureData The gesture data
    * @param recognizerId The recognizer id (not passed on to the web view)
    */
   public final void passThroughGestureEvents(float anchorXPercentage, float anchorYPercentage, String eventType, String gestureData, int recognizerId)
   {
      // recognizerId is kept by GestureTask but never passed on to the view.
      if (webView != null)
         activity.runOnUiThread(new GestureTask(this, anchorXPercentage, anchorYPercentage, eventType, gestureData, recognizerId) );
   }

   /**
    * Gets a property from the javascript in the webview
    * @param propertyName The name of the property to get.
    * @return the value of the property, assumed to be a float
    */
   public final float getFloatFromJavascript(String propertyName)
   {
      if (webView == null)
      {
         // Returns 0 when no view is set, which cannot be told apart from a real 0 value.
         return 0;
      }
      return webView.getWindowProperty(propertyName);
   }
   
   /**
    * Indicates if the webview has super class initialized
    * @return true if initialized, otherwise false.
    */
   public final boolean isReady()
   {
      // Called directly, not on the UI thread.
      if (webView == null)
      {
         return false;
      }
      return webView.isContentReady();
   }
   
   /**
    * Indicates if the webview has finished loading the content
    * @return true if the webview is ready, otherwise false.
    */
   public final boolean isLoaded()
   {
      if (webView == null)
      {
         return false;
      }
      return webView.hasShownContent();
   }
}// WebViewBridge
