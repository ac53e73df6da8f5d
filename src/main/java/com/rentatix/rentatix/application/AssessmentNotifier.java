/*
 * Delivers one training assessment status to each registered tracker assessment listener, walking
 * the tracker's listener collection while holding the tracker's listener lock.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;

import java.util.Iterator;

final class AssessmentNotifier implements Runnable
{
   final Tracker tracker;
   final TrainingAssessmentStatus assessmentStatus;
   
   AssessmentNotifier(Tracker tracker, TrainingAssessmentStatus status)
   {
      this.tracker = tracker;
      this.assessmentStatus = status;
   }
   
   @Override
   public void run()
   {
      synchronized (tracker.trackerAssessmentListenerLock)
      {
         // Listeners run one at a time, in iteration order, on the thread running this task. The
         // lock stays held throughout, so a slow listener delays the rest and any thread waiting
         // on that lock.
         for (Iterator<TrackerAssessmentListener> iter = tracker.trackerAssessmentListeners.iterator(); iter.hasNext(); )
         {
            final TrackerAssessmentListener listener = iter.next();            
            listener.onAssessmentStatus(assessmentStatus);
         }
      }
   }
}
