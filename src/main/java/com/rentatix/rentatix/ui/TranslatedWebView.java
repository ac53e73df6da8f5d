/*
 * Layout holding a WebView whose drawing is transformed by a matrix from the tracker, so that web
 * content appears fixed to a tracked target. applyMatrixValues posts a MatrixUpdateTask, which
 * combines the values with the calibration rectangle from setCalibration into drawMatrix. draw
 * applies that matrix, and InverseTouchListener maps real touches back through its inverse.
 * simulateTouch turns calibration-space points into JavaScript mouse events and Android touch
 * events. The page and chrome clients call scheduleReveal, which makes the view visible about 600
 * ms after real content has loaded; reset hides it again.
 */
package com.rentatix.rentatix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.StackableView;

@SuppressLint("SetJavaScriptEnabled")
public class TranslatedWebView extends LinearLayout implements StackableView
{
    static final Logger log = new Logger("TWeb");

    /**
     * Calibration rectangle in tracking coordinates: MatrixUpdateTask translates by its origin and
     * scales by its size over the web view's pixel size, and simulateTouch uses it to map points
     * into view pixels.
     */
    float refX;
    float refY;
    float refWidth;
    float refHeight;
    /**
     * Filled with the inverse of drawMatrix on each touch by InverseTouchListener.
     */
    final Matrix touchMatrix = new Matrix();
    /**
     * False while a page is loading; ShowWebViewTask sets it to true, and from then on
     * scheduleReveal posts nothing for this page.
     */
    boolean contentReady = false;
    WebView webView;

    /**
     * Field initializers run before the constructor body, so this client and touchListener already
     * exist when the constructor uses them.
     */
    WebViewClient webViewClient = new WebPageClient(this);

    /**
     * Holds the caller's array itself, not a copy; MatrixUpdateTask reads it later on the UI
     * thread.
     */
    float[] pendingMatrixValues;

    @SuppressLint("SetJavaScriptEnabled")
    public TranslatedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setBackgroundColor(0);

