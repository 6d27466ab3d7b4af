/*
 * A single shared front for displaying images through Universal Image Loader, with a default of
 * memory and disk caching. It needs ImageLoader initialised first, which HeHeApplication.onCreate
 * does.
 */
package com.android.ui.sdk.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loading, through Universal Image Loader.
 */
public class SwitchImageLoader {
    /**
     * Shared by every displayImage call that does not pass its own options.
     */
    public static final DisplayImageOptions DEFAULT_DISPLAYER = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    private static final SwitchImageLoader INSTANCE = new SwitchImageLoader();

    public static SwitchImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        // Uses the default options, which cache in memory and on disk.
        displayImage(uri, imageView, DEFAULT_DISPLAYER);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
