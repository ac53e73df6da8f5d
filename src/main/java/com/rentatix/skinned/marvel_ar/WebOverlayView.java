/*
 * Hosts a web page panel and a help image panel over another view, with help, home and close
 * controls. Button presses are reported to Google Analytics and recorded as tags through mAdi.
 * setURL and setHelpBitmap store the page address and help bitmap in static fields that
 * onFinishInflate reads, so both must be called before inflation. Outside edit mode, inflation
 * finds the child views, hides both panels, attaches the listeners and starts loading the page;
 * the web frame becomes visible when a load finishes. Showing one panel through home or help hides
 * the other, and close hides both.
 */
package com.rentatix.skinned.marvel_ar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvonor.adinstrument.ADInstrument;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class WebOverlayView extends RelativeLayout
{
	protected static final String CNAME = "WebOverlayView";
	/**
	 * Tags set on the web view and the help image during inflation, so either can be told apart by
	 * getTag.
	 */
	public static final Integer WV_TAG = 100;         // Webview tag
	public static final Integer HV_TAG = 200;         // Helpview tag
	
	CustomWebView mWebView;
	ImageView mHelpImageView;
	ImageView mCloseButton;

	EasyTracker mTracker;
	ADInstrument mAdi;

	Button mHelpButton;
	Button mHomeButton;
	FrameLayout mWebFrame;

	RelativeLayout overlayView;

	Animation landscapeAnim;
	Animation portraitAnim;
	Animation landscapeAnimMI;
	Animation portraitAnimMI;
	int orientation;

	public boolean mWebOpen;
	public boolean mHelpOpen;
	
	/**
	 * True from the start of showAnimation or hideAnimation until that animator ends.
	 */
	public boolean mAnimating;

	/**
	 * Static, so bitmaps set before inflation are shared by every instance; only mHelpBitmap is
	 * put on screen by the code here.
	 */
	static Bitmap mHelpBitmap, mRotatedHelpBitmap;

	boolean isTablet;

	private boolean mWebViewLoading;

	private OrientationEventListener myOrientationEventListener;

	/**
	 * Read once in onFinishInflate, so a later setURL does not reload a view that is already
	 * inflated.
	 */
	private static String mUrl;
	
	private boolean mReachable = true;
	

    View.OnClickListener mHomeClickedListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Log.i(CNAME, "Home clicked");
            // Home toggles the web frame; showing it also hides the help image so the two panels
            // do not overlap.
            if( viewVisible( mWebFrame ) )
            {
                mWebFrame.setVisibility( View.INVISIBLE );
            } else {
                mWebFrame.setVisibility( View.VISIBLE );
                mHelpImageView.setVisibility( View.INVISIBLE );
            }
            // Each press sends one ui_action/button_press event labelled home with no value.
            mTracker.send( MapBuilder.createEvent("ui_action",     // category
                                                                    "button_press",  // action
                                                                    "home",       // label
                                                                    null           // value
            ).build() );
            mAdi.recordTag( "HOME_PRESSED" );
		}
    };
    
    View.OnClickListener mCloseClickedListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	Log.i(CNAME, "CloseX clicked");
            // Close hides both panels whatever their current state and sends no tracking event.
            mHelpImageView.setVisibility( View.INVISIBLE );
            mWebFrame.setVisibility( View.INVISIBLE );

        }
    };

    
    View.OnClickListener mHelpClickedListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Log.i(CNAME, "Help clicked");
            // This listener is also attached to the help image itself, so tapping the visible
            // image hides it and still records a help press.
            if( viewVisible( mHelpImageView ) )
            {
                mHelpImageView.setVisibility( View.INVISIBLE );
            } else {
                mWebFrame.setVisibility( View.INVISIBLE );
                mHelpImageView.setVisibility( View.VISIBLE );
            }
            mTracker.send( MapBuilder.createEvent("ui_action",     // category
                                                    "button_press",  // action
                                                    "help",       // label
                                                    null           // value
            ).build() );
            mAdi.recordTag( "HELP_PRESSED" );
		}
    };
	
    public WebOverlayView(Context context)
	{
		super(context);
	}

	public WebOverlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/*
	 * Decide whether device is a tablet or not by screen size
	 */
	public boolean checkIfTablet()
	{
		boolean result = false;

		// LARGE and XLARGE size classes count as tablets; SMALL, NORMAL and undefined sizes return
		// false.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		    result = true;
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			result = true;
		}

		return result;
	}

    public static void setURL(String urlString)
	{
        mUrl = urlString;
	}

	/**
	 * Create rotated version of bitmap
	 */
	public static void setHelpBitmap(Bitmap b)
	{
		// b must not be null, since its width is read for the copy; the -90 rotation turns a
		// 400x300 image into a 300x400 one.
		mHelpBitmap = b;

		// create rotated help bitmap now
		Matrix matrix = new Matrix();
		
		matrix.postRotate(-90);
		
		mRotatedHelpBitmap = 
                Bitmap.createBitmap( mHelpBitmap,
                                     0,
                                     0,
                                     mHelpBitmap.getWidth(),
                                     mHelpBitmap.getHeight(),
                                     matrix,
                                     true );
	}

	
	public void toggleVisibility(View v)
    {
        // Hidden views become VISIBLE and visible ones become GONE, which also releases their
        // layout space, unlike the INVISIBLE set by hideAnimation.
        int viz = v.getVisibility();
        if( viz == View.GONE || viz == View.INVISIBLE )
        {
            v.setVisibility(View.VISIBLE);
        } else
        {
            v.setVisibility(View.GONE);
        }
    }

    public void toggleVisibilityAnimated(View v)
    {
        //Turn off any previous animation
        v.clearAnimation();
        int viz = v.getVisibility();
        // A view at alpha 0 counts as hidden even while VISIBLE, so the next toggle shows it.
        if( viz == View.GONE || viz == View.INVISIBLE || v.getAlpha() == 0.0 )
        {
            showAnimation( v );
        }
        else
        {
            hideAnimation( v );
        }
    }
    
    private void showAnimation( View v )
    {
        mAnimating = true;
        // Visibility is set before scaleX grows from 0 to 1 over 250 ms, so the growth is drawn.
        v.setVisibility( View.VISIBLE );
        final ObjectAnimator anim = ObjectAnimator.ofFloat( v, "scaleX", 0.0f, 1.0f );
        anim.setDuration( 250 );
        anim.addListener( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd( final Animator animation )
            {
                mAnimating = false;
            }
        } );
        
        anim.start();
    }

    private void hideAnimation( final View v )
    {
        mAnimating = true;
        // Hiding shrinks scaleX to 0 and then sets visibility to INVISIBLE, so
        // toggleVisibilityAnimated's visibility check reads it as hidden.
        final ObjectAnimator anim = ObjectAnimator.ofFloat( v, "scaleX", 1.0f, 0.0f );
        anim.setDuration( 250 );
        anim.addListener( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd( final Animator animation )
            {
                v.setVisibility( View.INVISIBLE );
                mAnimating = false;
            }
        } );
        
        anim.start();
    }

    public void toastError()
    {
        // Called from onReceivedError whenever a page fails to load.
        Toast.makeText( getContext(), "Error loading page", Toast.LENGTH_SHORT ).show();
    }

	@SuppressLint("SetJavaScriptEnabled")
    @Override
	protected void onFinishInflate()
	{
        if( !this.isInEditMode() )
		{

            // Both lookups cast the context to Activity, so the view must be inflated with an
            // Activity context or a ClassCastException is thrown.
            mTracker = EasyTracker.getInstance( (Activity) getContext() );
            mTracker.set( Fields.SCREEN_NAME, "Main Screen" );
            mTracker.send( MapBuilder.createAppView().build() );

            mAdi = ADInstrument.getInstance( (Activity) getContext() );

            mHelpImageView = (ImageView) findViewById( R.id.helpImageView );
            mWebView = (CustomWebView) findViewById( R.id.webViewHowTo );
            mWebFrame = (FrameLayout) findViewById( R.id.webFrame );

            // Both panels start hidden; the web frame appears once onPageFinished runs, and the
            // help image waits for the help button.
            mWebFrame.setVisibility( View.INVISIBLE );
            mHelpImageView.setVisibility( View.INVISIBLE );
            mWebView.setTag( WV_TAG );
            // JavaScript is enabled for the loaded pages; the matching lint warning is suppressed
            // by the annotation on this method.
            mWebView.getSettings().setJavaScriptEnabled( true );

            mHelpImageView.setTag( HV_TAG );

            mHelpButton = (Button) findViewById( R.id.btHelp );
            mHomeButton = (Button) findViewById( R.id.btHome );
            mCloseButton = (ImageView) findViewById( R.id.imageViewCloseX );
            

			
			mHelpButton.setOnClickListener( mHelpClickedListener );
			mHelpImageView.setOnClickListener( mHelpClickedListener );
			mCloseButton.setOnClickListener( mCloseClickedListener );
			mHomeButton.setOnClickListener( mHomeClickedListener );

			mWebView.setWebViewClient( new WebViewClient()
            {
                @Override
                public void onPageFinished( WebView view, String url )
                {
                    // Makes the frame visible after any finished load, even if the home or close
                    // button had hidden it.
                    mWebFrame.setVisibility( View.VISIBLE );
                }
                
                @Override
                public void onReceivedError( WebView view, int errorCode, String description, final String failingUrl )
                {
                    toastError();
                    // Marks the page as unreachable after any reported load error.
                    mReachable = false;
                    
                }
                
				// Any URL other than the splash page opens in an external viewer
				@Override
				public boolean shouldOverrideUrlLoading( WebView view, String url )
                {
				    // Only the fixed splash address, compared ignoring case, stays in the web view
				    // and returns false; any other link goes to an ACTION_VIEW intent, and
				    // returning true stops the web view from loading it.
				    boolean overriden = false;
                    if( !url.equalsIgnoreCase( "http://brand.example/ar/app/splash/" ) )
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
                        ((Activity) getContext()).startActivity( i );
						overriden = true;
					}
				    return overriden;
				}
			});
			
			mWebViewLoading = true;
			
			// mUrl must already be set through setURL, since loading starts during inflation.
			mWebView.loadUrl( mUrl );

            // The help image stays empty if setHelpBitmap was not called before inflation.
            if( mHelpBitmap != null )
            {
                mHelpImageView.setImageBitmap( mHelpBitmap );
            }

			// get the landscape-portrait animations
            landscapeAnim = AnimationUtils.loadAnimation( getContext(), R.anim.rotatelandscape );
            portraitAnim = AnimationUtils.loadAnimation( getContext(), R.anim.rotateportrait );
            landscapeAnimMI = AnimationUtils.loadAnimation( getContext(), R.anim.rotatelandscapemi );
            portraitAnimMI = AnimationUtils.loadAnimation( getContext(), R.anim.rotateportraitmi );

            isTablet = checkIfTablet();

		}
	}

    private boolean viewVisible( View v )
    {
        // Only VISIBLE counts; INVISIBLE and GONE both return false, which the home and help
        // listeners treat as hidden.
        return v.getVisibility() == View.VISIBLE;
    }
}
