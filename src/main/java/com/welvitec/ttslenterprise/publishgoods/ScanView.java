/*
 * Draws a radar-style view made of four concentric white rings and a filled, translucent sweep.
 * Only the sweep is drawn through the shared matrix, so changing that matrix turns the sweep while
 * the rings stay in place. startScan launches a new ScanRotateThread and sets the scanning flag,
 * which stopScan checks and clears.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** 雷达扫描视图 */
public class ScanView extends View {
    Matrix matrix = new Matrix();
    boolean scanning=false;
    private ScanRotateThread scanThread=new ScanRotateThread(this);
    int startAngle = -90; // 开始角度
    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(1);
        // Radii use integer math on the width. A 700 px wide view gets rings of 200, 300, 400 and
        // 500 px around a center at x 350, so the outer two rings reach past its side edges.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 7, ringPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 3 / 7, ringPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 4 / 7, ringPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 5 / 7, ringPaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int[] shaderColor = new int[]{Color.TRANSPARENT, Color.parseColor("#a2ffffff")};
        // With null positions, the two colors spread evenly around the full circle, from
        // transparent to translucent white, which gives a fading trail.
        Shader shader = new SweepGradient(getWidth() / 2, getHeight() / 2, shaderColor, null); // 一个扫描渲染
        paint.setShader(shader); // 设置渐变颜色
        // concat comes after the rings, so only the sweep drawn below is transformed by matrix.
        canvas.concat(matrix);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 5 / 7, paint);
    }

    public void startScan(){
        // A thread runs only once, so each start takes a new one.
        scanThread=new ScanRotateThread(this);
        scanThread.start();
        scanning=true;
    }
    public void stopScan()
    {
        if (scanning){
            Thread.interrupted();
            scanning=false;
        }
    }
}
