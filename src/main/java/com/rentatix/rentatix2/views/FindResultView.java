/*
 * Shows one search result row for either an Aura or a Channel: name, creator or channel line, like
 * count, aura count for channels, and an icon. Child views are looked up by id, and the bind
 * methods fill them in, keeping the current icon when the same item id is bound again and the icon
 * is still present. Otherwise the old icon bitmap is recycled, any earlier ThumbnailLoadTask is
 * cancelled, and the icon comes either from the bitmap argument or from a new load task that
 * receives this view. detachIcon and clearIcon let callers take or free the icon bitmap.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;

public class FindResultView extends LinearLayout
{
    private Aura aura;
    private Channel channel;
    private TextView nameView;
    private TextView creatorView;
    private TextView countView;
    private TextView noLikesView;
    private TextView byView;
    private ImageView iconView;
    /**
     * Icon edge length in pixels for 80 dp, handed to ThumbnailLoadTask; computed during field
     * initialization, which runs after the LinearLayout constructor has made resources available.
     */
    private final int iconSize = computeIconSize();
	private ThumbnailLoadTask loadTask;
	
	/**
	 * Id of the last item whose content was loaded (aura uuid or channel id), compared on each
	 * bind to skip reloading.
	 */
	private String currentId;

    public FindResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        bindViews();
    }

    public FindResultView(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs, style);
        bindViews();
    }
    
    /**
     * Runs from both constructors and again from onFinishInflate; lookups made before the XML
     * children are added can return null, a case setIcon, clearIcon, detachIcon and isIconEmpty
     * guard against.
     */
    private void bindViews()
    {
    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	iconView = (ImageView) findViewById(R.id.rentatix_iconImageView);
        nameView = (TextView) findViewById(R.id.rentatix_findResultName);
        creatorView = (TextView) findViewById(R.id.rentatix_creatorName);
        countView = (TextView) findViewById(R.id.rentatix_find_aura_count);
        noLikesView = (TextView) findViewById(R.id.rentatix_find_no_likes);
        byView = (TextView) findViewById(R.id.rentatix_by);
    }

    @Override
    protected void onFinishInflate()
    {
        bindViews();
    }
    
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
    }

    public final void setIcon(Bitmap bitmap)
    {
    	if (iconView != null) iconView.setImageBitmap(bitmap);
    }
    
    /**
     * A null aura leaves the row unchanged. Each non-null bind installs a fresh click listener,
     * and the reload block below runs only when the uuid differs from currentId or the icon is
     * empty.
     */
    public final void bindAura(Aura givenAura, Bitmap bitmap)
    {
        aura = givenAura;
        if (aura != null)
        {
            nameView.setText("");
            setOnClickListener(new AuraChannelInfoClickListener(this, aura));
            if (aura != null && (!aura.getUuid().equals(currentId) || isIconEmpty()))
            {
            	// Previous image cleanup
            	if (iconView.getDrawable() instanceof BitmapDrawable)
            	{
            		Bitmap testBitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
            		// Recycling frees the old bitmap's pixels at once; detachIcon is the way to
            		// take a bitmap out without this.
            		if (testBitmap != null) testBitmap.recycle();
            	}
            	iconView.setImageDrawable(null);
            	
            	if (loadTask != null) loadTask.cancel(true);
                
                if (bitmap == null)
                {
                	loadTask = new ThumbnailLoadTask(aura, iconSize, getContext(), FindResultView.this);
                	loadTask.execute();
                }
                else setIcon(bitmap);
                
                currentId = aura.getUuid();
                nameView.setText(aura.getName());
                // A count of 1 picks the singular string and larger counts the plural one, both
                // formatted with the count; zero or negative shows nothing.
                int likes = aura.getLikes();
                if (likes > 0)
                {
                	String likeString = getResources().getString((likes == 1) ? R.string.rentatix_single_like : R.string.rentatix_likes, aura.getLikes());
                	noLikesView.setText(likeString);
                }
                else noLikesView.setText("");
                byView.setText(R.string.rentatix_in_text);
                creatorView.setText(aura.getChannelName());
                requestLayout();
            }
        }
    }
    
    public final void bindChannel(Channel givenChannel, Bitmap bitmap)
    {
        channel = givenChannel;
        if (channel != null)
        {
            nameView.setText("");
            setOnClickListener(new ChannelInfoClickListener(this, channel));
            if (channel != null && (!channel.getChannelId().equals(currentId) || isIconEmpty()))
            {                
                // Previous image cleanup
            	if (iconView.getDrawable() instanceof BitmapDrawable)
            	{
            		Bitmap testBitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
            		if (testBitmap != null) testBitmap.recycle();
            	}
            	iconView.setImageDrawable(null);
            	
                if (loadTask != null) loadTask.cancel(true);
                
                if (bitmap == null)
                {
                	loadTask = new ThumbnailLoadTask(channel, iconSize, getContext(), FindResultView.this);
                	loadTask.execute();
                }
                else setIcon(bitmap);
                
                currentId = channel.getChannelId();
                nameView.setText(channel.getName());
                byView.setText(R.string.rentatix_by);
                creatorView.setText(channel.getOwnerUsername());
                int auraCount = channel.getAuraCount();
                if (auraCount >= 0)
                {
                	Context context = getContext();
                	// Example: 1 gives the count followed by the singular aura string, 5 the
                	// plural one; a negative count leaves countView's text and visibility as they
                	// were.
                	String text = String.format("%1d %2s", auraCount, context.getString((auraCount == 1) ? R.string.rentatix_aura_text : R.string.rentatix_auras_text));
                	countView.setText(text);
                	countView.setVisibility(View.VISIBLE);
                }
                int likes = channel.getLikes();
                if (likes > 0)
                {
                	String likeString = getResources().getString((likes == 1) ? R.string.rentatix_single_like : R.string.rentatix_likes, channel.getLikes());
                	noLikesView.setText(likeString);
                }
                else noLikesView.setText("");
                requestLayout();
            }
        }
    }
    
    private int computeIconSize()
    {
        int iconSize = (int) DisplayUtils.dpToPx(getResources(), 80);
        return iconSize;
    }
    
    /**
     * Recycles and removes the icon only while its bitmap is still live; an already recycled
     * bitmap stays set.
     */
    public final void clearIcon()
    {
    	if (iconView != null && iconView.getDrawable() instanceof BitmapDrawable)
    	{
    		Bitmap bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
    		if (bitmap != null && !bitmap.isRecycled())
    		{
    			bitmap.recycle();
    			iconView.setImageDrawable(null);
    		}
    	}
    }
    
    /**
     * Reports false when the icon view was never found, so the bind methods then rely on the id
     * comparison alone.
     */
    private boolean isIconEmpty()
    {
    	return (iconView != null && iconView.getDrawable() == null);
    }
    
    public final String getCurrentId()
    {
    	return currentId; 
    }
    
    /**
     * Hands the icon bitmap to the caller without recycling it and empties the view, so a later
     * bind or clearIcon cannot recycle it; returns null if no BitmapDrawable is shown.
     */
    public final Bitmap detachIcon()
    {
    	Bitmap bitmap = null;
    	if (iconView != null && iconView.getDrawable() instanceof BitmapDrawable)
    	{
    		bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
    		iconView.setImageDrawable(null);
    	}
    	return bitmap;
    }
}
