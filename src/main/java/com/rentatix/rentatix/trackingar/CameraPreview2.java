package com.rentatix.rentatix.trackingar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.CpuFeatures;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.SystemClockUtil;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Owns the shared camera and passes its preview frames to the tracker.
 */
public final class CameraPreview2 implements Camera.PreviewCallback
{
	private final byte[] mPreviewBuffer;
	private final int mBufferSize;
	static Camera mCamera;
	private int mFrameCount = 0;
	private double mStartTime;
	private SurfaceHolder mHolder;
    private int mFocusAttempts = 0;

	private boolean mShowFocusHint;
	private boolean needsAutofocus = true;
	static final Logger camLog = new Logger ("cam");

	Handler handler = null;
	MainActivity activity = null;
    boolean focusPending = false;
    final Runnable focusResetTask = new FocusResetTask(this);

	/**
	 * @param activity the context used to open the camera.
	 */
	public CameraPreview2(final Context activity) throws RentatixNumberedException
	{
		// Open the camera device
		if (null == mCamera) {
			// The camera is static and shared, so a second instance reuses the device already
			// opened instead of opening it again.
			openCamera (activity);
		}

		// Check activity class
		if (activity instanceof MainActivity)
			this.activity = (MainActivity) activity;

		//Read the current camera resolution
		Camera.Parameters p = mCamera.getParameters();
        Camera.Size size = p.getPreviewSize();

        // Bytes for one frame at the current preview size and format, e.g. 640x480 NV21 at 12 bits
        // per pixel gives 640*480*12/8 = 460800 bytes.
        mBufferSize = (size.width * size.height * ImageFormat.getBitsPerPixel(p.getPreviewFormat())) / 8;
		// initialise our preview buffer (based on current preview resolution)
        mPreviewBuffer = new byte[mBufferSize];

       	// Must run after the buffer is allocated, since the buffer is handed to the camera here.
       	setupPreviewCallback();
	}

	public final void startPreview (Context context, SurfaceHolder holder) throws RentatixNumberedException
	{
		// Only stop a preview that may be running on an earlier surface; the first call has no
		// holder yet.
		if ((mHolder != null) && (mCamera != null))
		{
			mCamera.stopPreview();
		}
		mHolder = holder;
		beginPreview (context);
	}

	// Stop the preview if the surface we were using was destroyed
	public final void onSurfaceDestroyed (SurfaceHolder holder)
	{
		// Only the surface currently in use stops the preview; destroying any other holder is
		// ignored.
		if (mHolder == holder)
		{
			mHolder = null;
			if (mCamera != null)
			{
				mCamera.stopPreview();
			}
		}
	}

	/**
	 * Reopens the camera if it was released and restarts the preview on the current surface.
	 * @param activity
	 * @throws RentatixNumberedException
	 */
	public final void resumePreview(final Context activity) throws RentatixNumberedException
	{
		// Open the camera device
		if (null == mCamera) {
			// The callback buffer and preview callback belong to the camera object, so a reopened
			// camera needs both set up again before preview starts.
			openCamera (activity);
			setupPreviewCallback();
			// Without a surface the preview waits until startPreview supplies one.
			if (null != mHolder)
				beginPreview (activity);
		}
	}

	public final void releaseCamera()
	{
		if (null != mCamera)
		{
			// The finally block releases and clears the camera even if stopping the preview
			// throws.
			try {
				mCamera.stopPreview();
				mCamera.setPreviewCallback (null);
			} finally {
				mCamera.release();
				mCamera = null;
			}

		} // null != mCamera

		// After five manual focus attempts the hint is turned off for good by saving the
		// preference as false.
		if (mShowFocusHint && mFocusAttempts >= 5)
		{
			SharedPreferences.Editor pref = DataManager.getInstance().getPreferences().edit();
			pref.putBoolean("needToShowFocus", false);
			pref.apply();
			mShowFocusHint = false;
		}
	}

	public static void pausePreview() {
		// Throws if the camera has been released, since there is no null check here.
		mCamera.stopPreview();
	}

	public final void restartPreview(final Context activity) throws RentatixNumberedException {
		setupPreviewCallback();
		beginPreview(activity);
	}

