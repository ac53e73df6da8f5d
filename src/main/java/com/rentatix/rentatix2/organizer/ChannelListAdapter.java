package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.GothamTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for creating views for an updateable list of channels.
 * Each row displays a channel's icon, name, number of auras and creator.
 */

public final class ChannelListAdapter extends ArrayAdapter
{

    /**
     * A list of channels for which to create list view rows.
     */
    private final List <Channel> channels;

    /**
     * A list of cached scaled bitmaps for the rows, to speed up scrolling.
     */
    private final List<Bitmap> thumbnails;

    /**
     * A reusable {@code LayoutInflater} for creating views from our XML layout.
     */
    private final LayoutInflater inflater;

    @Override
    public final void add(Object obj) {
        // Items must be Channels; anything else throws ClassCastException.
        Channel object = (Channel) obj;
        super.add(object);
        // A thumbnail is appended for each item added, keeping thumbnails index-aligned with the
        // items.
        thumbnails.add(
                object.getScaledIcon(
                        (int) DisplayUtils.dpToPx(getContext().getResources(), 80),
                        (int) DisplayUtils.dpToPx(getContext().getResources(), 80))
        );
    }

    /**
     * Creates a new {@code ChannelListAdapter}
     * that creates views via the a provided context that contains all the channels
     * in the provided list.
     *
     */
    public ChannelListAdapter(Context context, List<Channel> objects) {
        // A null list becomes an empty list for the superclass, but channels stays null.
        super(context, R.layout.rentatix_find_result_row_me_tab,
                objects == null ? new ArrayList<Channel>() : objects);
        this.channels = objects;
        thumbnails = new ArrayList<Bitmap>();
        inflater = LayoutInflater.from(context);

        if (channels == null) {
            // With a null list one null thumbnail is stored and channels remains null, so getView
            // and the update methods would fail on it.
            thumbnails.add(null);
        } else {

            for (Channel channel : channels) {
                // Icons are prescaled to 80 dp by 80 dp once here instead of during each getView
                // call.
                thumbnails.add(channel.getScaledIcon(
                        (int) DisplayUtils.dpToPx(getContext().getResources(), 80),
                        (int) DisplayUtils.dpToPx(getContext().getResources(), 80))
                );
            }
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    /**
     * A list is only considered "empty" when it's truly empty or when
     * it has a a single null value within it.
     */
    @Override
    public final boolean isEmpty() {
        // A single null item counts as empty, matching the null placeholder type in
        // getItemViewType.
        return getCount() == 0 || (getCount() == 1 && getItem(0) == null);
    }

    @Override
    public final View getView(int position, View row, ViewGroup parent) {
        // Rows are read from channels, which must be the same list the superclass holds for
        // positions to match.
        Channel channel = channels.get(position);

        ChannelRowHolder holder;

        // Recycled rows carry their holder in the tag, so findViewById runs only for new rows.
        if (row == null) {
            row = inflater.inflate(R.layout.rentatix_find_result_row, null);
            holder = new ChannelRowHolder(this);
            holder.nameView = (GothamTextView) row.findViewById(R.id.rentatix_findResultName);
            holder.iconView = (ImageView) row.findViewById(R.id.rentatix_iconImageView);
            holder.auraCountView = (GothamTextView) row.findViewById(R.id.rentatix_find_aura_count);
            holder.creatorView = (GothamTextView) row.findViewById(R.id.rentatix_creatorName);
            row.setTag(holder);
        } else {
            holder = (ChannelRowHolder) row.getTag();
        }

        // Bind thumbnail
        holder.iconView.setImageBitmap(thumbnails.get(position));

        int auraCount = channel.getAuraCount();

        if (auraCount >= 0) {
            StringBuilder bldr = new StringBuilder();
            // Counts above 100 show as "100+"; only exactly 1 uses the singular, so 0 shows "0
            // Auras".
            bldr.append(auraCount > 100 ? "100+" : auraCount).append(auraCount == 1 ? " Aura" : " Auras");
            holder.auraCountView.setText(bldr.toString());
        }

        // Only display aura count when it's been set; a negative count means it is unknown
        holder.auraCountView.setVisibility(auraCount >= 0 ? View.VISIBLE : View.GONE);

        // if there is a creator, display "by" and the creator's name
        String creator = null;

        // if the channel was created by me while not logged in, show the word Me
        if (channel.getCreatorId() != null &&
                DataManager.getInstance().getSessionManager() != null) {
            // "Me" appears only when logged out and the creator id equals this device's user id;
            // otherwise the owner username is used, which may be null.
            if (!DataManager.getInstance().getSessionManager().isLoggedIn()
                    && channel.getCreatorId().equals(
                    DataManager.getInstance().getSessionManager().getUserId())) {

                creator = "Me";

            } else {
                creator = channel.getOwnerUsername();
            }

        }

        // by header
        row.findViewById(R.id.rentatix_by).setVisibility((creator != null) ? View.VISIBLE:View.INVISIBLE);
        // creator name
        holder.creatorView.setVisibility((creator != null) ? View.VISIBLE:View.INVISIBLE);
        if (creator != null) {
            holder.creatorView.setText(creator);
        }
        // bind channel name
        holder.nameView.setText(channel.getName());

        // A new listener is attached on each bind so a recycled row opens its current channel.
        row.setOnClickListener(new ChannelClickListener(this, channel));
        return row;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 marks a null placeholder item; it must stay below getViewTypeCount.
        return getItem(position) != null ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Updates the stored creator name for a given channel when
     * its unique ID is provided along with the username.
     */
    public final void updateOwner(String channelSerial, String ownerName) {
        if (channelSerial != null) {
            // Only the first channel with a matching id is updated; a null id changes nothing.
            for (Channel channel : channels) {
                if (channelSerial.equals(channel.getChannelId())) {
                    channel.setOwnerUsername(ownerName);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Updates the stored aura count for a given channel when
     * its unique ID is provided along with the aura count.
     */
    public final void updateAuraCount(String channelSerial, int auraCount) {
        if (channelSerial != null) {
            for (Channel channel : channels) {
                if (channelSerial.equals(channel.getChannelId())) {
                    channel.setAuraCount(auraCount);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
