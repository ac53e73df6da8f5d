package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

public class Augmentation$WorldCTA extends InterfaceBase {
   public Augmentation$CTAEvent event;
   public Augmentation$CTATrigger trigger;

   public Augmentation$WorldCTA(@JsonProperty("trigger") String trigger, @JsonProperty("type") String type, @JsonProperty("value") String value, @JsonProperty("triggerValue") String triggerValue) throws InstantiationException {
      // The JSON field "trigger" holds the trigger type and "triggerValue" holds its value. "type"
      // and "value" describe the event.
      this.trigger = new Augmentation$CTATrigger(trigger, triggerValue);
      this.event = new Augmentation$CTAEvent(type, value);
   }
}
