/*
 * Loads an image from any path or model Glide accepts into an ImageView, bypassing the memory
 * cache, and shows holderImg while loading and when the model is null. The target size is read
 * from the view at call time, so both sides are zero if the view has not been laid out yet.
 */
package com.allenix.facelib.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoaderImpl {
    @Override
    public void disPlayImage(Context context, Object imagePath, int holderImg, ImageView imageView) {
        Glide
                .with(context)
                .load(imagePath)
                .skipMemoryCache(true)
                .override(imageView.getWidth(), imageView.getHeight())
                .placeholder(holderImg)
                .fallback(holderImg)
                .into(imageView);
    }

}
