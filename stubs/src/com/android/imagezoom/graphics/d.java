// Stand-in for ImageViewTouch's single-tap listener (obfuscated d): a() on a confirmed single tap.
package com.android.imagezoom.graphics;

public interface d {
    void a();
}
