package com.rentatix.rentatix.application;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The result of AugmentationCountsAction: which overlay categories hold any overlays. Read from
 * the "augType" object of /augmentation/counts, which counts overlays by type name
 * (matched to AugmentationType without regard to case, as AugmentationType.fromName does).
 */
public final class DataManagerResult
{
   private final boolean images;
   private final boolean animations;
   private final boolean models3d;

   public DataManagerResult(JSONObject augType)
   {
      images = count(augType, AugmentationType.Image) > 0;
      animations = count(augType, AugmentationType.Animation) > 0;
      // The three model types are summed. For example, 0 static, 2 animated and 0 AGF give true.
      models3d = count(augType, AugmentationType.StaticModel) + count(augType, AugmentationType.AnimatedModel)
            + count(augType, AugmentationType.ModelAGF) > 0;
   }

   private static int count(JSONObject augType, AugmentationType type)
   {
      int count = 0;
      // A null augType yields 0 for every type, so all three flags are false.
      for (Iterator<String> names = augType == null ? null : augType.keys(); names != null && names.hasNext();)
      {
         String name = names.next();
         // Every key is checked, so keys differing only in case ("image", "Image") both add. A
         // non-numeric count adds 0.
         count += AugmentationType.fromName(name) == type ? augType.optInt(name, 0) : 0;
      }
      return count;
   }

   public final boolean hasImages()
   {
      return images;
   }

   public final boolean hasAnimations()
   {
      return animations;
   }

   public final boolean has3dModels()
   {
      return models3d;
   }
}
