/*
 * Applies a bitmap transformation to a GifBitmapWrapper, preferring the wrapped still bitmap and
 * falling back to the GIF. The public constructor builds the GIF transformation from the same
 * bitmap transformation plus a bitmap pool, so both branches share one transformation and one id.
 * transform reads both inner resources and tries the bitmap branch first. Whenever a bitmap and a
 * bitmap transformation both exist, it returns from that branch and never reaches the GIF branch.
 * A new wrapper resource is built only when the inner transformation hands back a different
 * resource; otherwise the input resource is returned as is.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

/**
 * Transforms the wrapped resource: the bitmap if there is one, else the GIF.
 */
public class GifBitmapWrapperTransformation implements Transformation<GifBitmapWrapper> {
    private final Transformation<Bitmap> bitmapTransformation;
    private final Transformation<GifDrawable> gifFrameTransformation;

    public GifBitmapWrapperTransformation(BitmapPool bitmapPool, Transformation<Bitmap> bitmapTransformation) {
        this(bitmapTransformation, new GifDrawableTransformation(bitmapTransformation, bitmapPool));
    }

    /**
     * Lets code in the same package supply the GIF transformation directly instead of deriving it
     * from a bitmap pool.
     */
    GifBitmapWrapperTransformation(Transformation<Bitmap> bitmapTransformation, Transformation<GifDrawable> gifFrameTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifFrameTransformation = gifFrameTransformation;
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifDrawable> gifResource = resource.get().getGifResource();

        if (bitmapResource != null && bitmapTransformation != null) {
            Resource<Bitmap> transformed = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // An equal result means the inner transformation made no change, so the original
            // wrapper resource is reused rather than rewrapped.
            if (!bitmapResource.equals(transformed)) {
                // The new wrapper keeps the input's GIF resource alongside the transformed bitmap.
                GifBitmapWrapper wrapper = new GifBitmapWrapper(transformed, resource.get().getGifResource());
                return new GifBitmapWrapperResource(wrapper);
            } else {
                return resource;
            }
        }

        if (gifResource != null && gifFrameTransformation != null) {
            Resource<GifDrawable> transformed = gifFrameTransformation.transform(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformed)) {
                // The new wrapper keeps whatever bitmap resource the input wrapper held.
                GifBitmapWrapper wrapper = new GifBitmapWrapper(resource.get().getBitmapResource(), transformed);
                return new GifBitmapWrapperResource(wrapper);
            }
        }

        return resource;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone; the public constructor also wraps
        // that same transformation for GIF frames.
        return bitmapTransformation.getId();
    }
}