	/**
	 * Hands each preview frame to the tracker, or returns the buffer to the camera if there is none.
	 */
	@Override
	public final void onPreviewFrame(byte[] data, Camera camera)
	{
		{
			mFrameCount++;
			boolean logFramerate = false;
			// Every 100 frames the counter resets and the tracker is asked to log the frame rate.
			if (mFrameCount >= 100)
			{
				mFrameCount = 0;
				mStartTime = SystemClockUtil.uptimeSeconds();
				logFramerate = true;
			}

			TrackerInterface tracker = DataManager.getInstance().getTracker();
			if (tracker != null) {
				// The tracker takes the buffer and gives it back through FrameBufferReturner;
				// without a tracker it goes straight back, or the camera would run out of buffers
				// and stop delivering frames.
				tracker.processImageData(data, true, logFramerate, new FrameBufferReturner(this, data));
			} else {
				camera.addCallbackBuffer(data);
			}

			if (DataManager.getInstance().getTrackingDetector().hasListener()) {
				// Listeners get a copy because the original buffer is reused by the camera once
				// returned.
				DataManager.getInstance().getTrackingDetector().dispatchFrame(data.clone());
			}
		}
	}

	/**
	 * Starts an auto focus run; in continuous focus mode only one run is pending at a time.
	 */
	public final void triggerAutoFocus() {
		// Don't try auto-focusing if the camera has gone away
		if (mCamera != null) {
			// In manual focus mode every call starts a run and counts towards the hint limit.
			if (needsAutofocus)
			{
				mFocusAttempts++;

				try {
					// Perform an auto focus
					mCamera.autoFocus(new FocusLogCallback (this));

				} catch (RuntimeException e) {
					Log.i("Rentatix", "Camera threw exception in autofocus");
				}
			}
            else if (!focusPending){
                try {
                    // Set before the call; the flag is cleared later by FocusResetTask, not on
                    // failure here.
                    focusPending = true;
                    mCamera.autoFocus(new ContinuousFocusCallback(this));
                } catch (RuntimeException e) {
                    Log.i("Rentatix", "Camera threw exception in autofocus");
                }
            }
		}
	}

    public static void cancelAutoFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    public final boolean shouldShowFocusHint()
	{
		// The hint is shown only during the first five focus attempts.
		return mShowFocusHint && (mFocusAttempts < 5);
	}

	public static void autoFocus (Camera.AutoFocusCallback callback)
	{
		if (null != mCamera)
		{
			try {
				mCamera.autoFocus (callback);
			} catch (RuntimeException e) {
				// Callers always get a callback, reporting failure when autofocus throws or there
				// is no camera.
				callback.onAutoFocus(false, mCamera);
			}
		}
		else
		{
			callback.onAutoFocus(false, null);
		}
	}

