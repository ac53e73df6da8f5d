/*
 * Mapper target for the /aura/byChannel reply, whose results list holds the mapped auras.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class ChannelAurasResponse extends InterfaceBase {
  public List<Aura> results;

  private ChannelAurasResponse() {}
}
