/*
 * RentatixSetup.startSetup posts this to the main handler when a new callback replaces one that
 * was still set; it tells the replaced callback that loading failed, with code 7.
 */
package com.rentatix.rentatix.application;

final class CallbackFailTask implements Runnable
{
   final RentatixSetup setup;
   final RentatixSetupCallback callback;
   
   
   CallbackFailTask(RentatixSetup setup,
         RentatixSetupCallback callback)
   {
      this.setup = setup;
      this.callback = callback;
   }


   @Override
   public void run()
   {
      // the earlier callback is told that loading failed
      callback.onLoadFail(7);
   }

}
