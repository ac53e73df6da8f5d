package com.rentatix.rentatix.serverdetection;

/**
 * Final class whose only member is its nested job metadata holder.
 */
public final class Service
{

  /**
   * Immutable record of one detection job: when it was made, its pixel count and its frame size.
   */
  static class JobMetaData
  {
    public final int height;
    public final int pixelCt;
    public final long timestamp;
    public final int width;

    public JobMetaData(long timestamp, int pixelCt, int width, int height)
    {
      this.timestamp = timestamp;
      this.pixelCt = pixelCt;
      this.width = width;
      this.height = height;
    }
  }
}
