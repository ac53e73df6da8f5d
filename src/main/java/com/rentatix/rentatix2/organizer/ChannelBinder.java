package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.CyclicViewFlipper;

/**
 *
 * Utility class used to bind channel information to UI.
 */
final class ChannelBinder
{
    /**
     * The activity using this class.
     */
    final ChannelInfoActivity activity;

    /**
     * Creates a new {@link ChannelBinder} for use in the context of
     * a given {@code ChannelInfoActivity}.
     *
     * @param activity The {@code ChannelInfoActivity} this binder
     *                 is meant to be used in the context of
     */
    private ChannelBinder(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ChannelBinder(ChannelInfoActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Binds a given channel to the channel details UI.
     *
     * @param channel The channel to bind the to the UI, must not be {@code null}.
     */
    public final void bindChannel( Channel channel, boolean showRegardless )
    {
        // Sets the channel before anything else, because bindChannelInfo and later activity calls
        // read it.
        activity.channel = channel;
        // The title before the channel is saved only once, so rebinding never overwrites it with a
        // channel name.
        if( activity.activityTitle == null )
        {
            activity.activityTitle = ((OrganizerTabActivity)SimpleTabGroup.getTabGroup( activity ).getParent()).getActivityTitle();
        }
        ((OrganizerTabActivity)activity.getParent().getParent()).setActivityTitle( channel.getName() );
        activity.flipper = (CyclicViewFlipper)activity.findViewById( R.id.channel_info_footer );
        activity.flipper.setFlipListener( activity );
        activity.flipper.setAnimationDuration( 500 );
        activity.bindChannelInfo();
        // mapAdded keeps showMap from running twice when the channel is bound again.
        if( showRegardless && !activity.mapAdded )
        {
            activity.showMap();
        }
        activity.loadAuras();
        // Owner-only controls appear only for a logged-in creator, and never for the default
        // channel.
        if( DataManager.getInstance().getSessionManager().isLoggedIn() && DataManager.getInstance().getSessionManager().getUserId().equals( channel.getCreatorId() ) && !channel.isA2DefaultChannel() )
        {
            activity.setupPrivacyToggle();
        }
    }

}
