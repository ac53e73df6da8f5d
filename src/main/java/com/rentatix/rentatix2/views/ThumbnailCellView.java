/*
 * A grid or list cell that layers, in a RelativeLayout, a thumbnail image, a two-line title strip
 * across the bottom third, and hidden delete and move buttons. Each load method clears the current
 * image and queues a ThumbnailLoader on the shared GridLoader under the item's id. The loader
 * hands the bitmap back through setThumbnail only if the cell's index still matches the request,
 * so callers set the index before loading. The recycleBitmaps flag, which the loader may change
 * for each bitmap, decides whether a replaced or released bitmap is recycled. dispatchDraw drops a
 * recycled bitmap before drawing, and the menu methods show the buttons and bind them to caller
 * actions.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.grid.GridLoader;

public final class ThumbnailCellView extends RelativeLayout
{
    private final Context context;
    private ImageView image;
    /**
     * attachPendingTitle adds the title view only while this is set, then clears it.
     */
    private boolean titlePending;
    /**
     * ThumbnailLoader compares this with its request id to tell whether the cell now shows another
     * item.
     */
    private int index;
    private final int sidePadding;
    private final int topPadding;
    private final int bottomPadding;
    private Button deleteButton;
    private RelativeLayout.LayoutParams deleteParams;
    private ImageView badge;
    private RelativeLayout.LayoutParams badgeParams;
    /**
     * One of the modes described at setDisplayMode.
     */
    private int displayMode;
    /**
     * Starts true. ThumbnailLoader sets it false when it hands over a bitmap it did not create.
     */
    private boolean recycleBitmaps;
    private ThumbnailLoader imageLoader;
    private GothamTextView titleView;
    /**
     * Cell width (first) and height (second) in pixels. Layout margins and requested thumbnail
     * sizes are derived from it, so it must be non-null here.
     */
    private Pair<Integer, Integer> size;
    private RelativeLayout.LayoutParams titleParams;
    private Button moveButton;
    private RelativeLayout.LayoutParams moveParams;
    /**
     * Set only through setCurrentId. Channel and aura loads are skipped while it equals the item's
     * id and an image is shown.
     */
    private String currentId;
    
    public ThumbnailCellView(final Context context, final boolean inList, final Pair<Integer, Integer> size) {
        super(context);
        // Title padding: 5 dp on each side and 2 dp top and bottom, converted to pixels.
        this.sidePadding = (int)this.dpToPixels(5);
        this.topPadding = (int)this.dpToPixels(2);
        this.bottomPadding = this.topPadding;
        // Because the mode is already 200, the setDisplayMode(200) call below changes nothing. The
        // image gets its full-size params from addView.
        this.displayMode = 200;
        this.recycleBitmaps = true;
        this.context = context;
        this.size = size;
        this.image = new ImageView(this.context);
        this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.setDisplayMode(200);
        this.addView(this.image, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    
        this.deleteButton = new Button(this.context);
        this.deleteButton.setVisibility(View.GONE);
        this.deleteButton.setText(R.string.rentatix_delete);
    
    	if (deleteParams == null) {
    		// Full-width button at the standard button height, pinned to the top right with a 5 dp
    		// top margin.
    		deleteParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.rentatix_button_height));
    		deleteParams.addRule(ALIGN_PARENT_RIGHT);
    		deleteParams.setMargins(0, (int) DisplayUtils.dpToPx(getResources(), 5), 0, 0);
    		deleteParams.addRule(ALIGN_PARENT_TOP);
    	}

        if (badgeParams == null || badgeParams.topMargin != (int)(size.second * 0.04)) {
        	// A 15 dp square at the top right, inset 4% of the height from the top and 16.5% of
        	// the width from the right. For a 200 by 300 cell that is 12 px down and 33 px in.
        	badgeParams = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(getResources(), 15), (int) DisplayUtils.dpToPx(getResources(), 15));
        	badgeParams.addRule(ALIGN_PARENT_RIGHT);
        	badgeParams.addRule(ALIGN_PARENT_TOP);
        	badgeParams.setMargins(0, (int) (size.second * 0.04), (int) (size.first * 0.165), 0);
        }

        this.addView(this.deleteButton, deleteParams);
        this.titleView = new GothamTextView(this.context);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setPadding(this.sidePadding, this.topPadding, this.sidePadding, this.bottomPadding);

        if (titleParams == null || titleParams.height != size.second / 3) {
        	// The strip is one third of the cell height at the bottom, for example 100 px in a 300
        	// px cell.
        	titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, size.second / 3);
        	titleParams.addRule(ALIGN_PARENT_BOTTOM);
        }
        this.titleView.setLayoutParams(this.titleParams);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setBackgroundResource(R.color.rentatix_semi_transparent_dark_emphasis_colour);
        // Fixing the strip at exactly two lines keeps every cell's title the same height; longer
        // text ends in an ellipsis.
        this.titleView.setMaxLines(2);
        this.titleView.setMinLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTextSize(12.0f);
        GothamFonts.applyFont(this.titleView, this.context);
        this.addView(this.titleView);
        if (inList) {
            // AbsListView params let the cell sit directly in a list or grid adapter, with a fixed
            // row height equal to the cell height.
            this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (this.size != null) ? size.second : LayoutParams.WRAP_CONTENT));
        }
        this.setBackgroundColor(this.getResources().getColor(R.color.rentatix_backgroundColour));
        this.moveButton = new Button(this.context);
        this.moveButton.setVisibility(View.GONE);
        this.moveButton.setText(R.string.rentatix_move);

        // Places the move button just above the title strip, using a bottom margin of height/3
        // plus 3 dp. For a 300 px cell at density 2 that is 100 + 6 = 106 px.
        if (moveParams == null || moveParams.bottomMargin != size.second / 3 + (int) DisplayUtils.dpToPx(getResources(), 3)) {
        	moveParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.rentatix_button_height));
        	moveParams.addRule(ALIGN_PARENT_RIGHT);
            moveParams.addRule(ALIGN_PARENT_BOTTOM);
            moveParams.setMargins(0, 0, 0, size.second / 3 + (int) DisplayUtils.dpToPx(getResources(), 3));
        }
        this.addView(this.moveButton, moveParams);
        this.invalidate();
        // A ViewGroup skips its own drawing by default; clearing that flag turns it back on.
        this.setWillNotDraw(false);
    }

    public final void attachPendingTitle() {
        if (this.titlePending) {
            this.addView(this.titleView);
            this.titlePending = false;
        }
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
    public final void setSize(final Pair<Integer, Integer> size) {
        this.size = size;
    }

    private float dpToPixels(final int dp) {
        return DisplayUtils.dpToPx(this.getResources(), dp);
    }

    /**
     * Invalidates the cell so the new text is drawn.
     */
    public final void setTitle(final String text) {
        this.titleView.setText(text);
        this.invalidate();
    }

    public final void setThumbnail(final Bitmap imageBitmap) {
        this.image.setImageBitmap(imageBitmap);
    }


    // 200: image fills the cell, 201: folder background with an inset image, 203: image fills the cell, cropped
    public final void setDisplayMode(final int mode) {
        // Only a change of mode has any effect. An unknown mode is still stored but leaves the
        // layout as it was.
        if (mode != this.displayMode) {
            this.displayMode = mode;
            switch (mode) {
                default:{
                    return;
                }
                case 200:
                    final RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    this.image.setLayoutParams(fillParams);
                    return;
                case 201:
                    // Returning to mode 200 or 203 leaves this folder background in place.
                    this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rentatix_folder_background));
                    // The image takes 79% by 53% of the cell plus one pixel, inset 4.5% from the
                    // left and 4% from the top. For 200 by 300 that is 159 by 160 px at offsets 9
                    // and 12.
                    final RelativeLayout.LayoutParams folderParams = new RelativeLayout.LayoutParams((int)(0.79 * this.size.first) + 1, (int)(0.53 * this.size.second) + 1);
                    folderParams.setMargins((int)(0.045 * this.size.first), (int)(0.04 * this.size.second), 0, 0);
                    this.image.setLayoutParams(folderParams);
                    return;
                case 203:
                    final RelativeLayout.LayoutParams croppedParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    this.image.setLayoutParams(croppedParams);
                    this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
            }
        }
    }

    public final void setCurrentId(final String currentId) {
        this.currentId = currentId;
    }

    public final void loadChannelImage(final Channel channel, final int index) {
        // The load runs when the cell holds another channel or no image. The requested size is the
        // full cell in mode 200 and 79% by 53% in other modes; for 200 by 300 in mode 201 that is
        // 158 by 159.
        if (!channel.getChannelId().equals(this.currentId) || this.isImageEmpty()) {
            // The old bitmap is recycled only when recycling is allowed and it is a
            // BitmapDrawable. The image is cleared either way, so it never draws the old bitmap.
            if (this.recycleBitmaps && this.image.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.image.getDrawable()).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.image.setImageDrawable(null);
            this.imageLoader = new ThumbnailLoader(channel, new Pair((this.displayMode == 200) ? ((int)this.size.first) : ((int)(this.size.first * 0.79)), (this.displayMode == 200) ? ((int)this.size.second) : ((int)(0.53 * this.size.second))), this.context, this, index);
            // The loader acts as both the bitmap source and the result consumer for this queued
            // request.
            GridLoader.getInstance().queueLoad(channel.getChannelId(), this.imageLoader, this.imageLoader);
        }
    }

    public final void loadAuraImage(final Aura aura, final int index) {
        // Same skip rule as channels, but the full cell size is requested whatever the mode.
        if (!aura.getUuid().equals(this.currentId) || this.isImageEmpty()) {
            if (this.recycleBitmaps && this.image.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.image.getDrawable()).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.image.setImageDrawable(null);
            this.imageLoader = new ThumbnailLoader(aura, this.size, this.context, this, index);
            GridLoader.getInstance().queueLoad(aura.getUuid(), this.imageLoader, this.imageLoader);
        }
    }

    /**
     * Always loads. It cancels any request queued under currentId, then queues the overlay under
     * its uid; the loader decides from the overlay how large the bitmap is.
     */
    public final void loadOverlayImage(final Overlay overlay, final int index, final Upload upload) {
        if (this.recycleBitmaps && this.image.getDrawable() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable)this.image.getDrawable()).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.image.setImageDrawable(null);
        GridLoader.getInstance().cancel(this.currentId);
        this.imageLoader = new ThumbnailLoader(overlay, this.context, this, index, upload);
        GridLoader.getInstance().queueLoad(overlay.getUid(), this.imageLoader, this.imageLoader);
    }
    
    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        // Drawing a recycled bitmap makes Android throw, so such an image is cleared first and the
        // cell draws without it.
        if (this.image != null && this.image.getDrawable() != null && this.image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)this.image.getDrawable()).getBitmap() != null && ((BitmapDrawable)this.image.getDrawable()).getBitmap().isRecycled()) {
            this.image.setImageDrawable(null);
        }
        super.dispatchDraw(canvas);
    }

    public final void hideBadge() {
        if (this.badge != null) {
            this.badge.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when recycling is off. The buttons are released only while the delete button is
     * visible. Clearing the background's callback stops the drawable from holding this view.
     */
    public final void release() {
        if (this.recycleBitmaps) {
            if (this.image != null && this.image.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.image.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    this.image.setImageDrawable(null);
                }
            }
            DisplayUtils.releaseView(this.badge);
            if (this.deleteButton.getVisibility() == View.VISIBLE) {
                DisplayUtils.releaseView(this.deleteButton);
                DisplayUtils.releaseView(this.moveButton);
            }
            if (this.getBackground() != null) {
                this.getBackground().setCallback(null);
            }
            this.setOnTouchListener(null);
            this.setOnClickListener(null);
        }
    }

    public final void setRecycleBitmaps(final boolean recycleBitmaps) {
        this.recycleBitmaps = recycleBitmaps;
    }

    /**
     * Returns false when there is no image view.
     */
    private boolean isImageEmpty() {
        return this.image != null && this.image.getDrawable() == null;
    }

    /**
     * Styles and shows both buttons and binds new listeners each time show is true. With show
     * false the buttons are only hidden, and their earlier listeners stay bound.
     */
    public final void setMenuActions(final boolean show, final Runnable deleteAction, final Runnable moveAction) {
        if (show) {
            this.deleteButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.deleteButton.setPadding((int) DisplayUtils.dpToPx(this.getResources(), 10), 0, (int) DisplayUtils.dpToPx(this.getResources(), 40), 0);
            this.moveButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.moveButton.setPadding((int)DisplayUtils.dpToPx(this.getResources(), 10), 0, (int)DisplayUtils.dpToPx(this.getResources(), 40), 0);
        }
        this.deleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
        this.moveButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            this.deleteButton.setOnClickListener(new DeleteClickListener(this, deleteAction));
            this.moveButton.setOnClickListener(new MoveClickListener(this, moveAction));
        }
    }

    /**
     * Shows only the delete button and binds it to the single action; the move button is always
     * hidden.
     */
    public final void setMenuAction(final boolean show, final Runnable action) {
        if (show) {
            this.deleteButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.deleteButton.setPadding((int)DisplayUtils.dpToPx(this.getResources(), 10), 0, (int)DisplayUtils.dpToPx(this.getResources(), 40), 0);

        }
        this.deleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
        this.moveButton.setVisibility(View.GONE);
        if (show) {
            this.deleteButton.setOnClickListener(new MenuClickListener(this, action));
        }
    }

    public final void setDimmedBackground() {
        this.setBackgroundColor(this.getResources().getColor(R.color.rentatix_mid_dark_gray));
    }
}
