package com.rentatix.rentatix.interfaces;

/**
 * How well the tracker rates a trigger picture for training: red is unusable, amber weak, green good.
 */
public enum TrainingAssessmentStatus
{
   /**
    * Declaration order runs red, amber, green, so ordinal() and compareTo rank a weaker rating
    * below a better one.
    */
   kTrainingRed,
   kTrainingAmber,
   kTrainingGreen
}
