/*
 * Transparent OpenGL ES surface that draws a SceneRenderer on request, with a Timer running
 * RenderTimerTask every 33 ms while shown and resumed. Lifecycle calls and show/hide start and
 * stop the timer and queue cleanup or clearing runnables on the GL thread. requestScreenshot
 * queues a capture on the GL thread and polls the shared result field until it is filled, an empty
 * string marking failure, then reports through a TrackerCallback. Touches go to a
 * MainOnTouchListener, which lockTouch and setTouchLocked control.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.StackableView;
import com.rentatix.rentatix.trackingar.TrackerCallback;

import java.util.Timer;

public class GLContainer extends GLSurfaceView implements StackableView {

	/** the logger */
	static final Logger tag = new Logger("GL container");
	String result;
	boolean interrupted;
	private MainOnTouchListener touchListener;
	SceneRenderer renderer;
	private Timer timer;

	public GLContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Read from the app namespace, 100 when absent; any non-zero value puts the surface on top
		// of the window, and the value also goes to SceneRenderer.
		final int layerNum =
				attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto",
						"GLlayerNum",
						100);
		if (!RentatixConfig.isEmulator) {
			this.setEGLContextClientVersion(2);
		}

		// Set the touch listener
		touchListener = new MainOnTouchListener();
		this.setOnTouchListener(touchListener);

		// 8-bit RGBA with a 16-bit depth buffer and no stencil; with the translucent format,
		// transparent pixels show what lies behind the surface.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this
				.setZOrderMediaOverlay(true);
		this.setZOrderOnTop(layerNum != 0);

		renderer = new SceneRenderer(layerNum);
		this.setRenderer(renderer);
	}

	/**
	 * Called when the screenshot fails on the GL thread: an empty result ends requestScreenshot's wait.
	 */
	static void markScreenshotFailed(final GLContainer container) {
		container.result = "";
	}

	public final void lockTouch() {
		touchListener.lockInput();
	}

	public final void setTouchLocked(final boolean value) {
		touchListener.setTouchBlocked(value);
	}

	@Override
	public void onPause() {
		this.queueEvent(new GlCleanupRunnable(this));
		stopTimer();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	public void setRenderer(final GLSurfaceView.Renderer value) {
		super.setRenderer(value);
		// Render mode may only be set once a renderer exists, so it is done here; frames are then
		// drawn only when requested.
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
		startTimer();
	}

	public final void requestScreenshot(final TrackerCallback callback) {
		// Reset first so a value from an earlier capture cannot end the wait at once; the loop
		// blocks the calling thread in 10 ms steps, so it must not run on the GL thread it waits
		// for.
		result = null;
		interrupted = false;
		this.queueEvent(new GlTextureLoadRunnable(this));

		do {
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
				interrupted = true;
			}

		} while (result == null && !interrupted);
		// Both an interrupt and an empty result are reported as onScreenshotFailed.
		if (interrupted || "".equals(result)) {
			callback.onScreenshotFailed();
		} else {
			callback.onScreenshotReady(result);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void startTimer() {
		// The null check keeps a single timer when setRenderer, onResume and show each start it.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RenderTimerTask(this, (byte) 0), 0, 33);
		}
	}

	public final void show() {
		this.setVisibility(View.VISIBLE);
		startTimer();
	}

	public final void hide() {
		// Queues a clear and stops the ticks but leaves visibility as it is.
		this.queueEvent(new GlClearRunnable(this));
		stopTimer();
	}

	public final int getStackPosition() {
		return 0;
	}

}
