/*
 * Receives tracker events and updates MainActivity's tracking bookkeeping. Found and dropped
 * worlds maintain the trigger-id map and the session id, aura events record the current aura and
 * start a timed fetch, and each posted usage event carries a trigger event id derived from that
 * map. Tracker start, stop and pause run on the UI thread through small runnables, and GL
 * rendering is switched off between AnythingStarted and AnythingFinished. Events are matched with
 * instanceof, and unmatched types are ignored.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.TimedFetchAction;
import com.rentatix.rentatix.actions.UsageEventsSyncAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.trackerevents.AnythingFinished;
import com.rentatix.rentatix.trackerevents.AnythingStarted;
import com.rentatix.rentatix.trackerevents.AuraStarted;
import com.rentatix.rentatix.trackerevents.AuraStateChangeEvent;
import com.rentatix.rentatix.trackerevents.FinishedAttachingEvent;
import com.rentatix.rentatix.trackerevents.StartedDetachingEvent;
import com.rentatix.rentatix.trackerevents.TrackerEvent;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldDropped;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventDispatcher implements TrackerEventHandler {

    final MainActivity activity;

    TrackerEventDispatcher(final MainActivity activity) {
        this.activity = activity;
    }

    public final void onTrackerEvent(final TrackerEvent e) {
        if (e instanceof WorldFound) {
            // we're back!
            this.activity.worldFound = true;

            // if new session, update eventId.

            String eventId = UUID.randomUUID().toString().replaceAll("-", "");

            // The first world found with no active session makes its own trigger id the session
            // id, so its trigger event id is the bare session id. Worlds found later in the same
            // session get "trigger:session".
            if (this.activity.sessionId == null) {
                this.activity.sessionId = eventId;
            }

            // A world found again receives a fresh 32-character id, which replaces its previous
            // entry.
            this.activity.triggerIds.put(((WorldFound) e).getWorldId(), eventId);

            // Reset so that the next AuraStarted for this find records context again.
            this.activity.auraStartedSent = false;
            final JSONObject theData = new JSONObject();
            try {
                theData.put("worldId", ((WorldFound) e).getWorldId());
                theData.put("triggerEventId",
                        MainActivity.triggerEventIdFor(this.activity, ((WorldFound) e).getWorldId()));
            }
            catch (final JSONException ex) {
                // the event is posted with the data written so far
            }
            MainActivity.postUnflushedEvent(1005, theData.toString());
        }
        else if (e instanceof WorldDropped) {
            // we lost a world
            this.activity.worldFound = false;

            final JSONObject theData = new JSONObject();
            try {
                // The data is built before the world is removed, so the lookup still finds its
                // trigger id rather than falling back to the "unknown:" form.
                theData.put("worldId", ((WorldDropped) e).getWorldId());
                theData.put("triggerEventId",
                        MainActivity.triggerEventIdFor(this.activity, ((WorldDropped) e).getWorldId()));

            }
            catch (final JSONException ex) {
                // the event is posted with the data written so far
            }

            this.activity.triggerIds.remove(((WorldDropped) e).getWorldId());
            // Clearing the session id when the last world goes makes the next world found start a
            // new session.
            if (this.activity.triggerIds.isEmpty()) {
                this.activity.sessionId = null;
            }

            this.activity.currentAuraId = null;

            MainActivity.postUnflushedEvent(1006, theData.toString());

            // The tracker is stopped on the UI thread, and a sync is then run so the unflushed
            // drop event is sent.
            this.activity.runOnUiThread(new StopTrackerRunnable(this));

            final UsageEventsSyncAction syncAction = new UsageEventsSyncAction();
            DataManager.getInstance().execute(syncAction);
        }
        else if (e instanceof FinishedAttachingEvent) {
            this.activity.runOnUiThread(new PauseTrackerRunnable(this));
        }
        else if (e instanceof StartedDetachingEvent) {
            this.activity.runOnUiThread(new TrackerStartRunnable(this));
        }
        else if (e instanceof AuraStateChangeEvent) {
            final JSONObject theData = new JSONObject();
            final JSONArray stateList = new JSONArray();
            try {
                theData.put("auraId", ((AuraStateChangeEvent) e).getAuraId());
                theData.put("triggerEventId",
                        MainActivity.triggerEventIdFor(this.activity, ((AuraStateChangeEvent) e).getWorldId()));

                if (((AuraStateChangeEvent) e).getState() != null) {
                    for (AuraStateChangeEvent.AuraStateElement state : ((AuraStateChangeEvent) e)
                            .getState()) {

                        final JSONObject stateData = new JSONObject();
                        stateData.put("overlayId", state.getOverlayId());
                        stateData.put("linkId", state.getLinkId());
                        stateList.put(stateData);

                    }
                }

                theData.put("state", stateList);
            }
            catch (final JSONException ex) {
                // the event is posted with the data written so far
            }
            MainActivity.postUnflushedEvent(1009, theData.toString());
        }
        else if (e instanceof AuraStarted) {
            // "FixedAura" is never recorded. For other auras, the fetch and state restore happen
            // once per world found, while event 1007 is posted on every start.
            if (!"FixedAura".equals((((AuraStarted) e).getAuraId()))) {
                // only record context change once per aura found. Don't record context for fixed
                // aura
                if (!this.activity.auraStartedSent) {
                    this.activity.currentAuraId = ((AuraStarted) e).getAuraId();
                    final TimedFetchAction fetchAction = new TimedFetchAction(this.activity.currentAuraId, new Date());
                    DataManager.getInstance().execute(fetchAction);
                    this.activity.runOnUiThread(new RestoreTrackingStateRunnable(this));
                    this.activity.auraStartedSent = true;
                }

                final JSONObject theData = new JSONObject();
                try {
                    theData.put("auraId", ((AuraStarted) e).getAuraId());
                    theData.put("triggerEventId",
                            MainActivity.triggerEventIdFor(this.activity, ((AuraStarted) e).getWorldId()));
                }
                catch (final JSONException ex) {
                    // Unlike the other branches, a JSON failure here drops the event instead of
                    // posting partial data.
                    return;
                }
                MainActivity.postUnflushedEvent(1007, theData.toString());
            }
        }
        else if (e instanceof AnythingStarted) {
            // Rendering stays disabled until the matching AnythingFinished turns it back on.
            MainActivity.setGlEnabled(this.activity, false);
            this.activity.runOnUiThread(new PoseRefreshRunnable(this));
        }
        else if (e instanceof AnythingFinished) {
            MainActivity.setGlEnabled(this.activity, true);
        }
    }
}
