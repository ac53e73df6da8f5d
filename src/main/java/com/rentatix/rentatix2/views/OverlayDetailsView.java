/*
 * Panel showing an overlay's title, an add button and a GL surface that previews the overlay
 * through a tracker. onFinishInflate wires the button and configures the surface, and setOverlay
 * and setTracker supply data. show makes the surface visible, resumes it and loads the overlay
 * into the tracker; hide stops the preview and pauses the surface. show and hide use glContainer,
 * so they need inflation to have finished.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.ui.GLContainer;

public class OverlayDetailsView extends RelativeLayout {
    Overlay overlay;
    OverlaySelectionListener detailsListener;
    private GLContainer glContainer;
    private Tracker tracker;

    @Override
    protected void onFinishInflate() {
        // Button clicks go to a DelegateClickListener built around this view.
        Button addAuraButton = (Button) findViewById(R.id.rentatix_addAuraButton);
        addAuraButton.setOnClickListener(new DelegateClickListener(this));
        glContainer = (GLContainer) findViewById(R.id.rentatix_overlayPosSurface);
        RelativeLayout.LayoutParams surfaceLParams = (RelativeLayout.LayoutParams) glContainer
                .getLayoutParams();
        // A 4 px margin on each side of the preview surface.
        surfaceLParams.setMargins(4, 4, 4, 4);
        // Keeps the GL surface drawn above the window's other content.
        glContainer.setZOrderOnTop(true);
        glContainer.lockTouch();
    }

    public final void hide() {
        if (tracker != null) {
            tracker.stopPreview();
        }
        setGlVisible(false);
        glContainer.onPause();
    }

    public final void setOverlay(Overlay overlay) {
        this.overlay = overlay;
        TextView overlayName = (TextView) findViewById(R.id.rentatix_overlayname);
        // A null overlay clears the title text.
        overlayName.setText((overlay != null) ? overlay.getTitle() : "");
    }

    public final void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    private void setGlVisible(boolean visible) {
        if (visible) {
            glContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the surface's space in the layout.
            glContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final void show() {
        setGlVisible(true);
        glContainer.onResume();
        if (tracker != null && overlay != null) {
            final DisplayMetrics metrics = this.getResources()
                    .getDisplayMetrics();
            // The two position arguments are half the screen size minus 64 px; example: a
            // 1080×1920 display gives 476 and 896.
            tracker.setTransform(90, 0, 0, metrics.widthPixels / 2 - 64,
                    metrics.heightPixels / 2 - 64, false);

            Point3D[] anchors = overlay.getPreviewAnchors();

            // Preview anchors, when present, are sent directly. Otherwise the tracker loads the
            // overlay from its data URL with its gravity flag and aspect ratio.
            if (anchors != null) {
                tracker.setAnchorPoints(overlay.getUid(), overlay.getType().getValue(),
                        overlay.getAugDataUrl(), anchors);
            } else {
                tracker.loadOverlay(overlay.getUid(), overlay.getType().getValue(), 0.0,
                        overlay.getAugDataUrl(),
                        overlay.isAugIgnoreGravity(), overlay.getAspectRatio());
            }
        }
    }

    public final void setDetailsListener(OverlaySelectionListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    public OverlayDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
