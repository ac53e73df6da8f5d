/*
 * Describes one augmentation overlay: ids, title, type, data URLs, placement flags, preview
 * anchors, and an image held as a Bitmap, encoded bytes, or both. It can be built from JSON, from
 * AugmentationData, from plain values, as a scaled copy, or from a Parcel. writeToParcel writes
 * fields in exactly the order the Parcel constructor reads them. The aspect ratio is height over
 * width, with -1 when unknown.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Pair;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.InterfaceBase;
import com.rentatix.rentatix.ui.BitmapHelper;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Overlay extends InterfaceBase implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Overlay> CREATOR = new OverlayCreator();
    /**
     * Height divided by width, where -1 means unknown, for example for ModelAGF types or bytes
     * that cannot be decoded.
     */
    private double aspectRatio;
    private final boolean augIgnoreGravity;
    private String augRev;
    private String augDataUrl = null;
    private String augDataStreamingURL = null;
    private final String title;
    private final String uid;
    private final boolean fixToPlane;
    private byte[] imageByteArray = null;
    private Bitmap image = null;
    private final AugmentationType type;
    /**
     * Set when scaling or decoding runs out of memory, and carried through copies and parcels.
     */
    private boolean outOfMemoryForBitmap = false;
    private final boolean isPending;
    private boolean noPreload = false;
    private final boolean loops;
    private final Point3D[] previewAnchors;
    private final boolean localOnly;

    /**
     * Reads 3 strings, 7 booleans, 3 ints, the Bitmap, optional image bytes, then the doubles.
     * augRev and augDataStreamingURL are not parcelled, so they stay null.
     */
    public Overlay(Parcel parcel) {
        this.aspectRatio = -1.0d;
        this.outOfMemoryForBitmap = false;
        String[] strings = new String[3];
        // These array lengths must stay equal to those written in writeToParcel.
        parcel.readStringArray(strings);
        this.title = strings[0];
        this.uid = strings[1];
        this.augDataUrl = strings[2];
        boolean[] booleans = new boolean[7];
        parcel.readBooleanArray(booleans);
        this.fixToPlane = booleans[0];
        this.augIgnoreGravity = booleans[1];
        this.outOfMemoryForBitmap = booleans[2];
        this.isPending = booleans[3];
        this.localOnly = booleans[4];
        this.noPreload = booleans[5];
        this.loops = booleans[6];
        // counts holds the type value, the image byte length (0 when there are no bytes) and the
        // number of anchor doubles.
        int[] counts = new int[3];
        parcel.readIntArray(counts);
        this.type = AugmentationType.fromValue(counts[0]);
        this.image = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        // The bytes are read only when a positive length was written, matching the conditional
        // write in writeToParcel.
        if (counts[1] > 0) {
            this.imageByteArray = new byte[counts[1]];
            parcel.readByteArray(this.imageByteArray);
        } else {
            this.imageByteArray = null;
        }
        // first entry is the aspect ratio, followed by x/y/z triples of the preview anchors
        double[] values = new double[counts[2] + 1];
        parcel.readDoubleArray(values);
        this.aspectRatio = values[0];
        // For example, 6 anchor doubles give 2 points, from values[1..3] and values[4..6]. A count
        // of 0, or one not divisible by 3, leaves previewAnchors null.
        if (counts[2] <= 0 || counts[2] % 3 != 0) {
            this.previewAnchors = null;
            return;
        }
        this.previewAnchors = new Point3D[counts[2] / 3];
        for (int i = 0; i < counts[2] / 3; i++) {
            this.previewAnchors[i] = new Point3D(values[(i * 3) + 1], values[(i * 3) + 2], values[(i * 3) + 3]);
        }
    }

    /**
     * Copies every field except the image bytes, augRev and augDataStreamingURL. It rescales the
     * source Bitmap to a height of scale*150 px, keeping its proportions, so the source must hold
     * a Bitmap.
     */
    public Overlay(Overlay overlay, float scale) {
        this.aspectRatio = -1.0d;
        this.outOfMemoryForBitmap = false;
        this.title = overlay.title;
        this.uid = overlay.uid;
        this.augIgnoreGravity = overlay.augIgnoreGravity;
        this.fixToPlane = overlay.fixToPlane;
        this.augDataUrl = overlay.augDataUrl;
        this.type = overlay.type;
        this.aspectRatio = overlay.aspectRatio;
        this.outOfMemoryForBitmap = overlay.outOfMemoryForBitmap;
        this.isPending = overlay.isPending;
        // Cloning gives the copy its own array, but the Point3D objects inside are shared.
        this.previewAnchors = overlay.previewAnchors != null ? overlay.previewAnchors.clone() : null;
        this.localOnly = overlay.localOnly;
        this.noPreload = overlay.noPreload;
        this.loops = overlay.loops;
        int targetHeight = (int) (scale * 150.0f);
        // For example, scale 2 gives a height of 300, and a 400-wide, 200-high source then gets
        // width 400*300/200 = 600.
        int width = (int) ((double) (overlay.image.getWidth() * targetHeight) / overlay.image.getHeight());
        try {
            this.image = Bitmap.createScaledBitmap(overlay.image, width, targetHeight, true);
        } catch (OutOfMemoryError e) {
            this.outOfMemoryForBitmap = true;
            this.image = null;
        }
        this.imageByteArray = null;
    }

    /**
     * Builds an overlay from stored values with no title, image or anchors. The fixToPlane,
     * augIgnoreGravity and isPending flags are false, and aspectRatio stays -1.
     */
    public Overlay(String uid, String augRev, int typeValue, String augDataUrl, String augDataStreamingURL, boolean loops, boolean noPreload, boolean localOnly) {
        this.aspectRatio = -1.0d;
        this.outOfMemoryForBitmap = false;
        this.uid = uid;
        this.augRev = augRev;
        this.type = AugmentationType.fromValue(typeValue);
        this.augDataUrl = augDataUrl;
        this.augDataStreamingURL = augDataStreamingURL;
        this.loops = loops;
        this.noPreload = noPreload;
        this.title = null;
        this.previewAnchors = null;
        this.isPending = false;
        this.fixToPlane = false;
        this.augIgnoreGravity = false;
        this.localOnly = localOnly;
    }

    public Overlay(AugmentationData augmentationData) {
        this.aspectRatio = -1.0d;
        this.outOfMemoryForBitmap = false;
        this.uid = augmentationData.getId();
        this.augRev = augmentationData.getRev();
        this.title = augmentationData.getName();
        this.image = null;
        this.imageByteArray = augmentationData.getImageData();
        // A stored ratio of -1 is recomputed from the image bytes, since no Bitmap exists yet.
        if (augmentationData.getAspectRatio() == -1.0d) {
            computeAspectRatio();
        } else {
            this.aspectRatio = augmentationData.getAspectRatio();
        }
        this.outOfMemoryForBitmap = false;
        this.augDataUrl = augmentationData.getUrl();
        this.type = augmentationData.getType();
        this.fixToPlane = augmentationData.isFixToPlane();
        this.augIgnoreGravity = augmentationData.isIgnoreGravity();
        this.isPending = augmentationData.isPending();
        this.previewAnchors = augmentationData.getPreviewAnchors() != null ? augmentationData.getPreviewAnchors().clone() : null;
        this.localOnly = false;
        this.loops = augmentationData.isLoop();
    }

    /**
     * The JSON creator accepts two names for each of id, revision, URL and type, and the first one
     * wins: _id over id, rev over _rev, augDataUrl over url, augType over type.
     */
    @JsonCreator
    public Overlay(@JsonProperty("name") String title, @JsonProperty("imageData") String imageData, @JsonProperty("_id") String uid, @JsonProperty("id") String id, @JsonProperty("rev") String augRev, @JsonProperty("_rev") String rev, @JsonProperty("augDataUrl") String augDataUrl, @JsonProperty("url") String url, @JsonProperty("augType") String augType, @JsonProperty("type") String typeName, @JsonProperty("fixToPlane") Boolean fixToPlane, @JsonProperty("status") String status, @JsonProperty("ignoreGravity") Boolean ignoreGravity, @JsonProperty("previewAnchors") Point3D[] previewAnchors, @JsonProperty("placeholder") Boolean placeholder, @JsonProperty("loop") Boolean loop) {
        this.aspectRatio = -1.0d;
        this.outOfMemoryForBitmap = false;
        this.title = title;
        if (imageData != null) {
            this.imageByteArray = Base64.decode(imageData, Base64.DEFAULT);
        } else {
            this.imageByteArray = null;
        }
        if (augRev != null) {
            this.augRev = augRev;
        } else {
            this.augRev = rev;
        }
        if (uid != null) {
            this.uid = uid;
        } else {
            this.uid = id;
        }
        if (augDataUrl != null) {
            this.augDataUrl = augDataUrl;
        } else if (url != null) {
            this.augDataUrl = url;
        } else {
            // When neither URL is present, the URL becomes the empty string rather than null.
            this.augDataUrl = "";
        }
        if (augType == null) {
            augType = typeName;
        }
        this.type = AugmentationType.fromName(augType);
        // No Bitmap exists here, so the ratio comes from the decoded bytes. It is -1 for ModelAGF
        // or when there are no bytes.
        computeAspectRatio();
        this.fixToPlane = fixToPlane == null ? false : fixToPlane.booleanValue();
        // ignoreGravity defaults to the fixToPlane value when it is absent.
        this.augIgnoreGravity = ignoreGravity == null ? this.fixToPlane : ignoreGravity.booleanValue();
        this.isPending = "pending".equals(status);
        this.previewAnchors = previewAnchors;
        this.localOnly = placeholder == null ? false : placeholder.booleanValue();
        // Looping defaults to true when the field is missing.
        this.loops = loop == null ? true : loop.booleanValue();
    }

    /**
     * Prefers a held Bitmap with nonzero size. Otherwise it decodes only the bounds of the bytes,
     * without the pixels, so bytes 300 wide and 600 high give 2.0.
     */
    private void computeAspectRatio() {
        if (this.image != null && this.type != AugmentationType.ModelAGF && this.image.getWidth() != 0 && this.image.getHeight() != 0) {
            this.aspectRatio = (double) this.image.getHeight() / this.image.getWidth();
        } else if (this.imageByteArray != null && this.type != AugmentationType.ModelAGF) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(this.imageByteArray, 0, this.imageByteArray.length, options);
            if (options.outHeight != -1 && options.outWidth != -1) {
                this.aspectRatio = (double) options.outHeight / options.outWidth;
            } else {
                this.aspectRatio = -1.0d;
            }
        } else {
            this.aspectRatio = -1.0d;
        }
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Bitmap decodeBitmap(Pair<Integer, Integer> size) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // Without bytes there is nothing to decode, even when a Bitmap is held, and getBitmap
        // covers that case.
        if (this.imageByteArray == null) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeByteArray(this.imageByteArray, 0, this.imageByteArray.length, options);
            if (size != null) {
                // Scaling happens only when a size pair is given, and null returns the full-size
                // decode.
                bitmap = BitmapHelper.scaleBitmap(bitmap, size.first.intValue(), size.second.intValue());
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            this.outOfMemoryForBitmap = true;
            return null;
        }
    }

    public final Bitmap getBitmap() {
        // When no Bitmap is held, each call decodes again, and the result is not cached.
        return this.image != null ? this.image : decodeBitmap(null);
    }

    @JsonIgnore
    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        if (this.image != null) {
            computeAspectRatio();
        }
    }

    @JsonIgnore
    public void setImageData(byte[] imageData) {
        if (imageData != null) {
            // The bytes are cloned, so later changes to the caller's array do not alter this
            // overlay. Null input is ignored and keeps the existing bytes.
            this.imageByteArray = imageData.clone();
            computeAspectRatio();
        }
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getAugRev() {
        return this.augRev;
    }

    public final String getAugDataUrl() {
        return this.augDataUrl;
    }

    public final boolean isFixToPlane() {
        return this.fixToPlane;
    }

    public final boolean isAugIgnoreGravity() {
        return this.augIgnoreGravity;
    }

    public void setAugDataUrl(String augDataUrl) {
        this.augDataUrl = augDataUrl;
    }

    public final AugmentationType getType() {
        return this.type;
    }

    public final double getAspectRatio() {
        return this.aspectRatio;
    }

    public final boolean isPending() {
        return this.isPending;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the Parcel constructor, and changing one side alone breaks
        // unparcelling.
        String[] strings = new String[3];
        strings[0] = this.title;
        strings[1] = this.uid;
        strings[2] = this.augDataUrl != null ? this.augDataUrl : null;
        parcel.writeStringArray(strings);
        parcel.writeBooleanArray(new boolean[]{this.fixToPlane, this.augIgnoreGravity, this.outOfMemoryForBitmap, this.isPending, this.localOnly, this.noPreload, this.loops});
        int[] counts = new int[3];
        counts[0] = this.type.getValue();
        // A length of 0 signals missing bytes, and the reader then skips them.
        counts[1] = this.imageByteArray != null ? this.imageByteArray.length : 0;
        // Anchors are written as flattened x/y/z doubles, so 2 anchors give 6 doubles.
        counts[2] = this.previewAnchors != null ? this.previewAnchors.length * 3 : 0;
        parcel.writeIntArray(counts);
        // A null image is also written, so the reader always has one Parcelable to read here.
        parcel.writeParcelable(this.image, flags);
        if (this.imageByteArray != null) {
            parcel.writeByteArray(this.imageByteArray);
        }
        // values[0] always holds the aspect ratio, so the array is never empty.
        double[] values = new double[counts[2] + 1];
        values[0] = this.aspectRatio;
        if (counts[2] > 0) {
            for (int j = 0; j < counts[2] / 3; j++) {
                values[(j * 3) + 1] = this.previewAnchors[j].x;
                values[(j * 3) + 2] = this.previewAnchors[j].y;
                values[(j * 3) + 3] = this.previewAnchors[j].z;
            }
        }
        parcel.writeDoubleArray(values);
    }

    public final Point3D[] getPreviewAnchors() {
        return this.previewAnchors;
    }
}
