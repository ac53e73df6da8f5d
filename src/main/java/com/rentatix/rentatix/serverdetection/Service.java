package com.rentatix.rentatix.serverdetection;

/**
 * Final class with no members; it only serves as the outer name for its job metadata holder.
 */
public final class Service
{
}
