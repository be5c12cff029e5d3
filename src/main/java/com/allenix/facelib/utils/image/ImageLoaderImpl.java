package com.allenix.facelib.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image display, implemented by the chosen loader.
 */
public interface ImageLoaderImpl {

    /**
     * @param url       what to load (a URL, file, Uri, resource id ...)
     * @param def       placeholder drawable
     */
    void disPlayImage(Context context, Object url, int def, ImageView imageView);
}
