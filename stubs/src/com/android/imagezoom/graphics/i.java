// Stand-in for ImageViewTouch's display type (obfuscated i).
package com.android.imagezoom.graphics;

public enum i {
    FIT_TO_SCREEN
}
