/*
 * Wraps an Aura as a map overlay item placed at the aura's location in microdegrees, with the
 * aura's name as title and its channel name as snippet. getMarker picks a pin from the aura's
 * state: the "my auras" pin when a user name is set and the aura is owned, the "following" pin
 * when it is subscribed, and otherwise null, which the maps library reads as "use the overlay's
 * default marker". Equality and hashing depend only on the wrapped aura, so two items wrapping
 * equal auras count as the same item.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

final public class AuraOverlayItem extends OverlayItem {

    private final Aura aura;

    private final Context context;
    
    public AuraOverlayItem(Aura aura, Context context) {
        super(new GeoPoint(aura.getLocation().getLatitudeE6(),
                aura.getLocation().getLongitudeE6()),
                aura.getName(), aura.getChannelName());
        this.aura = aura;
        
        this.context = context;
    }

    //Several overrides
    @Override
    public final Drawable getMarker(int stateBitSet) {
    	final Drawable d;
    	// The owned check needs both a user name and ownership; an owned aura without a user name
    	// falls through to the subscribed check.
    	if (DataManager.getInstance().getSessionManager().getUserName() != null && aura.isOwned()){
        	d = context.getResources().getDrawable(R.drawable.rentatix_pindrop_myauras);
            // Puts the image's bottom centre on the item's point: a 40x60 pin gets bounds (-20,
            // -60, 20, 0), so its tip sits on the location.
            d.setBounds(-d.getIntrinsicWidth()/2, -d.getIntrinsicHeight(), d.getIntrinsicWidth()/2, 0);
            // Only the owned pin is given the state bits; the following pin is returned without
            // them.
            setState(d, stateBitSet);
    	}
            	
    	else if (aura.isSubscribed()){
	    	d = context.getResources().getDrawable(R.drawable.rentatix_pindrop_following);
	        d.setBounds(-d.getIntrinsicWidth()/2, -d.getIntrinsicHeight(), d.getIntrinsicWidth()/2, 0); 

    	}
    	else d = null;
    	
    	return d;
    }

    
    
    final public Aura getAura() {
        return aura;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mirrors equals by hashing only the aura, using 0 when it is null, so equal items always
        // hash alike.
        result = prime * result + ((aura == null) ? 0 : aura.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AuraOverlayItem other = (AuraOverlayItem) obj;
        if (aura == null) {
            if (other.aura != null)
                return false;
        } else if (!aura.equals(other.aura))
            return false;
        return true;
    }
}
