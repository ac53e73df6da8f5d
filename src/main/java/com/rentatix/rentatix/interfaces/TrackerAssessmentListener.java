/*
 * Single callback taking a TrainingAssessmentStatus each time a status is reported.
 */
package com.rentatix.rentatix.interfaces;

public interface TrackerAssessmentListener {
	public void onAssessmentStatus(TrainingAssessmentStatus status); 
}
