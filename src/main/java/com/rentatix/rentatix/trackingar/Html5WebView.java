/*
 * WebView that builds its own chrome. It inflates a layout with a main content frame, a fullscreen
 * container and a top bar, places itself in the content frame, and wraps the whole layout in an
 * outer FrameLayout. Callers therefore add getWrapper to their view tree, not this view. A
 * CustomViewChromeClient built with this instance is installed as the chrome client. hasCustomView
 * reads the package-visible customView field, and hideCustomView delegates to the client.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

public class Html5WebView extends WebView
{
  /**
   * Shared match-parent layout params that make the inflated layout fill the wrapper.
   */
  static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  static final Logger webLog = new Logger("web");
  private ImageButton backButton;

  Context context;
  private FrameLayout contentFrame;
  CustomViewChromeClient customViewChromeClient;

  View customView;

  FrameLayout customViewContainer;

  WebChromeClient.CustomViewCallback customViewCallback;
  private ImageButton doneButton;
  private ImageButton forwardButton;
  private FrameLayout mVideoContentFrame;
  private FrameLayout wrapperLayout;

  public Html5WebView(Context context)
  {
    super(context);
    setUp(context);
  }

  public Html5WebView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setUp(context);
  }

  public Html5WebView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    setUp(context);
  }

  private void setUp(Context context)
  {
    this.context = context;
    // The context must be an Activity; the cast fails for any other context.
    Activity activity = (Activity)this.context;
    this.wrapperLayout = new FrameLayout(context);
    this.mVideoContentFrame = ((FrameLayout)LayoutInflater.from(activity).inflate(R.layout.rentatix_html5_view, null));
    this.contentFrame = ((FrameLayout)this.mVideoContentFrame.findViewById(R.id.rentatix_webview_main_content));
    this.customViewContainer = ((FrameLayout)this.mVideoContentFrame.findViewById(R.id.rentatix_fullscreen_custom_content));
    this.wrapperLayout.addView(this.mVideoContentFrame, fullScreenParams);
    this.customViewChromeClient = new CustomViewChromeClient(this);
    setWebChromeClient(this.customViewChromeClient);
    this.backButton = ((ImageButton)this.mVideoContentFrame.findViewById(R.id.rentatix_web_topbar_back));
    this.forwardButton = ((ImageButton)this.mVideoContentFrame.findViewById(R.id.rentatix_web_topbar_forward));
    this.doneButton = ((ImageButton)this.mVideoContentFrame.findViewById(R.id.rentatix_web_topbar_done));
    // Both buttons start disabled and change only when updateNavButtons runs against the current
    // history.
    this.backButton.setEnabled(false);
    this.backButton.setOnClickListener(new BackButtonListener(this));
    this.forwardButton.setEnabled(false);
    this.forwardButton.setOnClickListener(new ForwardButtonListener(this));
    WebSettings webSettings = getSettings();
    // Zoom controls, a wide viewport with overview mode, and the normal layout algorithm load
    // pages zoomed out to fit and keep them zoomable. JavaScript, plugins and DOM storage are on;
    // passwords are not saved, but form data is.
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSavePassword(false);
    webSettings.setSaveFormData(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    webSettings.setDomStorageEnabled(true);
    // Added last, once the frames and buttons exist; from here this view lives inside the inflated
    // layout.
    this.contentFrame.addView(this);
  }

  public final void updateNavButtons()
  {
    this.backButton.setEnabled(canGoBack());
    this.forwardButton.setEnabled(canGoForward());
  }

  public final void setDoneClickListener(View.OnClickListener listener)
  {
    this.doneButton.setOnClickListener(listener);
  }

  public final FrameLayout getWrapper()
  {
    return this.wrapperLayout;
  }

  public final boolean hasCustomView()
  {
    // True while customView is non-null; this class never assigns the field itself.
    return this.customView != null;
  }

  public final void hideCustomView()
  {
    this.customViewChromeClient.onHideCustomView();
  }
}
