package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DownloadBytesAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

/**
 * Display a spinner while an image downloads from a URL.
 */
public class URLLoadingImageView extends FrameLayout {
    /**
     * log output
     */
    static final Logger log = new Logger("imgLoad");

    /**
     * Spinner view to indicate image is loading
     */
    ProgressBar progressBar;

    /**
     * View for actual image
     */
    ImageView imageView;

    /**
     * last URL used for loading
     */
    String currentUrl;

    /**
     * last bitmap loaded
     */
    Bitmap currentBitmap;

    /**
     * Current Download action
     */
    DownloadBytesAction loadAction;

    /**
     * Whether image has finished downloading.
     */
    boolean imageReady = false;

    /**
     * Forget the current download action.
     *
     * @param view view owning the action
     * @return always null
     */
    static DownloadBytesAction clearLoadAction(URLLoadingImageView view) {
        view.loadAction = null;
        return null;
    }

    /**
     * Forget the last URL used for loading.
     *
     * @param view view owning the URL
     * @return always null
     */
    static String clearCurrentUrl(URLLoadingImageView view) {
        view.currentUrl = null;
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public URLLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * {@inheritDoc}
     */
    public URLLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Setup child views.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.rentatix_loadableimage, this, true);

        progressBar = (ProgressBar) findViewById(R.id.rentatix_imageLoading);
        progressBar.setIndeterminate(true);
        imageView = (ImageView) findViewById(R.id.rentatix_imageLoaded);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is dropped and any pending download cancelled, so a detached view keeps no
        // image and gets no late result.
        currentBitmap = null;
        imageView.setImageBitmap(null);
        currentUrl = null;

        if (loadAction != null) {
            loadAction.cancel();
            loadAction = null;
        }
    }

    /**
     * Drop ready indicator.
     */
    public final void clearReady() {
        imageReady = false;
    }

    /**
     * Load image into the view using a spinner while waiting.
     *
     * @param url Image URL
     * @param callback Loading finished callback
     * @param failBitmap bitmap to use when loading fails
     */
    public final void loadImage(String url, ThumbnailLoadCallback callback, Bitmap failBitmap) {
        loadImage(url, callback, failBitmap, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Load image into the view using a spinner while waiting.
     *
     * @param url Image URL
     * @param downloadCallback Loading finished callback
     * @param failBitmap bitmap to use when loading fails
     * @param scaleType Scaling type for image
     */
    public final void loadImage(
            String url, ThumbnailLoadCallback downloadCallback, Bitmap failBitmap, ImageView.ScaleType scaleType) {
        if (url == null) {
            // With a null URL nothing is downloaded and the caller only gets the failure callback.
            if (downloadCallback != null) {
                downloadCallback.onLoadFailed();
            }
        } else if (url.equals(currentUrl)) {
            // if the image has already been loaded, send the callback.
            if (currentBitmap != null && downloadCallback != null) {
                downloadCallback.onLoaded(currentBitmap);
            }
        } else {
            // Clear out image so scroll items don't overlap
            if (failBitmap != null && !failBitmap.isRecycled()) {
                imageView.setImageBitmap(failBitmap);
            } else {
                imageView.setImageBitmap(null);
            }
            imageView.setScaleType(scaleType);
            progressBar.setVisibility(VISIBLE);
            // The URL is recorded before the download starts, so a repeat call for it does not
            // start a second one.
            currentUrl = url;
            currentBitmap = null;

            // The previous download is cancelled so a late result for an old URL cannot replace
            // this image.
            if (loadAction != null) {
                loadAction.cancel();
                loadAction = null;
            }

            ThumbnailDownloadListener callback = new ThumbnailDownloadListener(this, downloadCallback);
            loadAction = new DownloadBytesAction(url, false, false, callback);
            // The URL is used as the cache key, so repeat loads of the same address can share the
            // download cache.
            loadAction.setTag(url);
            DataManager.getInstance().runAction(loadAction);
        }
    }
}
