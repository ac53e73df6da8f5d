/*
 * Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps v1 add-on (not available
 * outside the Google APIs system image): draws one marker per item at its point and reports taps
 * on a marker to onTap(int).
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> populated = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Puts the drawable's bottom centre on the item's point. */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int w = balloon.getIntrinsicWidth();
        int h = balloon.getIntrinsicHeight();
        balloon.setBounds(-w / 2, -h, w - w / 2, 0);
        return balloon;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        populated.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            populated.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.toPixels(point);
        for (int i = populated.size() - 1; i >= 0; i--) {
            Item item = populated.get(i);
            Point at = mapView.toPixels(item.getPoint());
            Rect bounds = new Rect(markerOf(item).getBounds());
            bounds.offset(at.x, at.y);
            if (bounds.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing in this stub, whereas the library's ItemizedOverlay draws
        // each marker's shadow in that pass.
        if (shadow) {
            return;
        }
        for (Item item : populated) {
            Point at = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(at.x, at.y);
            markerOf(item).draw(canvas);
            canvas.restore();
        }
    }

    private Drawable markerOf(Item item) {
        Drawable marker = item.getMarker(0);
        return marker != null ? marker : defaultMarker;
    }
}
