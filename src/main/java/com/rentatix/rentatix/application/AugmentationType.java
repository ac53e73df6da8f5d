/*
 * Names each augmentation type and pairs it with a numeric code; both lookups fall back to
 * Unknown.
 */
package com.rentatix.rentatix.application;

/**
 * Augmentation types and their numeric values.
 */
public enum AugmentationType {
  Unknown(0),
  Image(1),
  Video(2),
  StaticModel(3),
  AnimatedModel(4),
  SlamDunk(1000),
  App_Crossword(2000),
  App_WonkaFactory(5),
  Animation(6),
  Application(7),
  ModelAGF(8),
  Web(10),
  Empty(11),
  Audio(12);

  private final int value;

  AugmentationType(int value) {
    this.value = value;
  }

  public static AugmentationType fromValue(int value) {
    // Linear scan over the values: 6 gives Animation, while an unused code such as 9 gives
    // Unknown.
    for (AugmentationType augmentationType : AugmentationType.values()) {
      if (augmentationType.value == value) {
        return augmentationType;
      }
    }
    return Unknown;
  }

  public static AugmentationType fromName(String augTypeName) {
    if (augTypeName != null) {
      for (AugmentationType augmentationType : AugmentationType.values()) {
        // Matching ignores case, so "video" gives Video; null gives Unknown.
        if (augmentationType.name().equalsIgnoreCase(augTypeName)) {
          return augmentationType;
        }
      }
    }
    return Unknown;
  }

  public final int getValue() {
    return value;
  }
}
