package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Augmentation$CTAEvent extends InterfaceBase {
   public Augmentation$CTAEvent[] subEvents;
   public String type;
   public String value;

   public Augmentation$CTAEvent(String type, String value)
      throws InstantiationException
   {
      this.type = type;
      this.value = value;
      this.subEvents = null;
      // a "random" event carries a JSON array of sub-events as its value
      if("random".equals(type)) {
         try {
            JSONArray array = new JSONArray(this.value);
            this.subEvents = new Augmentation$CTAEvent[array.length()];

            for(int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                this.subEvents[i] = new Augmentation$CTAEvent(jsonObject.getString("type"), jsonObject.getString("value"));
            }
         } catch (JSONException e) {
            throw new InstantiationException(e.getMessage());
         }
      }

   }
}
