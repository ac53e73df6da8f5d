/*
 * A grid cell that either uses the grid image from its own layout or, when there is none, builds a
 * centre-cropped image inside the folder-image container, sized from the size hint. Image bytes
 * are decoded into that built image, and without it the cell is cleared instead. refresh recycles
 * the built image's bitmap and empties it, and highlighting swaps the subscribe dot between two
 * drawables.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;

public class ChannelFixedGridCellView extends FixedViewGridCell
{
	private ImageView cellImage;

	@SuppressWarnings("unused") // part of public interface
	public ChannelFixedGridCellView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressWarnings("unused") // part of public interface
	public ChannelFixedGridCellView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public final void resetCell()
	{
		ImageView iv;
		if ((iv = (ImageView) findViewById(R.id.rentatix_gridImage)) != null)
		{
			// Resource id 0 clears the image.
			iv.setImageResource(0);
		}
	}

	@Override
	public final void setSizeHint(int width, int height)
	{
		// the inner image is only built when the layout has no grid image of its own
		if (findViewById(R.id.rentatix_gridImage) != null)
		{
			return;
		}

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rentatix_folderGridImage);

		if (rl != null)
		{
			// Padding is taken off first so the ratios below apply to the content area only.
			width -= getPaddingLeft() + getPaddingRight();
			height -= getPaddingTop() + getPaddingBottom();

			cellImage = new ImageView(getContext());
			cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The picture takes 160/202 of the width and 107/202 of the height, with margins of
			// 10/202 and 8/202; a 202 by 202 content area gives a 160 by 107 image at (10, 8).
			// Multiplying before dividing keeps integer rounding small.
			RelativeLayout.LayoutParams innerPictureParams =
					new RelativeLayout.LayoutParams(width * 160 / 202, height * 107 / 202);
			innerPictureParams.setMargins(width * 10 / 202, height * 8 / 202, 0, 0);
			cellImage.setLayoutParams(innerPictureParams);
			rl.addView(cellImage);
		}
	}

	@Override
	public final void setCellImageBytes(byte[] bitmapBytes)
	{
		// With no built image, or with null bytes, the cell is cleared through resetCell, which
		// only touches the layout's own grid image.
		if (cellImage != null && bitmapBytes != null)
		{
			Bitmap thumbnail = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
			cellImage.setImageBitmap(thumbnail);
		}
		else
		{
			resetCell();
		}
	}

	@Override
	public final void refresh()
	{

		if (cellImage != null)
		{
			if (cellImage.getDrawable() instanceof BitmapDrawable)
			{
				Bitmap bm = ((BitmapDrawable) cellImage.getDrawable()).getBitmap();
				if (bm != null)
				{
					// Recycling frees the pixel memory at once; the image is emptied right after
					// so the recycled bitmap is not drawn.
					bm.recycle();
				}
			}
			cellImage.setImageBitmap(null);
		}
	}

	@Override
	public final void setHighlighted(boolean isHighlighted)
	{
		ImageView dot = (ImageView) findViewById(R.id.rentatix_subscribeDot);
		if (dot != null)
		{
			dot.setImageDrawable(isHighlighted ?
			                     getResources().getDrawable(R.drawable.rentatix_icon_following_dot_selected) :
			                     getResources().getDrawable(R.drawable.rentatix_icon_following_dot));
		}
	}
}
