/*
 * Dispatches augmentation events from the tracker to MainActivity by event subtype. Started,
 * load-URL and info-pane events are logged through MainActivity.postUnflushedEvent as a JSON
 * string of link id, trigger event id, optional aura id and, for actions, the URL; load-URL events
 * may then open the link. Work that touches the activity's views or tracking state is posted with
 * runOnUiThread as small runnables that reach the activity through this handler.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.CTA.ActionLoadInfoPaneUrl;
import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackingEventHandler implements AugmentationEventHandler {
	final MainActivity activity;

	TrackingEventHandler(final MainActivity activity) {
		this.activity = activity;
	}

	public final void onAugmentationEvent(
			final AugmentationEvent augmentationEvent) {
		final String linkId = augmentationEvent.getAugID();
		if (augmentationEvent instanceof AugmentationStarted) {
			final JSONObject json = new JSONObject();
			try {
				json.put("linkId", linkId);
				final String triggerEventId =
						MainActivity.triggerEventIdFor(activity, ((AugmentationStarted)
								augmentationEvent).getWorldId());
				// org.json's put drops the key when the value is null, so a null trigger event id
				// leaves triggerEventId out; a JSONException stops filling, but the partial object
				// is still posted.
				json.put("triggerEventId", triggerEventId);
				if (augmentationEvent.getAuraId() != null) {
					json.put("auraId", augmentationEvent.getAuraId());
				}
			} catch (final JSONException e) {
				// the event is sent with whatever was put so far
			}

			MainActivity.postUnflushedEvent(augmentationEvent.getType(), json
					.toString());
		} else if (augmentationEvent instanceof AugmentationResigned) {
			// Resignation posts no event payload; ResignedHandler clears the aura and returns to
			// detection on the UI thread.
			activity.runOnUiThread(new ResignedHandler(this));
		} else if (augmentationEvent instanceof AugmentationAttached) {
			// Set on the calling thread before the runnable is queued, so the flag is already true
			// while AttachedHandler waits for the UI thread; ResignedHandler clears it again.
			activity.doubleTapPending = true;
			activity.runOnUiThread(new AttachedHandler(this));
		} else if (augmentationEvent instanceof ActionLoadURL) {
			final String cta = ((ActionLoadURL) augmentationEvent).getUrl();
			final JSONObject json = new JSONObject();
			try {
				json.put("linkId", linkId);
				json.put("url", cta);
				final String triggerEventId =
						MainActivity.triggerEventIdFor(activity, ((ActionLoadURL)
								augmentationEvent).getWorldId());
				json.put("triggerEventId", triggerEventId);
				if (augmentationEvent.getAuraId() != null) {
					json.put("auraId", augmentationEvent.getAuraId());
				}
			} catch (final JSONException e) {
				// the event is sent with whatever was put so far
			}
			MainActivity.postUnflushedEvent(augmentationEvent.getType(), json
					.toString());

			// The event is always sent first. A link is opened unless the host app's
			// AugLoadUrlListener takes the load.
			if (!MainActivity.isUrlLoadHandled(activity)) {
				try {
					// handle share links in-app.
					if (cta.startsWith("http://share.app.example/")) {
						MainActivity.handleSharedLink(activity, Uri.parse(cta));
					} else if (!cta.contains("market.android.com")
							&& !cta.contains("youtube.")
							&& !cta.contains("youtu.be")
							&& (cta.startsWith("http://") || cta
									.startsWith("https://"))) {
						final Intent intent =
								new Intent(activity, WebActivity.class);
						intent.putExtra("webUrl", cta);
						// The aura id extra may be null, since it comes straight from the event.
						intent.putExtra("auraId", augmentationEvent.getAuraId());
						intent.putExtra("linkId", linkId);
						activity.startActivity(intent);
					} else if (cta.startsWith("sms:")
							|| cta.startsWith("smsto:")) {
						final Intent smsIntent =
								SmsIntentFactory.createSmsIntent(cta);
						activity.startActivity(smsIntent);
					} else {
						final Intent intent =
								new Intent(Intent.ACTION_VIEW, Uri.parse(cta));
						activity.startActivity(intent);
					}
				} catch (final ActivityNotFoundException e) {
					// startActivity throws this when no installed activity handles the intent;
					// only this exception is caught, and the dialog is posted to the UI thread.
					activity.runOnUiThread(new LoadErrorHandler(this));
				}
			}
		} else if (augmentationEvent instanceof ActionLoadInfoPaneUrl) {
			final String cta =
					((ActionLoadInfoPaneUrl) augmentationEvent).getUrl();
			final JSONObject json = new JSONObject();
			try {
				json.put("linkId", linkId);
				json.put("url", cta);
				final String triggerEventId =
						MainActivity.triggerEventIdFor(activity, ((ActionLoadInfoPaneUrl)
								augmentationEvent).getWorldId());
				json.put("triggerEventId", triggerEventId);
				if (augmentationEvent.getAuraId() != null) {
					json.put("auraId", augmentationEvent.getAuraId());
				}
			} catch (final JSONException e) {
				// the event is sent with whatever was put so far
			}
			MainActivity.postUnflushedEvent(augmentationEvent.getType(), json
					.toString());

			// The info pane opens on the UI thread, whatever the listener says.
			activity.runOnUiThread(new InfoPaneHandler(this, cta,
					augmentationEvent, linkId));
		} else if (augmentationEvent instanceof AugmentationErrorEvent) {
			// Errors post no JSON payload; only the UI runnable runs.
			activity.runOnUiThread(new AugErrorRunnable(this));
		}
	}
}
