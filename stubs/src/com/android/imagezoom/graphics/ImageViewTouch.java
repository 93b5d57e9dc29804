// Stand-in for the ImageViewTouch zoomable image view: an ImageView that shows a bitmap with its
// matrix (or fitted to the view for FIT_TO_SCREEN), keeps the zoom bounds, and calls its single-tap
// listener on a confirmed single tap or a click.
package com.android.imagezoom.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

    private final GestureDetector detector;
    private i displayType;
    private float minZoom;
    private float maxZoom;
    private d singleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                singleTap();
                return true;
            }
        });
    }

    public void setDisplayType(i type) {
        displayType = type;
    }

    /** Shows the bitmap with the matrix (null: by the display type); min and max bound the zoom. */
    public void a(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        if (matrix != null) {
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        } else if (displayType == i.FIT_TO_SCREEN) {
            setScaleType(ScaleType.FIT_CENTER);
        }
        setImageBitmap(bitmap);
    }

    public void setSingleTapListener(d listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        singleTap();
        return handled;
    }

    private void singleTap() {
        if (singleTapListener != null) {
            singleTapListener.a();
        }
    }
}
