/*
 * Shows auras that have a location as markers on an AurasMapView, and shows one MapBalloonView
 * bubble over a tapped marker. addAuras and refresh change the items list and then call populate,
 * which ItemizedOverlay needs before it reads size and createItem again. The bubble is built on
 * the first tap and reused after that. A tap also hides the bubbles of other AuraMapOverlay
 * instances on the same map, and any touch hides this overlay's bubble. draw also clamps the map's
 * zoom level.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.AurasMapView;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public final class AuraMapOverlay extends ItemizedOverlay<AuraOverlayItem> {
	/**
	 * Backs createItem and size. addAuras removes an equal item before adding, so items that
	 * compare equal are kept once.
	 */
	private final List<AuraOverlayItem> items = new ArrayList<AuraOverlayItem>();
	private final Context context;
	/**
	 * Null until the first onTap. Later taps reuse it (isRecycled) instead of adding it to the map
	 * again.
	 */
	private MapBalloonView bubble;
	private final AurasMapView mapView;
	final MapController controller;

	@Override
	protected final AuraOverlayItem createItem(final int aIndex) {
		return items.get(aIndex);
	}

	/**
	 * Create a standard overlay.
	 * 
	 * @param aDefaultMarker
	 * @param aContext
	 * @param aMapView
	 */
	public AuraMapOverlay(final Drawable aDefaultMarker, final Context aContext,
			final AurasMapView aMapView) {
		// boundCenterBottom sets the marker bounds so the bottom centre of the drawable sits on
		// the item's point.
		super(boundCenterBottom(aDefaultMarker));
		this.context = aContext;
		this.mapView = aMapView;
		this.bubble = null;
		this.controller = mapView.getController();
		// Syncs ItemizedOverlay with the still-empty list. It must run again after every change to
		// items, as refresh and addAuras do.
		populate();
	}

	/**
	 * Clear all currently displayed markers and refresh overlay
	 */
	public final void refresh() {
		items.clear();
		populate();
	}

	/**
	 * Add the specified Auras that have a location to the map
	 * 
	 * @param aAuras
	 */
	public final void addAuras(final List<Aura> aAuras) {
		// A null list is ignored and populate is skipped. Auras with a null location are never
		// added.
		if (aAuras != null) {
			for (Aura aura : aAuras) {
				if (aura.getLocation() != null) {
					final AuraOverlayItem item = new AuraOverlayItem(aura, context);

					// Replace any equal item so the same aura is not added
					// more than once
					items.remove(item);
					items.add(item);
				}
			}
			// One populate after the whole batch, not one per aura.
			populate();
		}
	}

	@Override
	public final boolean onTrackballEvent(final MotionEvent event, final MapView mapView) {
		// Consume all trackball events
		return true;
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event, final MapView mapView) {
		// Any touch on the map hides the bubble. The event still goes on to other overlays.
		hideBubble();
		return false; // skip to next overlay
	}

	@Override
	protected final boolean onTap(final int aIndex) {
		boolean isRecycled = false;

		final AuraOverlayItem item = items.get(aIndex);

		// The first tap builds the bubble. While the map is paused it takes only the tab-group
		// context. Otherwise it gets the tapped aura's channel id and a tab index, which is
		// getTabFrom when the parent activity is an ItemCounter and 0 in every other case.
		if (bubble == null) {
			if (mapView.isPaused()) {
				/*
				 * Construct with default CTAs.
				 */
				bubble = new MapBalloonView(SimpleTabGroup
						.getTabGroupContext((Activity) mapView.getContext()));
			} else {
				int index = 0;
				if (mapView.getContext() instanceof Activity) {
					Activity parent = ((Activity) mapView.getContext())
							.getParent();

					if (parent != null && parent instanceof ItemCounter) {
						index = ((ItemCounter) parent).getTabFrom();
					}
				}

				bubble = new MapBalloonView(SimpleTabGroup
						.getTabGroupContext((Activity) mapView.getContext()), item.getAura()
						.getChannelId(), index);
			}
		} else {
			isRecycled = true;
		}

		final List<Overlay> mapOverlays = mapView.getOverlays();

		  
	      // With more than one overlay on the map, bubbles of the other AuraMapOverlay instances
	      // are hidden, so only this one shows.
	      if (mapOverlays.size() > 1) { 
			 for (Overlay mapOverlay : mapOverlays) 
			 { 
				if (mapOverlay instanceof AuraMapOverlay && mapOverlay != this)
				{ 
					((AuraMapOverlay) mapOverlay).hideBubble(); 
				}
			}
		}

		bubble.showMarker(item);

		// Anchors the bubble to the marker's geo point in MODE_MAP, so it moves with the map. The
		// gravity puts the bubble's bottom centre at that point, and the y offset of -35 lifts it
		// above the marker.
		final MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -35, Gravity.CENTER_HORIZONTAL
						| Gravity.BOTTOM);
		params.mode = MapView.LayoutParams.MODE_MAP;

		// A reused bubble is already a child of the map, so only its layout params change. Calling
		// addView again on a view that has a parent would throw.
		if (isRecycled) {
			bubble.setLayoutParams(params);
		} else {
			mapView.addView(bubble, params);
		}

		// pan to the selected marker
		final MapPanAnimation mapPan = new MapPanAnimation(this, mapView.getMapCenter(), item
				.getPoint());
		// Pans from the current map centre to the marker over 500 ms, easing in and out.
		mapPan.setDuration(500);
		mapPan.setInterpolator(new AccelerateDecelerateInterpolator());
		mapView.startAnimation(mapPan);
		bubble.animateIn();

		return true;
	}

	private void hideBubble() {
		if (bubble != null) {
			bubble.setVisibility(View.GONE);
		}
	}

	@Override
	public final void draw(Canvas aCanvas, MapView aMapView, boolean shadow) {
		// Only the non-shadow pass draws, so this overlay paints no marker shadows.
		if (shadow == false) {
			super.draw(aCanvas, aMapView, shadow);

			// Keep the zoom level at 2 or above.
			if (aMapView.getZoomLevel() < 2) {
				aMapView.getController().setZoom(2);
			}
		}
	}
}
