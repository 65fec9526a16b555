// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// a loaded picture: either a bitmap or a GIF.
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;

public class a {

    private final i<Bitmap> bitmapResource;
    private final i<com.bumptech.glide.load.resource.c.b> gifResource;

    public a(i<Bitmap> bitmapResource, i<com.bumptech.glide.load.resource.c.b> gifResource) {
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public i<Bitmap> b() {
        return bitmapResource;
    }

    public i<com.bumptech.glide.load.resource.c.b> c() {
        return gifResource;
    }
}
