/*
 * Process-wide entry point for image loading: a lazily created singleton forwards each
 * disPlayImage call to the ImageLoaderImpl last passed to initImageLoader.
 */
package com.allenix.facelib.manager;

import android.content.Context;
import android.widget.ImageView;

import com.allenix.facelib.utils.image.ImageLoaderImpl;

public class ImageLoaderManager implements ImageLoaderImpl {
    private static ImageLoaderManager sManager = null;
    private ImageLoaderImpl mImageLoader;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        if (sManager == null) {
            synchronized (ImageLoaderManager.class) {
                if (sManager == null) {
                    sManager = new ImageLoaderManager();
                }
            }
        }
        return sManager;
    }

    public void initImageLoader(ImageLoaderImpl loader) {
        // A later call replaces the earlier loader for all callers.
        this.mImageLoader = loader;
    }


    @Override
    public void disPlayImage(Context context, Object url, int def, ImageView theIvIcon) {
        // Displaying before initImageLoader throws a RuntimeException whose message asks for
        // initialisation in the Application.
        if (mImageLoader == null) {
            throw new RuntimeException("请在Application中调用初始化的方法");
        }
        mImageLoader.disPlayImage(context, url, def, theIvIcon);
    }
}
