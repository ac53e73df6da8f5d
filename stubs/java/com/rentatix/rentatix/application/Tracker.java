/*
 * STAND-IN for the missing com.rentatix.rentatix.application.Tracker. The original wrapped a
 * native recognition and rendering engine (it found registered worlds, i.e. trigger pictures, in
 * the camera frames, drew the augmentations with OpenGL and kept the downloaded augmentation data)
 * that can't be had. This plain Java class recognises nothing and draws nothing. It keeps what it
 * is given (world models, auras, links, overlays, data, crop region, the last camera frame) and
 * answers with that state; it runs every Runnable handed to it, so the camera
 * and sync never stall; and it sends the tracker and augmentation events only when a caller tells
 * it that a trigger was seen (triggerSeen) or dropped (triggerDropped), or when the user taps or
 * double-taps a shown augmentation, in the order the handlers expect.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.CTA.ActionLoadInfoPaneUrl;
import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;
import com.rentatix.rentatix.dataevents.OverlayGetDataRequired;
import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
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
import com.rentatix.rentatix.ui.TranslatedWebView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Random;

public class Tracker implements TrackerInterface, AugmentationCache
{
   static final Logger LOG = new Logger("tracker");

   /** Frame size used when the camera size is not known yet (a size every camera offers). */
   static final int DEFAULT_FRAME_WIDTH = 640;
   static final int DEFAULT_FRAME_HEIGHT = 480;

   /**
    * Usage-event ids sent as AugmentationEvent.getType(). The engine's own values are unknown;
    * these are chosen next to the app's ids (1004 link followed ... 1009 aura state).
    */
   public static final int EVENT_AUGMENTATION_STARTED = 1010;
   public static final int EVENT_LOAD_URL = 1011;
   public static final int EVENT_LOAD_INFO_PANE_URL = 1012;
   public static final int EVENT_AUGMENTATION_ATTACHED = 1013;
   public static final int EVENT_AUGMENTATION_RESIGNED = 1014;

   // read by AssessmentNotifier
   final Object trackerAssessmentListenerLock = new Object();
   final Collection<TrackerAssessmentListener> trackerAssessmentListeners = new ArrayList<TrackerAssessmentListener>();

   private final int frameWidth;
   private final int frameHeight;
   private final File dataDir;
   private final AugmentationDataLoader augDataLoader;
   private final WebViewBridge webViewBridge = new WebViewBridge();
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   private final Map<String, WorldModel> worldModels = new LinkedHashMap<String, WorldModel>();
   private final Map<String, Aura> auras = new LinkedHashMap<String, Aura>();
   private final Map<String, List<AuraLink>> auraLinks = new LinkedHashMap<String, List<AuraLink>>();
   private final Map<String, Overlay> overlays = new LinkedHashMap<String, Overlay>();
   /** augmentation (overlay) id to the revision of its data, for data given or downloaded */
   private final Map<String, String> loadedData = new LinkedHashMap<String, String>();

   /** links shown for the world now seen, by link id */
   private final Map<String, ShownLink> shownLinks = new LinkedHashMap<String, ShownLink>();
   /** links waiting for their overlay or its data, by overlay id */
   private final Map<String, List<ShownLink>> waitingLinks = new LinkedHashMap<String, List<ShownLink>>();

   private TrackerEventHandler trackerEventHandler;
   private AugmentationEventHandler augmentationEventHandler;

   private String currentWorldId;
   private String attachedLinkId;
   private boolean started;
   private boolean trackingPaused;
   private boolean assessing;
   private boolean assessmentSent;
   private RectF cropRegion;
   private int dragMode;
   private byte[] lastFrame;

   /** the overlay loaded for positioning or preview, its corners and the gesture in progress */
   private String previewId;
   private boolean previewWaiting;
   private double[] corners;
   private float gestureX;
   private float gestureY;
   private double gestureValue;

   private static final class ShownLink
   {
      final String worldId;
      final String auraId;
      final AuraLink link;
      boolean started;

      ShownLink(String worldId, String auraId, AuraLink link)
      {
         this.worldId = worldId;
         this.auraId = auraId;
         this.link = link;
      }
   }

   public Tracker(int frameWidth, int frameHeight, File dataDir, File cacheDir, AugmentationDataLoader augDataLoader)
   {
      boolean known = frameWidth > 0 && frameHeight > 0;
      this.frameWidth = known ? frameWidth : DEFAULT_FRAME_WIDTH;
      this.frameHeight = known ? frameHeight : DEFAULT_FRAME_HEIGHT;
      this.dataDir = dataDir;
      this.augDataLoader = augDataLoader;
   }

   // ---------------------------------------------------------------------------------------
   // What a caller uses to tell the stand-in what the camera sees.

   /**
    * Reports that the camera sees the trigger of the given world. Sends WorldFound, then for each
    * aura on that world AuraStarted and AuraStateChangeEvent (and tells the aura listeners), then
    * AnythingStarted; each link's overlay and data are then requested through the
    * AugmentationDataLoader where missing, and AugmentationStarted follows once they are there.
    */
   public void triggerSeen(String worldId)
   {
      String previous = getCurrentWorldId();
      if (worldId == null || worldId.equals(previous))
         return;
      if (previous != null)
         triggerDropped(previous);
      List<Aura> found = new ArrayList<Aura>();
      synchronized (this)
      {
         currentWorldId = worldId;
         for (Aura aura : auras.values())
         {
            if (worldId.equals(aura.getWorldId()))
               found.add(aura);
         }
      }
      sendTrackerEvent(new WorldFound(worldId));
      List<ShownLink> links = new ArrayList<ShownLink>();
      for (Aura aura : found)
      {
         List<AuraLink> auraLinkList = linksOf(aura);
         sendTrackerEvent(new AuraStarted(aura.getUuid(), worldId));
         AuraStateChangeEvent state = new AuraStateChangeEvent(aura.getUuid(), worldId, auraLinkList.size());
         for (AuraLink link : auraLinkList)
         {
            state.addStateElement(new AuraStateChangeEvent.AuraStateElement(link.getLinkId(), link.getAugId()));
            links.add(new ShownLink(worldId, aura.getUuid(), link));
         }
         sendTrackerEvent(state);
         DataManager.getInstance().getTrackingRenderer().notifyAura(aura);
      }
      if (!links.isEmpty())
         sendTrackerEvent(new AnythingStarted());
      for (ShownLink shown : links)
      {
         synchronized (this)
         {
            shownLinks.put(shown.link.getLinkId(), shown);
         }
         showWhenReady(shown);
      }
   }

   /**
    * Reports that the trigger of the given world is no longer seen: AugmentationResigned for each
    * shown link, AnythingFinished, then WorldDropped. Does nothing for a world not seen.
    */
   public void triggerDropped(String worldId)
   {
      List<ShownLink> dropped = new ArrayList<ShownLink>();
      synchronized (this)
      {
         if (worldId == null || !worldId.equals(currentWorldId))
            return;
         currentWorldId = null;
         attachedLinkId = null;
         dropped.addAll(shownLinks.values());
         shownLinks.clear();
         waitingLinks.clear();
      }
      boolean anyStarted = false;
      for (ShownLink shown : dropped)
      {
         if (shown.started)
         {
            anyStarted = true;
            if (isWeb(overlayOf(shown)))
               webViewBridge.doStop();
            sendAugmentationEvent(new AugmentationResigned(shown.link.getLinkId()), shown.auraId, EVENT_AUGMENTATION_RESIGNED);
         }
      }
      if (!dropped.isEmpty() || anyStarted)
         sendTrackerEvent(new AnythingFinished());
      sendTrackerEvent(new WorldDropped(worldId));
   }

   /** @return the world whose trigger was last reported seen, or null */
   public synchronized String getCurrentWorldId()
   {
      return currentWorldId;
   }

   // ---------------------------------------------------------------------------------------
   // Content

   private synchronized List<AuraLink> linksOf(Aura aura)
   {
      List<AuraLink> links = auraLinks.get(aura.getUuid());
      if (links == null && aura.getLinks() != null)
      {
         links = new ArrayList<AuraLink>();
         for (AuraLink link : aura.getLinks())
            links.add(link);
      }
      return links == null ? new ArrayList<AuraLink>() : new ArrayList<AuraLink>(links);
   }

   private synchronized Overlay overlayOf(ShownLink shown)
   {
      return overlays.get(shown.link.getAugId());
   }

   private static boolean isWeb(Overlay overlay)
   {
      return overlay != null && overlay.getType() == AugmentationType.Web;
   }

   /**
    * Starts the link when its overlay and the overlay's data are known, else asks the loader for
    * what is missing; addOverlay, addImage and copyAugmentationDataFromTempFile resume it.
    */
   private void showWhenReady(ShownLink shown)
   {
      String overlayId = shown.link.getAugId();
      Overlay overlay;
      boolean hasData;
      synchronized (this)
      {
         if (shownLinks.get(shown.link.getLinkId()) != shown || shown.started)
            return;
         overlay = overlays.get(overlayId);
         hasData = loadedData.containsKey(overlayId);
         if (overlay == null || !hasData)
         {
            List<ShownLink> waiting = waitingLinks.get(overlayId);
            if (waiting == null)
            {
               waiting = new ArrayList<ShownLink>();
               waitingLinks.put(overlayId, waiting);
            }
            if (!waiting.contains(shown))
               waiting.add(shown);
         }
         else
         {
            shown.started = true;
         }
      }
      if (overlay == null)
      {
         augDataLoader.onDataRequiredEvent(new OverlayGetDataRequired(overlayId, false));
      }
      else if (!hasData)
      {
         augDataLoader.onDataRequiredEvent(new AugmentationDataRequired(overlay.getUid(), overlay.getAugRev(),
               overlay.getType().getValue(), overlay.getAugDataUrl(), false));
      }
      else
      {
         if (isWeb(overlay))
         {
            webViewBridge.loadUrl(overlay.getAugDataUrl());
            webViewBridge.doStart();
         }
         sendAugmentationEvent(new AugmentationStarted(shown.link.getLinkId(), shown.worldId), shown.auraId,
               EVENT_AUGMENTATION_STARTED);
      }
   }

   /** Resumes whatever waits for the given overlay id. */
   private void resumeWaiting(String overlayId)
   {
      List<ShownLink> waiting;
      boolean preview;
      synchronized (this)
      {
         waiting = waitingLinks.remove(overlayId);
         preview = previewWaiting && overlayId != null && overlayId.equals(previewId) && loadedData.containsKey(overlayId);
         if (preview)
            previewWaiting = false;
      }
      if (waiting != null)
      {
         for (ShownLink shown : waiting)
            showWhenReady(shown);
      }
      if (preview)
         sendAugmentationEvent(new AugmentationStarted(overlayId), null, EVENT_AUGMENTATION_STARTED);
   }

   private void sendTrackerEvent(TrackerEvent event)
   {
      TrackerEventHandler handler;
      synchronized (this)
      {
         handler = trackerEventHandler;
      }
      if (handler != null)
         handler.onTrackerEvent(event);
   }

   private void sendAugmentationEvent(AugmentationEvent event, String auraId, int type)
   {
      event.setAuraId(auraId);
      event.setType(type);
      AugmentationEventHandler handler = getAugmentationEventHandler();
      if (handler != null)
         handler.onAugmentationEvent(event);
   }

   /** Sends the call-to-action of each action of the link whose trigger is a tap. */
   private void sendActions(ShownLink shown)
   {
      Augmentation.WorldCTA[] actions = shown.link.getActions();
      if (actions == null)
         return;
      for (Augmentation.WorldCTA action : actions)
      {
         String trigger = action.trigger == null ? null : action.trigger.type;
         if (trigger == null || "tap".equalsIgnoreCase(trigger) || "click".equalsIgnoreCase(trigger))
            sendAction(shown, action.event);
      }
   }

   private void sendAction(ShownLink shown, Augmentation.CTAEvent event)
   {
      if (event == null)
         return;
      if (event.subEvents != null && event.subEvents.length > 0)
         event = event.subEvents[new Random().nextInt(event.subEvents.length)];
      if (event.value == null)
         return;
      String type = event.type == null ? "" : event.type.toLowerCase(Locale.US);
      String linkId = shown.link.getLinkId();
      if (type.contains("info"))
         sendAugmentationEvent(new ActionLoadInfoPaneUrl(linkId, event.value, shown.worldId), shown.auraId,
               EVENT_LOAD_INFO_PANE_URL);
      else
         sendAugmentationEvent(new ActionLoadURL(linkId, event.value, shown.worldId), shown.auraId, EVENT_LOAD_URL);
   }

   private synchronized ShownLink firstStartedLink()
   {
      for (ShownLink shown : shownLinks.values())
      {
         if (shown.started)
            return shown;
      }
      return null;
   }

   // ---------------------------------------------------------------------------------------
   // TrackerInterface: data

   @Override
   public void setWorldModel(WorldModel model)
   {
      synchronized (this)
      {
         worldModels.put(model.getWorldId(), model);
      }
   }

   @Override
   public synchronized void addAura(Aura aura)
   {
      auras.put(aura.getUuid(), aura);
   }

   @Override
   public synchronized void addAuraLink(AuraLink link, String auraId, String auraRev)
   {
      List<AuraLink> links = auraLinks.get(auraId);
      if (links == null)
      {
         links = new ArrayList<AuraLink>();
         auraLinks.put(auraId, links);
      }
      for (int i = 0; i < links.size(); i++)
      {
         if (links.get(i).getLinkId() != null && links.get(i).getLinkId().equals(link.getLinkId()))
         {
            links.set(i, link);
            return;
         }
      }
      links.add(link);
   }

   @Override
   public void addOverlay(Overlay overlay)
   {
      synchronized (this)
      {
         overlays.put(overlay.getUid(), overlay);
      }
      resumeWaiting(overlay.getUid());
   }

   @Override
   public synchronized void removeOverlay(Overlay overlay)
   {
      overlays.remove(overlay.getUid());
   }

   /** Drops the given worlds, auras, overlays and links; any set may be null. */
   @Override
   public synchronized void removeItems(Set<String> worldIds, Set<String> auraIds, Set<String> overlayIds, Set<String> linkIds)
   {
      if (worldIds != null)
         worldModels.keySet().removeAll(worldIds);
      if (auraIds != null)
      {
         auras.keySet().removeAll(auraIds);
         auraLinks.keySet().removeAll(auraIds);
      }
      if (overlayIds != null)
         overlays.keySet().removeAll(overlayIds);
      if (linkIds != null)
         for (List<AuraLink> links : auraLinks.values())
            for (Iterator<AuraLink> i = links.iterator(); i.hasNext();)
               if (linkIds.contains(i.next().getLinkId()))
                  i.remove();
   }

   @Override
   public synchronized void notifyFailedToLoadOverlayData(String overlayId)
   {
      waitingLinks.remove(overlayId);
      if (overlayId != null && overlayId.equals(previewId))
         previewWaiting = false;
   }

   /**
    * Keeps the downloaded data of an augmentation: the temporary file moves into the data
    * directory, under the augmentation's id.
    */
   @Override
   public void copyAugmentationDataFromTempFile(String tempFilePath, String augmentationId, String revision, boolean extractToFileSystem)
   {
      File augDir = augmentationDir(augmentationId);
      if (tempFilePath != null && augDir != null)
      {
         File temp = new File(tempFilePath);
         try
         {
            FileUtils.deleteDirectory(augDir);
            if (temp.isDirectory())
               FileUtils.moveDirectory(temp, augDir);
            else if (temp.exists())
               FileUtils.moveFileToDirectory(temp, augDir, true);
         }
         catch (IOException e)
         {
            LOG.error("could not keep data of augmentation " + augmentationId, e);
         }
      }
      synchronized (this)
      {
         loadedData.put(augmentationId, revision);
      }
      resumeWaiting(augmentationId);
   }

   @Override
   public void addImage(Bitmap image, String augmentationId, String revision, boolean isImageData, boolean preload)
   {
      synchronized (this)
      {
         loadedData.put(augmentationId, revision);
      }
      resumeWaiting(augmentationId);
   }

   /**
    * The sync hands over the worlds, auras and overlays that the server reports deleted or
    * inactive: they are dropped, then the sets are loaded.
    */
   @Override
   public void downloadAugmentationData(Collection<String> worldIds, Collection<String> auraIds, Collection<String> overlayIds, Runnable onCompletion)
   {
      removeItems(worldIds == null ? null : new HashSet<String>(worldIds), auraIds == null ? null : new HashSet<String>(auraIds),
            overlayIds == null ? null : new HashSet<String>(overlayIds), null);
      loadAugmentationSets(worldIds, auraIds, overlayIds, onCompletion);
   }

   /**
    * The engine fetched these sets itself; here all data comes on demand through the loader, so
    * nothing is fetched and nextCommand runs at once.
    */
   public void loadAugmentationSets(Collection<String> upgradingTarSets, Collection<String> upgradingDirSets,
                                    Collection<String> downgradingDirSets, Runnable nextCommand)
   {
      if (nextCommand != null)
         nextCommand.run();
   }

   @Override
   public synchronized List<BasicCouchObject> getAllAuraIdRevs()
   {
      List<BasicCouchObject> list = new ArrayList<BasicCouchObject>();
      for (Aura aura : auras.values())
         list.add(new BasicCouchObject(aura.getUuid(), aura.getAuraRev()));
      return list;
   }

   @Override
   public synchronized List<BasicCouchObject> getAllOverlayIdRevs()
   {
      List<BasicCouchObject> list = new ArrayList<BasicCouchObject>();
      for (Overlay overlay : overlays.values())
         list.add(new BasicCouchObject(overlay.getUid(), overlay.getAugRev()));
      return list;
   }

   /**
    * The worlds (trigger sets) loaded, with their revisions: the sync sends them as t_ so that the
    * server sends only worlds the phone lacks or holds at another revision.
    */
   @Override
   public synchronized List<BasicCouchObject> getLoadedOverlays()
   {
      List<BasicCouchObject> list = new ArrayList<BasicCouchObject>();
      for (WorldModel model : worldModels.values())
         list.add(new BasicCouchObject(model.getWorldId(), model.getRevisionId()));
      return list;
   }

   @Override
   public synchronized ContentTracker.TRACKER_CONTENT_STATUS getTrackerContentStatus(String id)
   {
      if (loadedData.containsKey(id) || auras.containsKey(id) || worldModels.containsKey(id) || overlays.containsKey(id))
         return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_ALL_DATA;
      if (waitingLinks.containsKey(id))
         return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_DOWNLOADING_DATA;
      return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_UNKNOWN;
   }

   @Override
   public void loadAugmentationJob(long augmentationJobPtr)
   {
      // a native job pointer: nothing to load here
   }

   // ---------------------------------------------------------------------------------------
   // AugmentationCache

   private File augmentationsRoot()
   {
      return dataDir == null ? null : new File(dataDir, "augmentations");
   }

   private File augmentationDir(String augmentationId)
   {
      File root = augmentationsRoot();
      return root == null || augmentationId == null ? null : new File(root, augmentationId);
   }

   /** @return how many augmentations have data kept in the data directory */
   public int getCachedAugmentationCount()
   {
      File root = augmentationsRoot();
      File[] dirs = root == null ? null : root.listFiles();
      int count = 0;
      if (dirs != null)
      {
         for (File dir : dirs)
         {
            if (dir.isDirectory())
               count++;
         }
      }
      return count;
   }

   @Override
   public void cleanUp(Runnable onCleanedUp, double delayMilliseconds)
   {
      File root = augmentationsRoot();
      File[] dirs = root == null ? null : root.listFiles();
      if (dirs != null)
      {
         for (File dir : dirs)
         {
            synchronized (this)
            {
               loadedData.remove(dir.getName());
            }
            post(new DeleteDirectoryTask(this, dir));
         }
      }
      postDelayed(onCleanedUp, delayMilliseconds);
   }

   // ---------------------------------------------------------------------------------------
   // Camera frames, threads and timing

   @Override
   public int getFrameWidth()
   {
      return frameWidth;
   }

   @Override
   public int getFrameHeight()
   {
      return frameHeight;
   }

   /**
    * Keeps a copy of the frame (NV21), tells the assessment listeners once while assessing, and
    * always runs nextCommand, which gives the buffer back to the camera.
    */
   @Override
   public void processImageData(byte[] image, boolean gainChanged, boolean exposureChanged, Runnable nextCommand)
   {
      try
      {
         boolean notify = false;
         synchronized (this)
         {
            if (image != null)
            {
               if (lastFrame == null || lastFrame.length != image.length)
                  lastFrame = new byte[image.length];
               System.arraycopy(image, 0, lastFrame, 0, image.length);
            }
            if (assessing && !assessmentSent)
            {
               assessmentSent = true;
               notify = true;
            }
         }
         if (notify)
            mainHandler.post(new AssessmentNotifier(this, TrainingAssessmentStatus.kTrainingGreen));
      }
      finally
      {
         if (nextCommand != null)
            nextCommand.run();
      }
   }

   /** Runs the action at once (AsyncTracker runs it on its tracker thread). */
   public void post(Runnable action)
   {
      action.run();
   }

   @Override
   public void runOnTrackerThread(Runnable runnable)
   {
      post(runnable);
   }

   /** Runs the command after the delay, on this thread's looper, or the main one. */
   public void postDelayed(Runnable command, double delayInMilliSeconds)
   {
      Handler handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : mainHandler;
      handler.postDelayed(command, (long) delayInMilliSeconds);
   }

   @Override
   public void runAfterDelay(Runnable runnable, double seconds)
   {
      postDelayed(runnable, seconds * 1000.0);
   }

   // ---------------------------------------------------------------------------------------
   // Lifecycle and handlers

   @Override
   public synchronized void trackerStart()
   {
      started = true;
      trackingPaused = false;
   }

   /** Stops tracking and unloads what is shown; no events are sent. */
   @Override
   public void trackerStop()
   {
      boolean webShown = false;
      synchronized (this)
      {
         started = false;
         currentWorldId = null;
         attachedLinkId = null;
         for (ShownLink shown : shownLinks.values())
            webShown |= shown.started && isWeb(overlays.get(shown.link.getAugId()));
         shownLinks.clear();
         waitingLinks.clear();
      }
      if (webShown)
         webViewBridge.doStop();
   }

   public synchronized boolean isStarted()
   {
      return started;
   }

   @Override
   public void setPaused(boolean paused)
   {
   }

   @Override
   public synchronized void pauseTracking()
   {
      trackingPaused = true;
   }

   /** Whether pauseTracking was called since the tracker last started. */
   public synchronized boolean isTrackingPaused()
   {
      return trackingPaused;
   }

   @Override
   public boolean isReady()
   {
      return true;
   }

   public void resetTracker()
   {
      trackerStop();
   }

   public void setStatus(int status)
   {
   }

   @Override
   public void destroy()
   {
      trackerStop();
      synchronized (this)
      {
         worldModels.clear();
         auras.clear();
         auraLinks.clear();
         overlays.clear();
         lastFrame = null;
      }
      webViewBridge.setWebView(null, null);
   }

   @Override
   public synchronized void setTrackerEventCallback(TrackerEventHandler callback)
   {
      trackerEventHandler = callback;
   }

   @Override
   public synchronized void setAugmentationEventHandler(AugmentationEventHandler eventHandler)
   {
      augmentationEventHandler = eventHandler;
   }

   @Override
   public synchronized AugmentationEventHandler getAugmentationEventHandler()
   {
      return augmentationEventHandler;
   }

   @Override
   public void setAugmentationErrorCallback(TrackerErrorLogger callback)
   {
   }

   @Override
   public void showWebView(TranslatedWebView view, Activity activity)
   {
      webViewBridge.setWebView(view, activity);
   }

   @Override
   public void addAuraListener(TrackerAuraListener listener)
   {
      DataManager.getInstance().getTrackingRenderer().addListener(listener);
   }

   @Override
   public void removeAuraListener(TrackerAuraListener listener)
   {
      DataManager.getInstance().getTrackingRenderer().removeListener(listener);
   }

   // ---------------------------------------------------------------------------------------
   // Rendering (nothing is drawn)

   @Override
   public void setViewport(int left, int right, int bottom, int top)
   {
   }

   @Override
   public void setupGlCamera(int width, int height, boolean widescreen)
   {
   }

   @Override
   public void doScheduledGpuWork()
   {
   }

   @Override
   public void setTrackingMode(int mode)
   {
   }

   @Override
   public void reset()
   {
   }

   /**
    * @return the last camera frame (no augmentation is drawn) turned by rotation degrees, at the
    *         size asked or its own; a blank picture when no frame came
    */
   @Override
   public Bitmap createThumbnail(int width, int height, int rotation)
   {
      int[] argb = getPreviewImage();
      if (argb == null)
         return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
      Matrix turn = new Matrix();
      turn.postRotate(rotation);
      Bitmap frame = Bitmap.createBitmap(argb, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
      frame = Bitmap.createBitmap(frame, 0, 0, frameWidth, frameHeight, turn, true);
      return width > 0 && height > 0 ? Bitmap.createScaledBitmap(frame, width, height, true) : frame;
   }

   @Override
   public void cleanupGL()
   {
   }

   @Override
   public void cleanUpAugmentations()
   {
      trackerStop();
   }

   // ---------------------------------------------------------------------------------------
   // Gestures

   @Override
   public void didTouch()
   {
   }

   /** A tap sends the tap call-to-actions of the shown augmentation. */
   @Override
   public void selectAugmentation(float x, float y)
   {
      ShownLink shown = firstStartedLink();
      if (shown != null)
         sendActions(shown);
   }

   /**
    * A double tap attaches the shown augmentation to the screen (AugmentationAttached, then
    * FinishedAttachingEvent) or, when attached, detaches it (StartedDetachingEvent, then
    * AugmentationResigned).
    */
   @Override
   public void didDoubleTap(float x, float y)
   {
      ShownLink shown;
      boolean attach;
      synchronized (this)
      {
         if (attachedLinkId != null)
         {
            shown = shownLinks.get(attachedLinkId);
            attach = false;
            attachedLinkId = null;
         }
         else
         {
            shown = firstStartedLink();
            attach = true;
            if (shown != null)
               attachedLinkId = shown.link.getLinkId();
         }
      }
      if (attach && shown != null)
      {
         sendAugmentationEvent(new AugmentationAttached(shown.link.getLinkId()), shown.auraId, EVENT_AUGMENTATION_ATTACHED);
         sendTrackerEvent(new FinishedAttachingEvent());
      }
      else if (!attach)
      {
         sendTrackerEvent(new StartedDetachingEvent());
         sendAugmentationEvent(new AugmentationResigned(shown == null ? null : shown.link.getLinkId()),
               shown == null ? null : shown.auraId, EVENT_AUGMENTATION_RESIGNED);
      }
   }

   @Override
   public synchronized void startSwipe(float x1, float y1)
   {
      gestureX = x1;
      gestureY = y1;
   }

   @Override
   public synchronized void continueSwipe(float x, float y)
   {
      if (dragMode == 1)
         rotateCorners((x - gestureX) / frameWidth * Math.PI);
      else
         moveCorners((x - gestureX) / frameWidth, (y - gestureY) / frameHeight);
      gestureX = x;
      gestureY = y;
   }

   @Override
   public void endSwipe(float x1, float y1)
   {
      continueSwipe(x1, y1);
   }

   @Override
   public synchronized void startZoom(float x1, float y1, double scale, double ratio)
   {
      gestureValue = scale;
   }

   @Override
   public synchronized void continueZoom(float x, float y, double scale, double ratio)
   {
      if (gestureValue > 0)
         scaleCorners(scale / gestureValue);
      gestureValue = scale;
   }

   @Override
   public void endZoom(float x1, float y1, double scale, double ratio)
   {
      continueZoom(x1, y1, scale, ratio);
   }

   @Override
   public synchronized void startRotate(float x1, float y1, double radians)
   {
      gestureValue = radians;
   }

   @Override
   public synchronized void continueRotate(float x, float y, double radians)
   {
      rotateCorners(radians - gestureValue);
      gestureValue = radians;
   }

   @Override
   public void endRotate(float x1, float y1, double radians)
   {
      continueRotate(x1, y1, radians);
   }

   // ---------------------------------------------------------------------------------------
   // Positioning and preview of one overlay (add-an-aura screens)

   /**
    * Loads one overlay on its own, for positioning or preview: AugmentationStarted(uid) once its
    * data is there (asked from the loader when missing; the loader reports a failure as
    * AugmentationErrorEvent). The corners start as a quad of the overlay's aspect ratio.
    */
   public void loadOverlay(String uniqueOverlayId, int typeId, double fps, String url, boolean ignoreGravity, double aspectRatio)
   {
      double ratio = aspectRatio > 0 ? aspectRatio : 1.0;
      double halfWidth = 0.5;
      double halfHeight = 0.5 / ratio;
      startPreview(uniqueOverlayId, typeId, url, new double[] {
            -halfWidth, -halfHeight, 0, halfWidth, -halfHeight, 0, halfWidth, halfHeight, 0, -halfWidth, halfHeight, 0 });
   }

   /** Like loadOverlay, with the corners given as anchor points. */
   public void setAnchorPoints(String uniqueOverlayId, int typeId, String url, Point3D[] anchors)
   {
      double[] quad = new double[anchors.length * 3];
      for (int i = 0; i < anchors.length; i++)
      {
         quad[i * 3] = anchors[i].x;
         quad[i * 3 + 1] = anchors[i].y;
         quad[i * 3 + 2] = anchors[i].z;
      }
      startPreview(uniqueOverlayId, typeId, url, quad);
   }

   private void startPreview(String id, int typeId, String url, double[] quad)
   {
      boolean hasData;
      synchronized (this)
      {
         previewId = id;
         corners = quad;
         hasData = loadedData.containsKey(id);
         previewWaiting = !hasData;
      }
      if (hasData)
         sendAugmentationEvent(new AugmentationStarted(id), null, EVENT_AUGMENTATION_STARTED);
      else
         augDataLoader.onDataRequiredEvent(new AugmentationDataRequired(id, null, typeId, url, false));
   }

   /** Unloads the overlay loaded for positioning or preview. */
   public synchronized void unloadAugmentation()
   {
      previewId = null;
      previewWaiting = false;
      corners = null;
   }

   public void stopPreview()
   {
      unloadAugmentation();
   }

   /** The preview viewport: rotation, x, y, width, height. */
   public void setTransform(int rotation, float x, float y, float width, float height, boolean viewHasChanged)
   {
   }

   /** The trigger picture's orientation in degrees, for placing the overlay. */
   public void setIndex(int index)
   {
   }

   /** 0 moves the overlay with a drag, 1 rotates it (AugmentationDragMode.getValue). */
   public synchronized void setDragMode(int dragMode)
   {
      this.dragMode = dragMode;
   }

   /** @return the corners (x, y, z each) of the loaded overlay, or null when none is loaded */
   public synchronized double[] getFixedAugmentationCornersScaled()
   {
      return corners == null ? null : corners.clone();
   }

   private void moveCorners(double dx, double dy)
   {
      if (corners == null)
         return;
      for (int i = 0; i + 1 < corners.length; i += 3)
      {
         corners[i] += dx;
         corners[i + 1] += dy;
      }
   }

   private void scaleCorners(double factor)
   {
      if (corners == null)
         return;
      double[] centre = centre();
      for (int i = 0; i + 1 < corners.length; i += 3)
      {
         corners[i] = centre[0] + (corners[i] - centre[0]) * factor;
         corners[i + 1] = centre[1] + (corners[i + 1] - centre[1]) * factor;
      }
   }

   private void rotateCorners(double radians)
   {
      if (corners == null)
         return;
      double[] centre = centre();
      double cos = Math.cos(radians);
      double sin = Math.sin(radians);
      for (int i = 0; i + 1 < corners.length; i += 3)
      {
         double x = corners[i] - centre[0];
         double y = corners[i + 1] - centre[1];
         corners[i] = centre[0] + x * cos - y * sin;
         corners[i + 1] = centre[1] + x * sin + y * cos;
      }
   }

   private double[] centre()
   {
      double x = 0;
      double y = 0;
      int n = corners.length / 3;
      for (int i = 0; i < n; i++)
      {
         x += corners[i * 3];
         y += corners[i * 3 + 1];
      }
      return new double[] { x / n, y / n };
   }

   // ---------------------------------------------------------------------------------------
   // Trigger picture (assessment)

   public synchronized void setAssessing(boolean assessing)
   {
      this.assessing = assessing;
      assessmentSent = false;
   }

   public void setMode(TrackerMode mode)
   {
   }

   public void addAssessmentListener(TrackerAssessmentListener listener)
   {
      synchronized (trackerAssessmentListenerLock)
      {
         trackerAssessmentListeners.add(listener);
      }
   }

   public void removeAssessmentListener(TrackerAssessmentListener listener)
   {
      synchronized (trackerAssessmentListenerLock)
      {
         trackerAssessmentListeners.remove(listener);
      }
   }

   /** The region of the frame the trigger picture is cut from, in frame pixels. */
   public synchronized void setCropRegion(RectF region)
   {
      cropRegion = region == null ? null : new RectF(region);
   }

   /** @return the crop region set, or the whole frame */
   public synchronized RectF getCropRect()
   {
      return cropRegion != null ? new RectF(cropRegion) : new RectF(0, 0, frameWidth, frameHeight);
   }

   /** @return the last camera frame as ARGB pixels, frame width times frame height, or null */
   public synchronized int[] getPreviewImage()
   {
      if (lastFrame == null || lastFrame.length < frameWidth * frameHeight * 3 / 2)
         return null;
      int[] argb = new int[frameWidth * frameHeight];
      int frameSize = frameWidth * frameHeight;
      for (int row = 0; row < frameHeight; row++)
      {
         int uvRow = frameSize + (row >> 1) * frameWidth;
         for (int col = 0; col < frameWidth; col++)
         {
            int y = (lastFrame[row * frameWidth + col] & 0xff) - 16;
            int uvIndex = uvRow + (col & ~1);
            int v = (lastFrame[uvIndex] & 0xff) - 128;
            int u = (lastFrame[uvIndex + 1] & 0xff) - 128;
            int y1192 = 1192 * Math.max(y, 0);
            int r = clamp(y1192 + 1634 * v);
            int g = clamp(y1192 - 833 * v - 400 * u);
            int b = clamp(y1192 + 2066 * u);
            argb[row * frameWidth + col] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
         }
      }
      return argb;
   }

   private static int clamp(int value)
   {
      return value < 0 ? 0 : (value > 262143 ? 262143 : value);
   }
}
