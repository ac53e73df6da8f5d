/*
 * Binds each AugmentationInfo search result to a row that shows a preview image, a name and a
 * description. Rows are recycled: a row is inflated only when none is passed in, its child views
 * are cached in an OverlayViewHolder stored as the view's tag, and later positions reuse that
 * holder. The preview goes through URLLoadingImageView with a ThumbnailSetter, which stores the
 * loaded bitmap back on the item.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AugmentationInfo;

import java.util.List;

final class BlinkxResultAdapter extends ArrayAdapter<AugmentationInfo>
{
    final BlinkxActivity activity;
    Context context;
    int layoutResId;
    /**
     * This is the same list passed to the ArrayAdapter super constructor, and getView reads rows
     * from this reference.
     */
    List<AugmentationInfo> items = null;

    public BlinkxResultAdapter(final BlinkxActivity activity, final Context context, final int layoutResId, final List list) {
        super(context, layoutResId, list);
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = list;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        OverlayViewHolder overlayViewHolder;
        if (view == null) {
            // The context is cast to Activity to reach its layout inflater, so the adapter must be
            // built with an Activity context.
            view = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResId, viewGroup, false);
            overlayViewHolder = new OverlayViewHolder(this, (byte)0);
            overlayViewHolder.image = (URLLoadingImageView)view.findViewById(R.id.rentatix_videopreview);
            overlayViewHolder.primaryText = (TextView)view.findViewById(R.id.rentatix_videotitle);
            overlayViewHolder.secondaryText = (TextView)view.findViewById(R.id.rentatix_videodescription);
            view.setTag(overlayViewHolder);
        }
        else {
            overlayViewHolder = (OverlayViewHolder)view.getTag();
        }
        final AugmentationInfo augmentationInfo = this.items.get(position);
        // The item's stored thumbnail, which ThumbnailSetter sets after a load, is passed along
        // with the URL. The preview view may be absent from the row layout, hence the null check.
        if (overlayViewHolder.image != null) {
            overlayViewHolder.image.loadImage(augmentationInfo.getImageUrl(), new ThumbnailSetter(this, augmentationInfo), augmentationInfo.getThumbnail(), ImageView.ScaleType.CENTER_CROP);
        }
        overlayViewHolder.primaryText.setText(augmentationInfo.getName());
        overlayViewHolder.secondaryText.setText(augmentationInfo.getDescription());
        return view;
    }
}
