package com.rentatix.rentatix2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Test support: StarterActivity run with the launch intent after the preload, its two splash
 * videos ended through the VideoView's shadow as a device ends them; the intent it starts.
 */
public final class StarterRun {
	public static StarterActivity starter;

	private StarterRun() {
	}

	/** The splash video ends, as on a device: the view's completion listener is called. */
	static void videoEnds(VideoView view) {
		ShadowVideoView shadow = shadowOf(view);
		assertNotNull("a completion listener waits for the video", shadow.getOnCompletionListener());
		// The listener gets a fresh MediaPlayer, since no real player ran.
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
	}

	/** Runs StarterActivity until it starts the next screen; that screen's intent. */
	public static Intent toTracking(Intent launch) throws InterruptedException {
		starter = Robolectric.buildActivity(StarterActivity.class, launch).setup().get();
		// The first listener is set only once the starter has started its video.
		Behind.await(() -> shadowOf(starter.videoView).getOnCompletionListener() != null);
		videoEnds(starter.videoView);
		// Ending the first video puts a Video2CompletionListener in its place; waiting for it
		// keeps the second end from reaching the first listener.
		Behind.await(() -> shadowOf(starter.videoView).getOnCompletionListener() instanceof Video2CompletionListener);
		videoEnds(starter.videoView);
		// Null if the starter started nothing.
		return shadowOf(starter).getNextStartedActivity();
	}
}
