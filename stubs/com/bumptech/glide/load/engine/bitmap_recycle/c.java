// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// the bitmap pool handed to the transformations; this one keeps no bitmaps for reuse.
package com.bumptech.glide.load.engine.bitmap_recycle;

public class c {
}
