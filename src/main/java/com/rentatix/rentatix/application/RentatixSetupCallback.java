package com.rentatix.rentatix.application;

/**
 * Told the outcome of DataManager.setup: loaded, a warning that lets setup go on, or a failure
 * code that ends it.
 */
public interface RentatixSetupCallback
{
   void onLoaded();

   /**
    * A warning does not end setup, so later callbacks may still follow.
    */
   void onLoadWarning(int warningCode);

   /**
    * A failure ends setup, so onLoaded is not called after it.
    */
   void onLoadFail(int errorCode);
}
