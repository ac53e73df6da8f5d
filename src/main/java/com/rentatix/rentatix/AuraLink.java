/*
 * Holds one link of an overlay: its id, the overlay id it belongs to, its actions and 3D anchor
 * points, a layer, two display flags and an optional attachment. Three constructors fill it, one
 * for Jackson JSON binding. The ids and arrays are final, so after construction only the layer,
 * the flags and the attachment can vary, and the getters return the stored values directly.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class AuraLink extends InterfaceBase
{

    protected final String linkId;
    protected final Augmentation.WorldCTA actions[];
    protected final Point3D anchorPoints[];
    protected int layer;
    protected boolean noFadeIn;
    protected boolean hideOnStart;
    protected final String augId;
    protected Attachment attachment;

    /**
     * Builds a link with no actions or anchor points; both arrays stay null and both flags are
     * false.
     */
    public AuraLink(String linkId, int layer, String augId)
    {
        noFadeIn = false;
        hideOnStart = false;
        this.linkId = linkId;
        this.augId = augId;
        actions = null;
        anchorPoints = null;
        noFadeIn = false;
        hideOnStart = false;
        this.layer = layer;
    }

    /**
     * Builds a link with content but always puts it on layer 0.
     */
    public AuraLink(String linkId, String augId, Augmentation.WorldCTA actions[], Point3D anchorPoints[], boolean noFadeIn, boolean hideOnStart)
    {
        this.noFadeIn = false;
        this.hideOnStart = false;
        this.linkId = linkId;
        this.augId = augId;
        this.actions = actions;
        this.anchorPoints = anchorPoints;
        this.noFadeIn = noFadeIn;
        this.hideOnStart = hideOnStart;
        layer = 0;
    }

    /**
     * Jackson maps the JSON keys id, overlayId and attachTo onto linkId, augId and attachment. An
     * absent or null noFadeIn or hideOnStart becomes false, so a missing key never unboxes null.
     */
    @JsonCreator
    public AuraLink(@JsonProperty("actions") Augmentation.WorldCTA actions[], @JsonProperty("anchorPoints") Point3D anchorPoints[], @JsonProperty("id") String linkId, @JsonProperty("layer") int layer, @JsonProperty("overlayId") String augId, 
            @JsonProperty("noFadeIn") Boolean noFadeInValue, @JsonProperty("hideOnStart") Boolean hideOnStartValue, @JsonProperty("attachTo") Attachment attachment)
    {
        noFadeIn = false;
        hideOnStart = false;
        this.actions = actions;
        this.anchorPoints = anchorPoints;
        this.linkId = linkId;
        this.layer = layer;
        this.augId = augId;
        boolean fadeFlag;
        boolean hideFlag;
        if(noFadeInValue == null)
            fadeFlag = false;
        else
            fadeFlag = noFadeInValue.booleanValue();
        noFadeIn = fadeFlag;
        if(hideOnStartValue != null)
            hideFlag = hideOnStartValue.booleanValue();
        else
            hideFlag = false;
        hideOnStart = hideFlag;
        this.attachment = attachment;
    }

    public final String getLinkId()
    {
        return linkId;
    }

    public final String getAugId()
    {
        return augId;
    }

    /**
     * Returns the stored array itself, which is null when the first constructor was used.
     */
    public final Augmentation.WorldCTA[] getActions()
    {
        return actions;
    }

    public static class Attachment
    {

        String target;
        Point3D drawOrigin;
        double aspectRatio;
        String fillMode;

        public Attachment()
        {
        }
    }
}
