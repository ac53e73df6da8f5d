package com.rentatix.rentatix.application;

/**
 * Waits until all four permits have been released, then finishes the setup.
 * An interruption aborts the setup instead.
 */
final class AcquirePermitTask implements Runnable
{
   final RentatixSetup setup;

   AcquirePermitTask(RentatixSetup setup)
   {
      this.setup = setup;
   }


   @Override
   public void run()
   {
      try
      {
         // Blocks until four permits are released. If fewer ever arrive, it waits indefinitely.
         setup.permits.acquire(4);
         setup.finishSetup();
      }
      catch (InterruptedException e)
      {
         // An interrupt fails the setup with code 7 and shuts down the DataManager.
         setup.postLoadFail(7);
         if (DataManager.getInstance() != null)
            DataManager.getInstance().shutdown();
      }

   }


}
