package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;

/**
 * Transforms the wrapped resource: the bitmap if there is one, else the GIF.
 */
public class f implements com.bumptech.glide.load.f<a> {
    private final com.bumptech.glide.load.f<Bitmap> a;
    private final com.bumptech.glide.load.f<com.bumptech.glide.load.resource.c.b> b;

    public f(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, com.bumptech.glide.load.f<Bitmap> bitmapTransformation) {
        this(bitmapTransformation, new com.bumptech.glide.load.resource.c.e(bitmapTransformation, bitmapPool));
    }

    f(com.bumptech.glide.load.f<Bitmap> bitmapTransformation, com.bumptech.glide.load.f<com.bumptech.glide.load.resource.c.b> gifFrameTransformation) {
        this.a = bitmapTransformation;
        this.b = gifFrameTransformation;
    }

    @Override
    public i<a> a(i<a> resource, int outWidth, int outHeight) {
        i<Bitmap> bitmapResource = resource.b().b();
        i<com.bumptech.glide.load.resource.c.b> gifResource = resource.b().c();

        if (bitmapResource != null && a != null) {
            i<Bitmap> transformed = a.a(bitmapResource, outWidth, outHeight);
            if (!bitmapResource.equals(transformed)) {
                a wrapper = new a(transformed, resource.b().c());
                return new b(wrapper);
            } else {
                return resource;
            }
        }

        if (gifResource != null && b != null) {
            i<com.bumptech.glide.load.resource.c.b> transformed = b.a(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformed)) {
                a wrapper = new a(resource.b().b(), transformed);
                return new b(wrapper);
            }
        }

        return resource;
    }

    @Override
    public String a() {
        return a.a();
    }
}
