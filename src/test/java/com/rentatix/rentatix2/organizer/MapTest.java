/*
 * Exercises two maps: channel info's map page and the Find tab's location search. ShadowPlaces
 * fixes the geocoder's answers, so place lookups and the user's address are the same on every run.
 * setUp seeds a located and an unlocated aura in one public channel. pins counts the markers on
 * the AuraMapOverlay, and tapPinAtCentre taps where a centred lone marker is drawn. The first test
 * also pauses, stops and resumes the tab to check that the map page is rebuilt and the screen
 * returns to the list.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.maps.Overlay;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.ServerTest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The maps on the Google Maps v1 stand-in. Channel info's map page (AurasMapActivity in
 * its flipper) pins the channel's located auras and a tapped pin shows its balloon; the Find tab's
 * location search (LocationSearchActivity) geocodes the place typed, asks /happenings/nearby and
 * pins what is near it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class,
		ShadowFlipperAnimations.class, MapTest.ShadowPlaces.class })
public class MapTest extends ServerTest {
	// Seeded in setUp and used by the channel info test to open its screen.
	private String channel;

	/** The phone's geocoder: every place typed is found at the bridge; the user stands at Tower Hill. */
	@Implements(Geocoder.class)
	public static class ShadowPlaces {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			Address place = new Address(Locale.UK);
			place.setLatitude(51.508);
			place.setLongitude(-0.076);
			return Collections.singletonList(place);
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Reverse geocoding gives a single address line, which the location test expects to
			// see verbatim above the map.
			Address place = new Address(Locale.UK);
			place.setAddressLine(0, "Tower Hill, London");
			return Collections.singletonList(place);
		}
	}

	@Before
	public void setUp() throws Exception {
		server.getStore().addUser("maker", "secret77", null, false);
		channel = server.getStore().addChannel("maker", "Bridges", "Old bridges", "public");
		// The located aura: latitude 51.5055 becomes latitudeE6 51505500, the map centre the test
		// waits for.
		OrganizerSeed.aura(server, "maker", channel, "Tower bridge", 51.5055, -0.0754);
		// Null coordinates keep this aura off the map, which is why one pin is expected rather
		// than two.
		OrganizerSeed.aura(server, "maker", channel, "Indoor bridge", null, null);
		OrganizerSeed.startAndSync(server);
	}

	@Test
	public void theChannelMapPagePinsTheLocatedAuraAndATapShowsItsBalloon() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(500, MeTab.class);
		Bundle extras = new Bundle();
		extras.putString("channelUID", channel);
		Organizer.group(organizer).startTab(ChannelInfoActivity.class, extras);
		ChannelInfoActivity info = (ChannelInfoActivity) Organizer.top(organizer);
		// mapToggle must be clickable as well as present, and the test clicks it only after this.
		Behind.await(() -> info.aurasLoaded && info.mapView != null && info.mapToggle.isClickable());
		assertEquals(View.VISIBLE, info.mapToggle.getVisibility());

		info.mapToggle.performClick();
		// Waiting on the centre makes sure the map has moved to the lone pin, which tapPinAtCentre
		// relies on.
		Behind.await(() -> info.mapView.getMapCenter().getLatitudeE6() == 51505500);
		assertEquals("one pin: the aura with a location", 1, pins(info.mapView));

		tapPinAtCentre(info.mapView);
		assertTrue(Organizer.texts(info.mapView).toString(), Organizer.texts(info.mapView).contains("Tower bridge"));

		// setChecked(false) starts the collapse; collapsing is true at once and clears when the
		// list is back.
		info.mapToggle.setChecked(false);
		assertTrue("the map page collapses", info.collapsing);
		Behind.await(() -> !info.collapsing && info.listVisible);
		assertTrue("back on the aura list", !info.collapsing && info.listVisible && info.flipper.getCurrentIndex() == 0);

		Behind.await(() -> info.mapToggle.isClickable());
		info.mapToggle.performClick();
		Behind.await(() -> info.flipper.getCurrentIndex() == 1 && info.mapToggle.isClickable());
		// Pausing, stopping and resuming the group's activity manager puts channel info through a
		// stop and restart while the map page is up.
		LocalActivityManager tab = Organizer.group(organizer).getLocalActivityManager();
		tab.dispatchPause(false);
		tab.dispatchStop();
		tab.dispatchResume();
		Behind.await(() -> info.mapView != null && info.mapToggle.isClickable());
		assertTrue("back on the aura list with the map off", info.flipper.getCurrentIndex() == 0 && !info.mapToggle.isChecked());
		assertTrue("the map page is built again after the stop",
				info.mapView == ((AurasMapActivity) info.getLocalActivityManager().getActivity("cinf_map")).getMapView());
		info.mapToggle.performClick();
		Behind.await(() -> info.mapView.getMapCenter().getLatitudeE6() == 51505500);
		assertEquals(1, pins(info.mapView));
	}

	@Test
	public void aLocationSearchPinsTheAurasNearThePlace() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(400, FindTab.class);
		FindActivity find = (FindActivity) Organizer.top(organizer);
		// The location page is a child of FindActivity under "bylocationactivity" and is fetched
		// before the toggle shows it.
		LocationSearchActivity map = (LocationSearchActivity) find.getLocalActivityManager().getActivity("bylocationactivity");
		find.modeToggle.setChecked(true);
		Behind.await(() -> map.mapReady && map.getMapView().isShown());
		assertTrue("the location page shows", map.getMapView().isShown());
		assertTrue("the user's address shows above the map", map.subtleLocationText.isShown() && "Tower Hill, London".equals(map.subtleLocationText.getText().toString()));

		EditText field = (EditText) find.findViewById(R.id.rentatix_findTextView);
		field.setText("Tower of London");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// pins returns -1 until the overlay exists, so this waits both for the overlay and for the
		// nearby answer to fill it.
		Behind.await(() -> pins(map.getMapView()) > 0);

		assertEquals(1, Behind.calls(server, "/happenings/nearby"));
		assertEquals(1, pins(map.getMapView()));
		tapPinAtCentre(map.getMapView());
		assertTrue(Organizer.texts(map.getMapView()).toString(), Organizer.texts(map.getMapView()).contains("Tower bridge"));

		// A second nearby query, over the visible area; once it answers, the address line is
		// hidden.
		map.searchVisibleArea();
		Behind.await(() -> !map.subtleLocationText.isShown());
		assertTrue("a search of the area shown answers: the address line gives way", Behind.calls(server, "/happenings/nearby") == 2 && !map.subtleLocationText.isShown());
	}

	private static int pins(AurasMapView mapView) {
		// The first AuraMapOverlay found gives the count, and other overlays are skipped.
		for (Overlay overlay : mapView.getOverlays()) {
			if (overlay instanceof AuraMapOverlay) {
				return ((AuraMapOverlay) overlay).size();
			}
		}
		// -1 tells apart "no pin overlay yet" from an overlay holding zero pins.
		return -1;
	}

	/** A tap just above the map's centre, where a lone pin's marker stands once the map centres on it. */
	private static void tapPinAtCentre(AurasMapView mapView) throws InterruptedException {
		// A map of zero size would put the tap at the corner and miss the pin, so layout is
		// checked first.
		assertTrue("the map is laid out", mapView.getWidth() > 0 && mapView.getHeight() > 0);
		float x = mapView.getWidth() / 2f;
		// For example, a 320 by 480 map is tapped at 160, 235.
		float y = mapView.getHeight() / 2f - 5;
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down at the same point, with no move between them, so
		// the pair is a single tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Behind.await(() -> true);
	}
}