        webView = new WebView(context);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState( WebSettings.PluginState.OFF );
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        setScrollContainer(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setScrollContainer(false);

        webView.setOnTouchListener(new MainOnTouchListener());

        webView.setBackgroundColor(0);

        webView.setWebViewClient(webViewClient);
        // Loads a blank page first; scheduleReveal ignores about:blank, so the view is not shown
        // for it.
        webView.loadUrl("about:blank");

        webView.setWebChromeClient(new WebLogChromeClient(this));

        // Touches on the web view are mapped back through the inverse draw matrix by
        // InverseTouchListener.
        webView.setOnTouchListener(touchListener);

        // Created here, before the view can be drawn or receive a matrix update.
        drawMatrix = new Matrix();

        addView(webView, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public final void loadPage(String url)
    {
        // Cleared before the load so that the new page can be revealed again through
        // scheduleReveal.
        contentReady = false;
        webView.loadUrl(url);
        webView.setBackgroundColor(0);
    }

    private final Runnable applyMatrixTask = new MatrixUpdateTask(this);

    public final void applyMatrixValues(float[] values)
    {
        // save the values locally and use them for applying the matrix on the UI thread
        pendingMatrixValues = values;
        // The same Runnable is posted every time, so each run applies whatever values were stored
        // most recently.
        post(applyMatrixTask);
    }

    /**
     * Only stores the rectangle; it takes effect the next time a matrix update runs.
     */
    public final void setCalibration(float refX, float refY, float refWidth, float refHeight)
    {
        this.refX = refX;
        this.refY = refY;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
    }

    /**
     * Shows the view shortly after a page with content has loaded.
     */
    protected final void scheduleReveal()
    {
        // The page must have content height, must not be about:blank, and must not already be
        // shown.
        if(webView.getContentHeight() > 0 && !contentReady && !"about:blank".equals(webView.getUrl()))
        {
            postDelayed(new ShowWebViewTask(this), 600);
        }
    }

    public final boolean isContentReady()
    {
        return contentReady;
    }

    /**
     * Returns the same flag as isContentReady.
     */
    public final boolean hasShownContent()
    {
        return contentReady;
    }

    /**
     * Maps (xPos, yPos) from calibration space into web view pixels. It then runs JavaScript that
     * dispatches a mouse event of clickType at that point, skipped when clickType is empty, and
     * dispatches an Android touch event for touchType, skipped when touchType is empty. For
     * example, refX 0, refWidth 2, xPos 1 and a width of 800 give deviceX 400.
     */
    public final void simulateTouch(float xPos, float yPos, String clickType, String touchType)
    {
        // get the device coordinates (relative to the screen)
        float screenInnerWidth = getWindowProperty("window.innerWidth");
        float screenInnerHeight = getWindowProperty("window.innerHeight");
        float deviceX = screenInnerWidth * ((xPos-refX)/refWidth);
        float deviceY = screenInnerHeight * ((yPos-refY)/refHeight);
        // calculate the page coordinates, which needs an offset from the current scroll position
        float pageX = deviceX+getWindowProperty("window.pageXOffset");
        float pageY = deviceY+getWindowProperty("window.pageYOffset");
        // calculate the absolute screen coordinates, which needs the current absolute screen position for the device coordinates
        float screenX = deviceX+getWindowProperty("window.screenX");
        float screenY = deviceY+getWindowProperty("window.screenY");

        StringBuilder b = new StringBuilder();
        b.append("javascript: ");
        b.append("var element = document.elementFromPoint(");
            b.append(deviceX);
            b.append(", ");
            b.append(deviceY);
        b.append(");");

        if(!"".equals(clickType))
        {
            b.append("var mouseEvt = document.createEvent('MouseEvents');");
                b.append("mouseEvt.initMouseEvent(");
                b.append("'");
                b.append(clickType);
                b.append("', true, true, window, 0, ");
                b.append("" + screenX);
                b.append(", ");
                b.append("" + screenY);
                b.append(", ");
                b.append("" + deviceX);
                b.append(", ");
                b.append("" + deviceY);
                b.append(", false, false, false, false, 0, null);");
            b.append("if (element == null)");
            b.append("{console.log('mouse element null'); document.dispatchEvent(mouseEvt)}");
            b.append(" else ");
            b.append("{console.log('mouse element NOT null'); element.dispatchEvent(mouseEvt)}");
        }

        MotionEvent touchEvent = null;

        if(!"".equals(touchType))
        {
            // Any touchType other than touchstart, touchmove or touchend becomes a cancel event.
            int action = MotionEvent.ACTION_CANCEL;
            if("touchend".equals(touchType))
            {
                action = MotionEvent.ACTION_UP;
            }
            else if("touchstart".equals(touchType))
            {
                action =  MotionEvent.ACTION_DOWN;
            }
            else if("touchmove".equals(touchType))
            {
                action =  MotionEvent.ACTION_MOVE;
            }
            // Device coordinates are used as the event position, relative to the view.
            touchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, deviceX, deviceY, .2f, .1f, 4291, 1, 1, 0, 0);
        }

        // A javascript: URL runs the built script in the current page instead of navigating.
        webView.loadUrl(b.toString());
        webView.setBackgroundColor(0);
        if(touchEvent != null)
        {
            webView.dispatchTouchEvent(touchEvent);
        }
        invalidate();
   }

    /**
     * Returns the web view measurement that stands in for the named JavaScript window property; an
     * unknown name is logged and gives 1.
     */
    public final float getWindowProperty(String window)
    {
        float ret = 1;
        if("window.innerWidth".equals(window))
        {
            ret = webView.getWidth();
        }
        else if("window.innerHeight".equals(window))
        {
            ret = webView.getHeight();
        }
        else if("window.pageXOffset".equals(window))
        {
            ret = webView.getScrollX();
        }
        else if("window.pageYOffset".equals(window))
        {
            ret = webView.getScrollY();
        }
        else if("window.screenX".equals(window))
        {
            ret = webView.getLeft();
        }
        else if("window.screenY".equals(window))
        {
            ret = webView.getTop();
        }
        else
        {
            log.w("unknown javascript call: " + window);
        }
        return ret;
    }

    Matrix drawMatrix;

    private final OnTouchListener touchListener = new InverseTouchListener(this);

    @Override
    public void draw(Canvas c)
    {
        // Save and restore keep the transform limited to this view, so sibling views draw
        // untransformed.
        c.save();
        c.concat(drawMatrix);
        super.draw(c);
        c.restore();
    }

    /**
     * Empty, so ViewStackController's show and hide leave this view's visibility alone;
     * ShowWebViewTask and reset control it.
     */
    @Override
    public final void show()
    {

    }

    @Override
    public final void hide()
    {

    }

    @Override
    public final int getStackPosition()
    {
        // Not 0, so ViewStackController.applyStackState routes this view to hide, which does
        // nothing here.
        return 8;
    }

    public final void refresh()
    {
        invalidate();
    }

    /**
     * Hides the view and loads about:blank, which scheduleReveal never reveals, so the view stays
     * hidden until a new page loads.
     */
    public final void reset()
    {
        setVisibility(GONE);
        webView.clearView();
        webView.loadUrl("about:blank");
    }
}
