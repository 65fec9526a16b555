// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// a GIF, shown as its first frame.
package com.bumptech.glide.load.resource.c;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class b extends android.graphics.drawable.BitmapDrawable {

    public b(Bitmap firstFrame) {
        super((Resources) null, firstFrame);
    }
}
