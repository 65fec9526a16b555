// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// transforms a GIF by running the bitmap transformation on its frame.
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;

public class e implements com.bumptech.glide.load.f<b> {

    private final com.bumptech.glide.load.f<Bitmap> wrapped;

    public e(com.bumptech.glide.load.f<Bitmap> wrapped, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        this.wrapped = wrapped;
    }

    @Override
    public i<b> a(i<b> resource, int outWidth, int outHeight) {
        i<Bitmap> frame = new i<>(resource.b().getBitmap());
        i<Bitmap> transformed = wrapped.a(frame, outWidth, outHeight);
        return transformed == frame ? resource : new i<>(new b(transformed.b()));
    }

    @Override
    public String a() {
        return wrapped.a();
    }
}
