/*
 * Shows a page's fullscreen custom view, such as a video, in place of the web view, and brings the
 * web view back when that view ends. onShowCustomView hides the web view, puts the view in the web
 * view's container and attaches back-key and completion listeners. Those listeners all lead to
 * onHideCustomView, which undoes these steps and notifies the page through the stored callback.
 * The two sides share state through the web view's customView, customViewContainer and
 * customViewCallback fields.
 */
package com.rentatix.rentatix.trackingar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.rentatix.rentatix.R;

/**
 * The Class CustomViewChromeClient.
 */
final class CustomViewChromeClient extends WebChromeClient
	{

		/** The web view. */
		final Html5WebView webView;

		/** The loading view. */
		private View mLoadingView;

		/**
		 * Instantiates a new custom view chrome client.
		 *
		 * @param webview the webview
		 */
		CustomViewChromeClient(Html5WebView webview)
		{
			webView = webview;
		}

		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback)
		{
			webView.setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
			if (webView.customView != null)
			{
				// A second custom view is reported hidden at once, so the first one keeps the
				// container.
				callback.onCustomViewHidden();
				return;
			}

			webView.customViewContainer.addView(view);
			webView.customView = view;
			if (view instanceof FrameLayout) {
				FrameLayout frame = (FrameLayout) view;
				View focused = frame.getFocusedChild();
				if (focused != null) {
					focused.setOnKeyListener(new FullscreenKeyListener(this));
				}
				// Only a focused VideoView child gets completion and back-key handling and is
				// started here.
				if (frame.getFocusedChild() instanceof VideoView) {
					final VideoView videoView = (VideoView) frame.getFocusedChild();
					videoView.setOnCompletionListener(new VideoCompletionListener(this));
					videoView.setOnKeyListener(new VideoKeyListener(this, videoView));
					videoView.start();
				}
			}

			// Kept so onHideCustomView can tell the page that the view was closed.
			webView.customViewCallback = callback;
			webView.customViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
		{
			onShowCustomView(view, callback);

		}

		@Override
		public void onHideCustomView()
		{
			// A second call, for example when both completion and the back key fire, does nothing.
			if (webView.customView == null) // not in full screen
			{
				return;
			}

			// Remove the custom view from its container.
			webView.customView.setVisibility(View.GONE);
			webView.customViewContainer.removeView(webView.customView);
			webView.customView = null;
			webView.customViewContainer.setVisibility(View.GONE);
			webView.customViewCallback.onCustomViewHidden();

			// show the webview
			webView.setVisibility(View.VISIBLE);

		}

		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once and reused for later requests.
			if (mLoadingView == null) {
				LayoutInflater inflater = LayoutInflater.from(webView.context);
				mLoadingView = inflater.inflate(R.layout.rentatix_video_loading_view, null);
			}
			return mLoadingView;
		}

	}
