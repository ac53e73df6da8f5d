package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

/**
 * A special thread for tracking and animating.
 */
final class TrackerThread extends Thread
{
   /**
    * Created and started by AsyncTracker, whose constructor spins until run has set trackerHandler.
    */
   TrackerThread(AsyncTracker owner, String name)
   {
      super(name);
      this.owner = owner;
   }

   final AsyncTracker owner;

   /**
    * This method runs on the new thread, it sets up the handlers and loops forever.
    */
   @Override
   public final void run()
   {
      // prepare must come before new Handler(), which binds to this thread's looper.
      Looper.prepare();

      // save the handler in AsyncTracker so it knows where to send commands
      owner.trackerHandler = new Handler();

      // Blocks here until AsyncTracker.destroy quits this looper.
      Looper.loop(); // loop forever
   }
   
}
