/*
 * Adds one permit to the setup's semaphore; AcquirePermitTask finishes the setup only after four
 * permits have been released.
 */
package com.rentatix.rentatix.application;

final class ReleasePermitTask implements Runnable
{
   final RentatixSetup setup;
   
   ReleasePermitTask(RentatixSetup setup)
   {
      this.setup = setup;
   }
   
   @Override
   public void run()
   {
      setup.permits.release();
   }
}
