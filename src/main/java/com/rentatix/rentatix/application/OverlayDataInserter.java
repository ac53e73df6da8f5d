/*
 * For each overlay whose data is in the extracted bundle, hands that data to the tracker. Image
 * overlays are read as bytes, decoded into a Bitmap and added as an image; other types are copied
 * from their file path. Overlays without a data path are skipped. A read or decode failure for an
 * image is logged, and the loop moves on to the next overlay.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rentatix.rentatix.addaura.Overlay;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Inserts data for overlays from the extracted binary bundle
 */
public final class OverlayDataInserter implements Runnable {
    private final List<Overlay> overlays;
    /**
     * Root of the extracted bundle, where each overlay's data is looked up by uid.
     */
    private final File offlineDataDir;

    
    public OverlayDataInserter(List<Overlay> overlays, File offlineDataDir) {
        this.overlays = overlays;
        this.offlineDataDir = offlineDataDir;
    }

    /**
     * Inserts overlay data from the files in the extracted binary bundle
     */
    @Override
    public final void run() {
    	
        for (Overlay overlay : this.overlays) {
        	final String dataPath = AssetInstaller.getOverlayDataPath(this.offlineDataDir, overlay.getUid()); 
        	
            // No data file exists for this uid, so there is nothing to insert.
            if (dataPath == null) {
                continue;
            }
            
            if(overlay.getType() == AugmentationType.Image) {
            	try { 
            		byte[] imageArray = AssetInstaller.readOverlayData(this.offlineDataDir, overlay.getUid());
            		// Stays null when the bytes cannot be decoded or decoding runs out of memory,
            		// and both cases end in the log branch below.
            		Bitmap bitmap = null;
            		try { 
	            		// For some images this will cause OutOfMemoryError and we can ignore it
	            		bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
            		} catch(OutOfMemoryError e) {
            			// Can ignore it
            		}
	            	if(bitmap != null) {
	            		DataManager.getInstance().getTracker().addImage(bitmap, overlay.getUid(), overlay.getAugRev(), true, true);
				    } else {
				    	Log.e("ArLens", "Failed to insert data for offline bundled overlay: " + overlay.getUid());
				    }
            	} catch (IOException ioe) {
            		Log.e("ArLens", "Failed to insert data for offline bundled overlay: " + overlay.getUid());
            	}
            } else {
	            // Non-image types pass the file path to the tracker instead of reading the bytes
	            // here.
	            DataManager.getInstance().getTracker().copyAugmentationDataFromTempFile(dataPath, overlay.getUid(),
	                    overlay.getAugRev(), false);
            }
        }
    }
}
