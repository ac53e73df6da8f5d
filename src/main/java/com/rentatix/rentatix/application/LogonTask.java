/*
 * Starts the automatic logon for the setup. If DataManager has no session manager, the setup fails
 * with code 2 and DataManager is shut down.
 */
package com.rentatix.rentatix.application;

final class LogonTask implements Runnable
{
   final RentatixSetup setup;

   LogonTask(RentatixSetup setup)
   {
      this.setup = setup;
      
   }

   @Override
   public void run()
   {
      if (DataManager.getInstance().getSessionManager() == null)
      {
         setup.postLoadFail(2);
         if (DataManager.getInstance() != null)
            DataManager.getInstance().shutdown();
      }
      else
      {
         // the logon result arrives through the setup's listener
         setup.dataManager.getSessionManager().addLogonListener(setup.logonEvents);
         // The listener is added before autoLogon is called, so a result reported from the logon
         // still reaches setup.logonEvents.
         setup.dataManager.getSessionManager().autoLogon();
      }

   }
}
