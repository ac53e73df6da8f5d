/*
 * Forwards a detection request to the DataManager singleton. An UnsupportedOperationException from
 * that call is caught and the request is dropped.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

public class RequestHandler
{
  private static final Logger detectionLog = new Logger("ServerDetectionRequestHandler");

  public void onDetectionRequested(int[] pixels, int width, int height)
  {
    try
    {
      DataManager.getInstance().requestServerDetection();
      return;
    }
    catch (UnsupportedOperationException e)
    {
      // server detection is not available; the request is ignored
    }
  }
}
