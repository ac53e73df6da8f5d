package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

/**
 * A special thread for image processing.
 */
final class UseImageThread extends Thread
{
   /**
    * The thread is created by AsyncTracker, which then waits for this thread's handler as well as
    * the tracker's.
    */
   UseImageThread(AsyncTracker owner, String name)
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
      // A Looper must be prepared before a Handler is created on this thread. The Handler binds to
      // the current thread's looper.
      Looper.prepare();

      // save the handler in AsyncTracker so it knows where to send commands
      owner.imageHandler = new Handler();

      // Blocks here until AsyncTracker.destroy quits this looper.
      Looper.loop(); // loop forever
   }   
}
