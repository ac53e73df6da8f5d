package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

public class Augmentation$CTATrigger extends InterfaceBase {
   public String type;
   public String value;

   public Augmentation$CTATrigger(String type, String value) {
      this.type = type;
      this.value = value;
   }
}
