/*
 * Grid cell layout that holds one ImageViewAuraBadge child (rentatix_gridImage) and tracks whether
 * it currently has an image. Images arrive as a RecyclingBitmapDrawable or as encoded bytes, both
 * ending in setDrawableWithFade on the child. They leave through compare, which passes the child's
 * drawables to two DrawableHolder objects, or through refresh, which resets the child. The cell
 * measures itself square from its width, since every shown path keeps isSquare true, and forwards
 * connectivity bucket changes to the UI thread.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix2.grid.DrawableHolder;
import com.rentatix.rentatix2.grid.RecyclingBitmapDrawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FixedViewGridCell extends RelativeLayout implements ConnectivityObserver, ListSorter
{
	private boolean hasImage;
	private boolean isSquare = true;
	
	/**
	 * Read-only map from content status to an int: CACHED and DOWNLOADING share 1, IRRELEVANT gets
	 * 10, and put on it throws UnsupportedOperationException.
	 */
	public static final Map<CONTENT_STATUS, Integer> STATUS_PRIORITIES;
	
	static
	{
		Map<CONTENT_STATUS, Integer> map = new HashMap<CONTENT_STATUS, Integer>();
		map.put(ContentTracker.CONTENT_STATUS.CACHED, 1);
		map.put(ContentTracker.CONTENT_STATUS.DOWNLOADING, 1);
		map.put(ContentTracker.CONTENT_STATUS.DOWNLOADING_PROGRESS, 0);
		map.put(ContentTracker.CONTENT_STATUS.SSM, 2);
		map.put(ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN, 3);
		map.put(ContentTracker.CONTENT_STATUS.IRRELEVANT, 10);
		STATUS_PRIORITIES = Collections.unmodifiableMap(map);
	}
	
	ContentTracker.CONTENT_STATUS contentStatus = ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN;
	private ConnectivityBucket connectivityBucket = ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN;

	public FixedViewGridCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public FixedViewGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square cells use the width for both dimensions
		if (isSquare)
		{
			// Example: an exact 300 px width spec yields a 300x300 cell whatever height the parent
			// offered.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public final void clearBadge()
	{
		ScrollListener gridImage = (ScrollListener) findViewById(R.id.rentatix_gridImage);
		gridImage.setBadge(10, false);
	}
	
	public final boolean isImageSet()
	{
		return hasImage;
	}	
	
	public void resetCell() {
		hasImage = false;
		isSquare = true;
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (gridImage != null) 
		{
			gridImage.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * The acquire at the start and the release on both exits hold a reference for the length of
	 * the call, while setDrawableWithFade takes its own. The layout height is set to the bitmap's
	 * pixel height; without layout params the method returns after the image has already been
	 * handed over.
	 */
	public final void setCellBitmap(RecyclingBitmapDrawable bitmapDrawable, boolean useFade) {
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (gridImage != null && bitmapDrawable != null)
		{
			bitmapDrawable.acquire();
			gridImage.setDrawableWithFade(bitmapDrawable, useFade);
			hasImage = true;
			isSquare = true;
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params == null) 
			{
				bitmapDrawable.release();
				return;
			}
			if (bitmapDrawable.getBitmap() != null)
			{
				params.height = bitmapDrawable.getBitmap().getHeight();
			}
			invalidate();
			bitmapDrawable.release();
		}
	}
	
	public void setCellImageBytes(byte[] bitmapBytes)
	{
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (gridImage != null && bitmapBytes != null)
		{
			// Bytes that cannot be decoded give null and leave the cell unchanged.
			Bitmap result = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
			if (result != null)
			{
				gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
	            if (gridImage != null && result != null)
	            {
	            	// The new drawable is held across setCellBitmap and released afterwards,
	            	// leaving the references taken inside it.
	            	RecyclingBitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(result);
	            	bitmapDrawable.acquire();
	            	setCellBitmap(bitmapDrawable, true);
	            	bitmapDrawable.release();
	            }
			}
		}
	}

	/**
	 * Resets the child image only when an image was set; the tag is cleared in every case.
	 */
	@Override
	public void refresh() {
		
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (hasImage)
		{
			if (gridImage != null)
			{
				gridImage.reset();
				isSquare = true;
			}
		}
		setTag(null);
	}

	@Override
	public final void onConnected() {}

	@Override
	public final void onDisconnected() {}

	/**
	 * Stores the bucket and hands the update to the UI thread; the context must be an Activity, or
	 * the cast throws ClassCastException.
	 */
	@Override
	public final void onConnectivityBucketChanged(ConnectivityBucket connectivityBucket) {

		this.connectivityBucket = connectivityBucket;
		ScrollListener gridImage = (ScrollListener) findViewById(R.id.rentatix_gridImage);
		((Activity) getContext()).runOnUiThread(new ConnectivityGridUpdate(this, connectivityBucket, gridImage));
	}
	
	public void setSizeHint(int viewSize, int imageSize)
	{
	}

	/**
	 * Rather than comparing, this releases the child's drawables into the two holders and returns
	 * the child's result, or -1 when there is no image or no child. hasImage is cleared first, so
	 * a second call returns -1.
	 */
	@Override
	public final int compare(DrawableHolder primaryHolder, DrawableHolder secondaryHolder)
	{
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
    	int activeIndex;
    	if (hasImage && gridImage != null)
    	{
    		hasImage = false;
    		activeIndex = gridImage.releaseDrawables(primaryHolder, secondaryHolder);
    	}
    	else
    	{
    		activeIndex = -1;
    	}
        return activeIndex;
	}

	public void setHighlighted(boolean isSelected) {
	}
}
