package com.rentatix.rentatix;

/**
 * What the tracking screen is doing: idle, searching for a trigger, or showing an aura.
 */
public enum RentatixBrowsingState
{
   IDLE,
   SEARCHING,
   VIEWING
}
