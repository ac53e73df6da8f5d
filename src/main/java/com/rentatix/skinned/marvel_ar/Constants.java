package com.rentatix.skinned.marvel_ar;

public class Constants {
	/**
	 * Used to build the android.resource URI for the intro video.
	 */
	public static final long MOVIE_RESOURCE = R.raw.ar_screen_movie_v8;
	public static final int WINDOW_FADE_TIME = 250;
	
	public static final boolean ROTATION_SUPPORT = false;
	public static final boolean ADI_TRACK_GPS = false;
	public static final String ADI_URL = "http://instruments.example/adinstrument2/instruments/sample_app/";
	/**
	 * Raw resource passed to Rentatix as the licence key.
	 */
	public static final int RENTATIX_KEY = R.raw.marvelarandroid; //Use your own key here.
	
	public static final int RENTATIX_CAM_BUTTON = R.drawable.camera; //set to another ID for custom Camera button
	/**
	 * Each button ID is checked against zero in startRentatix; zero keeps the standard button.
	 */
	public static final int RENTATIX_LIKE_BUTTON = R.drawable.like; //set to zero for using standard Rentatix Like button
	public static final int RENTATIX_SHARE_BUTTON = R.drawable.share_droid; //set to zero for using standard Rentatix Share button
	
	/**
	 * Set as the URL for WebOverlayView in onCreate.
	 */
	public static final String WEB_VIEW_URL = "http://app.example/ar/app/splash/";
	/**
	 * Fetched into mimage.png at startup, with R.drawable.thehowto as the bundled fallback.
	 */
	public static final String IMAGE_URL = "http://images.example/ARApp/help_screen.png";
}
