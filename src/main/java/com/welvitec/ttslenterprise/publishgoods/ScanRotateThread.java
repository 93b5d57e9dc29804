/*
 * Runs a background loop that spins ScanView's matrix around the view's centre while the view's
 * scanning flag stays true, and requests a redraw on each step.
 */
package com.welvitec.ttslenterprise.publishgoods;

public class ScanRotateThread extends Thread {
    final ScanView view;
    protected ScanRotateThread(ScanView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // 旋转的角度
        while (view.scanning) {
            // Turning 2 degrees every 20 ms gives about 100 degrees a second, so one full turn
            // takes roughly 3.6 seconds.
            view.startAngle = view.startAngle + 2;
            view.matrix.reset();
            view.matrix.postRotate(view.startAngle, view.getWidth() / 2, view.getHeight() / 2);
            // postInvalidate is used rather than invalidate because this code runs off the UI
            // thread.
            view.postInvalidate();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
