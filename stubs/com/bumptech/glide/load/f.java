// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// a transformation of a loaded resource to the size it is shown at.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.i;

public interface f<T> {

    i<T> a(i<T> resource, int outWidth, int outHeight);

    /** the transformation's id */
    String a();
}
