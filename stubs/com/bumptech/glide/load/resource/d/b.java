// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// the resource that holds a bitmap-or-GIF picture.
package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.engine.i;

public class b extends i<a> {

    public b(a wrapper) {
        super(wrapper);
    }
}
