/*
 * Loads an image from a URL into an ImageView with Glide, either as is or center-cropped with
 * rounded corners. The three-argument overload takes the view's own context and hands off to the
 * context overload.
 */
package com.meldanor.speedgo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images by URL with Glide.
 */
public class ImageUtils {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Crops to the view and rounds the corners by radius dp.
     */
    public static void load(ImageView imageView, String url, int radius) {
        load(imageView.getContext(), imageView, url, radius);
    }

    public static void load(Context context, ImageView imageView, String url, int radius) {
        // The radius is converted from dp to px, and Math.max keeps it at least 1 px, so a radius
        // of 0 or less still gives 1. Cropping comes before rounding, so the corners are cut on
        // the final cropped shape.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, BitmapUtils.dpToPx(context, radius))))
                .into(imageView);
    }
}
