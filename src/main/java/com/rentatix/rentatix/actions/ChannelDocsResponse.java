/*
 * Mapper target for the /aura/byChannel reply as requested by ChannelDocsAction. Each entry is
 * kept as a BasicCouchObject.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class ChannelDocsResponse extends InterfaceBase {
  public List<BasicCouchObject> results;

  private ChannelDocsResponse() {}
}
