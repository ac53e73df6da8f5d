package com.rentatix.rentatix.application;

import org.json.JSONObject;

/**
 * The result of AugmentationCountsAction: which overlay categories hold any overlays. Read from
 * the "augType" object of /augmentation/counts, which counts overlays by AugmentationType name.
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
      models3d = count(augType, AugmentationType.StaticModel) + count(augType, AugmentationType.AnimatedModel)
            + count(augType, AugmentationType.ModelAGF) > 0;
   }

   private static int count(JSONObject augType, AugmentationType type)
   {
      return augType == null ? 0 : augType.optInt(type.name(), 0);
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
