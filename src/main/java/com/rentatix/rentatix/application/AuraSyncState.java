/*
 * Stages of an aura sync, from not synced to complete.
 */
package com.rentatix.rentatix.application;

public enum AuraSyncState {
  NOT_SYNCED, CHECKING, IN_PROGRESS, COMPLETE
}
