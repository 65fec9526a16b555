// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// a loaded resource.
package com.bumptech.glide.load.engine;

public class i<T> {

    private final T resource;

    public i(T resource) {
        this.resource = resource;
    }

    public T b() {
        return resource;
    }
}
