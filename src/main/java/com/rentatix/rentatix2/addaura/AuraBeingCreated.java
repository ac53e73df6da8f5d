package com.rentatix.rentatix2.addaura;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

public class AuraBeingCreated implements Parcelable {
    private String name;
    private String description;
    private String channelId;
    private ChannelPrivacy privacy;
    private double[] position;
    private int index;
    private Overlay overlay;
    private Location location;

    /**
     * This {@link Parcelable.Creator} creates instances from a parcel.
     */
    public static final Parcelable.Creator<AuraBeingCreated> CREATOR = new AuraBeingCreatedCreator();

    /**
     * A new aura starts out private with no channel.
     */
    public AuraBeingCreated(Overlay newOverlay) {
        overlay = newOverlay;
        privacy = ChannelPrivacy.PRIVATE;
    }

    /**
     * A standard constructor that construct an AuraBeingCreated from the
     * specified parcel.
     * 
     * @param in
     *            The parcel from which the AuraBeingCreated data is stored.
     */
    public AuraBeingCreated(Parcel in) {
        // The fields are read in exactly the order writeToParcel writes them: strings, ints, a
        // position flag, the position, the overlay, then the location.
        String[] strings = new String[3];
        in.readStringArray(strings);
        name = strings[0];
        description = strings[1];
        channelId = strings[2];
        int[] ints = new int[3];
        in.readIntArray(ints);
        // Slot 0 holds the length of the position array, and it is used only when the flag byte
        // says a position was written.
        index = ints[1];
        privacy = ChannelPrivacy.fromDbValue(ints[2]);
        boolean hasPosition = in.readByte() == 1;
        if (hasPosition) {
            // The array must be sized to the written length before readDoubleArray, which needs
            // the lengths to match.
            position = new double[ints[0]];
            in.readDoubleArray(position);
        }
        overlay = in.readParcelable(Overlay.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
    }

    /**
     * Get the overlay object that was passed to this AuraBeingCreated object in the
     * constructor.
     */
    public final Overlay getOverlay() {
        return overlay;
    }

    /**
     * Sets the name of the aura being created.
     */
    public final void setName(String newName) {
        name = newName;
    }

    /**
     * Gets the name of the aura being created.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the description of the aura being created.
     */
    public final void setDescription(String newDescription) {
        description = newDescription;
    }

    /**
     * Gets the description of the aura being created.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * The channel ID to which this aura will be added.
     */
    public final void setChannelId(String newChannelId) {
        channelId = newChannelId;
    }

    /**
     * The channel ID to which this aura should be added, or null if no such ID
     * is known.
     */
    public final String getChannelId() {
        return channelId;
    }

    public final ChannelPrivacy getPrivacy() {
        return privacy;
    }

    public final void setPrivacy(ChannelPrivacy newPrivacy) {
        // Changing the privacy drops the chosen channel, since that channel may not have the new
        // privacy.
        channelId = null;
        privacy = newPrivacy;
    }

    /**
     * Accepts either a nine-element array, which is stored as is, or a
     * twelve-element array, from which elements 6 to 8 are dropped.
     * 
     * @param newPosition The new position of this Aura.
     */
    public final void setPosition(double[] newPosition) {
        if (newPosition == null) {
            throw new NullPointerException("Position must not be null");
        }
        // For a 12-element array, elements 0 to 5 are copied and 9 to 11 become 6 to 8. For
        // example, input index 9 lands at output index 6.
        if (newPosition.length == 12) {
            position = new double[9];
            for (int i = 0; i < 9; i++) {
                if (i < 6) {
                    position[i] = newPosition[i];
                } else {
                    position[i] = newPosition[i + 3];
                }
            }
        } else if (newPosition.length == 9) {
            // A nine-element array is stored as it is, not copied, so later changes by the caller
            // show up here.
            position = newPosition;
        } else {
            throw new IllegalArgumentException("Position must be an array of 9 or 12 points");
        }
    }

    public final double[] getPosition() {
        return position;
    }

    public final void setIndex(int newIndex) {
        index = newIndex;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Overlay, description and position must all be set; a null or empty name raises its own
     * error.
     */
    public final void validate() throws RentatixNumberedException {
        if (overlay == null) {
            throw new RentatixNumberedException(R.string.rentatix_aura_validate_failed_error);
        }
        if (description == null) {
            throw new RentatixNumberedException(R.string.rentatix_aura_validate_failed_error);
        }
        if (position == null) {
            throw new RentatixNumberedException(R.string.rentatix_aura_validate_failed_error);
        }
        if (name == null || "".equals(name)) {
            throw new RentatixNumberedException(R.string.rentatix_no_name_error);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write the AuraBeingCreated to the specified {@link Parcel}.
     */
    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeStringArray(new String[] { name, description, channelId });
        // Slot 0 is the position length, or 0 when there is none; the constructor that takes a
        // parcel depends on this order.
        dest.writeIntArray(new int[] { (position != null) ? position.length : 0, index, privacy.getDbValue() });
        // The flag byte tells the reader whether a double array follows.
        dest.writeByte((byte) ((position != null) ? 1 : 0));
        if (position != null) {
            dest.writeDoubleArray(position);
        }
        dest.writeParcelable(overlay, parcelableFlags);
        dest.writeParcelable(location, parcelableFlags);
    }

    public final void setLocation(Location theLocation) {
        location = theLocation;
    }
}
