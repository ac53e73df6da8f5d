/*
 * Holds a JSON-bound augmentation entry: name, image URL, link URL and description, plus an
 * optional thumbnail Bitmap that is set after creation and excluded from JSON. Width and height
 * arrive as text and are parsed to ints, and -1 stands for a value that is missing or not a
 * number.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public final class AugmentationInfo extends InterfaceBase {
    @JsonIgnore
    private Bitmap thumbnail;
    /**
     * -1 marks an unknown size, and the constructor always overwrites these defaults.
     */
    private int width = -1;
    private int height = -1;
    private final String name;
    private final String imageUrl;
    private final String url;
    private final String description;

    @JsonCreator
    public AugmentationInfo(@JsonProperty("name") String name, @JsonProperty("image") String imageUrl, @JsonProperty("url") String url, @JsonProperty("description") String description, @JsonProperty("width") String widthText, @JsonProperty("height") String heightText) {
        int parsedHeight = -1;
        this.name = name;
        this.imageUrl = imageUrl;
        this.url = url;
        this.description = description;
        int parsedWidth;
        // For example, "640" gives 640, while null or "abc" gives -1.
        if (widthText != null) {
            try {
                parsedWidth = Integer.parseInt(widthText);
            } catch (NumberFormatException e) {
                parsedWidth = -1;
            }
        } else {
            parsedWidth = -1;
        }
        this.width = parsedWidth;
        // Height follows the same rule, relying on parsedHeight starting at -1 when the text is
        // null or parsing fails.
        if (heightText != null) {
            try {
                parsedHeight = Integer.parseInt(heightText);
            } catch (NumberFormatException e) {
            }
        }
        this.height = parsedHeight;
    }

    public final String getName() {
        return this.name;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Bitmap getThumbnail() {
        return this.thumbnail;
    }

    @JsonIgnore
    public final void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public final String getDescription() {
        return this.description;
    }
}
