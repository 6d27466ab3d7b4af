/*
 * Shows an image with rounded corners, then fades it in only when its load source is one of those
 * switched on at construction. The three flags and the duration are fixed once built, so one
 * instance serves many views.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounds the corners of the image, then fades it in when it came from a source chosen here.
 */
public class RoundedFadeInBitmapDisplayer extends RoundedBitmapDisplayer {
    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis, boolean animateFromNetwork,
            boolean animateFromDisk, boolean animateFromMemory) {
        super(cornerRadiusPixels);
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The rounded image is put on the view first; the fade then runs on what that view already
        // shows.
        super.display(bitmap, imageAware, loadedFrom);
        // Each flag pairs with exactly one LoadedFrom value. With all three false nothing ever
        // fades, and durationMillis only matters when a pair matches.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
        }
    }
}
