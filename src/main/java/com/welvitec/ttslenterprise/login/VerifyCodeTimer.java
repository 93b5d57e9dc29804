/*
 * Drives the 60-second lock on the get-code button. Each tick disables the button and shows the
 * whole seconds left. Both the natural finish and resetTimer re-enable it, set the retry label and
 * post message 1 to the activity's handler.
 */
package com.welvitec.ttslenterprise.login;

import android.os.CountDownTimer;
import android.widget.TextView;

class VerifyCodeTimer extends CountDownTimer {
    final FindPswActivity activity;
    private TextView textView;

    public VerifyCodeTimer(FindPswActivity activity, long millisInFuture, long countDownInterval,
                           TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows "59秒".
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        this.activity.handler.sendEmptyMessage(1);
        textView.setEnabled(true);
        textView.setText("重新获取");
    }

    public void resetTimer() {
        // Cancelling first stops a pending tick from disabling the button again after it is
        // re-enabled.
        cancel();
        this.activity.handler.sendEmptyMessage(1);
        textView.setEnabled(true);
        textView.setText("重新获取");
    }

}
