/*
 * Mapper target for the /user/edit reply; the JSON field ok maps to isOk.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

class UserEditResponse extends InterfaceBase {
  @JsonProperty("ok")
  public Boolean isOk;

  private UserEditResponse() {}
}