	/**
	 * @return 'true' if the device's camera has a flash;
	 * 		'false' otherwise
	 */
	public static boolean hasFlashSupport()
	{
		// Requires an open camera; both off and torch modes must be supported for the torch to be
		// switchable.
		Camera.Parameters p = mCamera.getParameters();
		List<String> flashModes = p.getSupportedFlashModes();
		return (flashModes != null)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public static void setTorch(boolean on)
	{
		if (mCamera != null)
		{
			Camera.Parameters p = mCamera.getParameters();
			if (on)
			{
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
			else
			{
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			mCamera.setParameters(p);
		}
	}

	@SuppressLint("InlinedApi")
	private void openCamera(final Context context) throws RentatixNumberedException
	{
		// Open the camera device
		Camera.Parameters p = null;

		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			// The message text decides between the camera-in-use error and the general error.
			if (e.getMessage().contains("camera") || e.getMessage().contains("Camera"))
			{
				RentatixNumberedException error = new RentatixNumberedException(context, R.string.rentatix_cameraBeingUsedError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
			else
			{
				RentatixNumberedException error = new RentatixNumberedException(context, R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}

		}

		TrackerInterface trackerCallback = DataManager.getInstance().getTracker();
		// Set the desired preview size
		p = mCamera.getParameters();
		// The preview size comes from the tracker's two values, in width then height order.
		p.setPreviewSize (trackerCallback.getFrameWidth(), trackerCallback.getFrameHeight());

		//Set focus parameters: configured mode first, then continuous modes, then auto.
		boolean continuousFocusEnabled = true;

		List<String> focusModes = p.getSupportedFocusModes();
		if (focusModes != null && !focusModes.isEmpty())
		{
			if (DataManager.getInstance().getFocusMode() != null && focusModes.contains(DataManager.getInstance().getFocusMode()))
			{
				p.setFocusMode(DataManager.getInstance().getFocusMode());
			}
			else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			{
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			{
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				continuousFocusEnabled = false;
			}
			else
			{
				continuousFocusEnabled = false;
			}
		}
		else
		{
			continuousFocusEnabled = false;
		}

		// Manual autofocus is needed whenever no continuous mode was chosen, including when the
		// configured mode is used.
		needsAutofocus = !continuousFocusEnabled;

		int fps = 30;
		p.setPreviewFrameRate (fps);

        if (RentatixConfig.debugMode)
        {
            mCamera.setDisplayOrientation(90);
            p.setRotation(90);
        }

		// Preview frames are requested in NV21
		p.setPreviewFormat (ImageFormat.NV21);

		try {
			mCamera.setParameters (p);
		} catch (RuntimeException e) {
			mCamera.release();
			mCamera = null;
			RentatixNumberedException error = new RentatixNumberedException(context, R.string.rentatix_generalCameraError);
			error.setStackTrace(e.getStackTrace());
			throw error;
		}

		// The focus hint is only offered when focus has to be triggered manually
		mShowFocusHint = false;
		if
				(
				needsAutofocus &&
				DataManager.getInstance().getPreferences().getBoolean("needToShowFocus", true)
				)
		{
			mShowFocusHint = true;
		}
		// Setting the count to 5 when no hint is shown makes shouldShowFocusHint false straight
		// away.
		mFocusAttempts = mShowFocusHint ? 0 : 5;
	}

	private void setupPreviewCallback()
	{
		// One buffer only, so frames arrive only after the previous buffer has been returned.
		mCamera.addCallbackBuffer (mPreviewBuffer);
		mCamera.setPreviewCallbackWithBuffer(this);
	}

	private void beginPreview(Context activity) throws RentatixNumberedException {
		if (null != mCamera)
		{
			try
			{
				mCamera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
				RentatixNumberedException error = new RentatixNumberedException(activity, R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
			// We got a surface, let's start preview now
			try
			{
				mCamera.startPreview();
			} catch (RuntimeException e) {
				RentatixNumberedException error = new RentatixNumberedException(activity, R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}

			// Frame counting restarts with every new preview.
			mStartTime = SystemClockUtil.uptimeSeconds();
			mFrameCount = 0;
		}
	}

    /**
     * Get and set optimum preview size depending on screen size.
     * Has to be a separate camera, from that used by the app.
     * @throws RentatixNumberedException
     */
    public static Camera.Size getOptimumPreviewSize(final Context context) throws RentatixNumberedException {
        // Opens its own camera, so this must not run while the shared camera is open; it is always
        // released in the finally block.
        Camera camera = null;
        Camera.Size optimumSize = null;
        try {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                if (e.getMessage().contains("camera") || e.getMessage().contains("Camera")) {
                    Log.e("Rentatix", "getOptimumPreviewSize: Camera in use by something else", e);
                    RentatixNumberedException anne = new RentatixNumberedException(context, R.string.rentatix_cameraBeingUsedError);
                    anne.setStackTrace(e.getStackTrace());
                    throw anne;
                } else {
                    Log.e("Rentatix", "getOptimumPreviewSize: other runtime error ", e);
                    RentatixNumberedException anne = new RentatixNumberedException(context, R.string.rentatix_error_dialog);
                    anne.setStackTrace(e.getStackTrace());
                    throw anne;
                }
            }

            if (camera == null || camera.getParameters() == null) {
                throw new RentatixNumberedException(context, R.string.rentatix_noPreviewSizeError);
            }
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            if (sizes == null || sizes.size() == 0) {
                //Throw if they don't support any sizes at all.
                throw new RentatixNumberedException(context, R.string.rentatix_noPreviewSizeError);
            }

			//With the CPU feature enabled, only widths that are multiples of 64 are kept
			if (CpuFeatures.isEnabled()) {
				// This changes the list returned by the parameters, not the camera's own list.
				for (ListIterator<Camera.Size> iterator = sizes.listIterator(); iterator.hasNext();) {
					Camera.Size size = iterator.next();
					if ((size.width % 64) != 0) {
						iterator.remove();
					}
				}
			}

			// If no width is a multiple of 64, the CPU feature is turned off and the full list is
			// used instead.
			if (sizes == null || sizes.size() == 0) {
				Log.e("Rentatix","getOptimumPreviewSize: no valid sizes");
				CpuFeatures.disable();
				sizes = camera.getParameters().getSupportedPreviewSizes();
			}

			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width  = display.getWidth ();
			int height = display.getHeight();

			//Put the longer side first.
			if (height > width) {
				// Swapping makes the ratio at least 1, e.g. a 480x800 portrait screen gives
				// 800/480 = 1.67.
				int tmp = width;
				width = height;
				height = tmp;
			}

			//Find the best size, filtering for size and closest aspect ratio.
            try {
                do {
                    // A fresh copy each pass, because filtering removes entries and the full list
                    // is needed to choose the next size.
                    List<Camera.Size> filteredSizes = new LinkedList<Camera.Size>(sizes);

                    //Keep only sizes with an area near the target area.
                    filterSizesByArea(filteredSizes);

                    optimumSize = findClosestSize(filteredSizes, (double) width / (double) height);
                    Camera.Parameters p = camera.getParameters();
                    p.setPreviewSize(optimumSize.width, optimumSize.height);
                    camera.setParameters(p);
                    //Drop the chosen size and retry with the next best one
                    //if the camera did not accept it.
                    sizes.remove(optimumSize);
                    // If every size is rejected, the list empties and findClosestSize returns
                    // null, so the next pass throws and becomes a general camera error.
                    if (camera.getParameters().getPreviewSize().equals(optimumSize)) {
                        break;
                    }
                } while (true);
            } catch (RuntimeException e) {
                Log.e("Rentatix", "RuntimeException setOptimumPreviewSize: ", e);
                RentatixNumberedException anne = new RentatixNumberedException(context, R.string.rentatix_generalCameraError);
                anne.setStackTrace(e.getStackTrace());
                throw anne;
            }
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return optimumSize;
    }

	private static void filterSizesByArea(List<Camera.Size> sizes) {
		//Target area (640x480) and the allowed deviation from it.
		final int medArea = 640*480;
		// Allowed deviation is 30720 pixels, so 640x480 and 720x432 (311040) are kept but 800x480
		// (384000) is not.
		final int limit = medArea / 10;

		Camera.Size retainedSize = null;
		int minDist = Integer.MAX_VALUE;
		// The closest size is tracked before removal, so it is still known even if it gets
		// removed.
		for (Iterator<Camera.Size> it = sizes.listIterator(); it.hasNext();) {
			Camera.Size size = it.next();
			int dist = Math.abs (medArea - size.height*size.width);
			if (dist < minDist) {
				minDist = dist;
				retainedSize = size;
			}
			if (dist > limit) {
				it.remove();
			}
		}
		//If no preview sizes are within limit, keep the size that is closest to the target area.
		if (sizes.isEmpty() && retainedSize != null) {
			sizes.add(retainedSize);
		}
	}

	private static Camera.Size findClosestSize(List<Camera.Size> sizes, double aspectRatio) {
		Camera.Size retainedSize = null;
		if (!sizes.isEmpty()){
			double bestError = Double.MAX_VALUE;
			for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext();){
				Camera.Size size = it.next();
				// Only the width-to-height ratio counts here; area was already filtered. Ties keep
				// the earlier size.
				double aspectRatioError = Math.abs (size.width / (double)size.height - aspectRatio);
				if (aspectRatioError < bestError) {
					bestError = aspectRatioError;
					retainedSize = size;
				}
			}
		}
		return retainedSize;
	}
}
