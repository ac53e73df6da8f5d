package com.rentatix.rentatix;

/**
 * The signed-in user as the session manager knows it: name, e-mail and whether logged on.
 */
public final class ServiceLocator
{
   public final String username;
   public final String email;
   public final boolean loggedOn;

   /**
    * All fields are final, so a change of user or logon state needs a new instance.
    */
   public ServiceLocator(String username, String email, boolean loggedOn)
   {
      this.username = username;
      this.email = email;
      this.loggedOn = loggedOn;
   }
}
