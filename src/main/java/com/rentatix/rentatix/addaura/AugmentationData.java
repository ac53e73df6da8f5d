/*
 * Holds one augmentation record that Jackson builds from the Rentatix API's JSON through the
 * annotated constructor. The constructor turns raw fields into ready values: it decodes the Base64
 * image bytes, maps the type name to an AugmentationType, reduces width and height to an aspect
 * ratio, and reduces the status string to a pending flag. The getters return the stored fields as
 * they are, including the same array references.
 */
package com.rentatix.rentatix.addaura;

import android.util.Base64;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This class is used to parse augmentation data streams from the Rentatix API
 */
public final class AugmentationData extends InterfaceBase {
    private final String name;
    private final String url;
    private final String id;
    private final String rev;
    private final AugmentationType type;
    private final byte[] imageData;

    /**
     * Stays -1 when width or height is zero, so callers can tell a missing size from a real ratio.
     */
    private double aspectRatio = -1; // height / width
    private final int rotation;
    private final boolean pending;
    private final Point3D[] previewAnchors;
    private final boolean fixToPlane;
    private final boolean ignoreGravity;
    private final boolean loop;

    @JsonCreator
    public AugmentationData(@JsonProperty(value = "name") final String name,
            @JsonProperty(value = "imageData") final String imageData,
            @JsonProperty(value = "id") final String id, @JsonProperty(value = "rev") final String rev,
            @JsonProperty(value = "url") final String url, @JsonProperty(value = "type") final String type,
            @JsonProperty(value = "width") int width, @JsonProperty(value = "height") int height,
            @JsonProperty(value = "rotation") int rotation,
            @JsonProperty(value = "status") String status,
            @JsonProperty(value = "previewAnchors") Point3D[] previewAnchors,
            @JsonProperty(value = "fixToPlane") Boolean fixToPlane,
            @JsonProperty(value = "ignoreGravity") Boolean ignoreGravity,
            @JsonProperty(value = "loop") Boolean loop) {
        super();
        this.name = name;
        this.id = id;
        // A missing imageData property leaves the bytes null rather than an empty array.
        this.imageData = imageData != null ? Base64.decode(imageData, Base64.DEFAULT) : null;
        this.rev = rev;
        this.url = url;
        this.type = AugmentationType.fromName(type);
        // If either dimension is zero there is no ratio. For example, width 200 and height 100
        // give 100 / 200 = 0.5; the cast avoids integer division, which would give 0.
        if (width != 0 && height != 0) {
            this.aspectRatio = (double) height / width;
        } else {
            this.aspectRatio = -1;
        }
        this.rotation = rotation;
        // Only the exact lower-case string "pending" sets the flag; null or any other status gives
        // false.
        this.pending = "pending".equals(status);
        this.previewAnchors = previewAnchors;
        this.fixToPlane = (fixToPlane == null ? false : fixToPlane);
        // When ignoreGravity is absent it copies fixToPlane, so this line must stay after
        // fixToPlane is set; loop defaults to true when absent.
        this.ignoreGravity = (ignoreGravity == null ? this.fixToPlane : ignoreGravity);
        this.loop = (loop == null ? true : loop);
    }

    public final String getName() {
        return name;
    }

    public final byte[] getImageData() {
        return imageData;
    }

    public final String getId() {
        return id;
    }

    public final String getRev() {
        return rev;
    }

    public final String getUrl() {
        return url;
    }

    public final AugmentationType getType() {
        return type;
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

    public final boolean isPending() {
        return pending;
    }

    public final Point3D[] getPreviewAnchors() {
        return previewAnchors;
    }

    public final boolean isFixToPlane() {
        return fixToPlane;
    }

    public final boolean isIgnoreGravity() {
        return ignoreGravity;
    }

    public final boolean isLoop() {
        return loop;
    }
}
