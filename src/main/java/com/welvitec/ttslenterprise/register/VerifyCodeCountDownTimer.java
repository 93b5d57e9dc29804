/*
 * Drives the verification-code button while a new code cannot yet be requested. Each tick disables
 * the button and shows the seconds left. Both onFinish and resetCountdown re-enable it, show the
 * retry label and clear the activity's codeSent flag.
 */
package com.welvitec.ttslenterprise.register;

import android.os.CountDownTimer;
import android.widget.TextView;

class VerifyCodeCountDownTimer extends CountDownTimer {

    final RegisterActivity activity;
    private TextView codeButton;

    public VerifyCodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval,
                                    TextView codeButton) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.codeButton = codeButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setEnabled(false);
        // Integer division drops the fraction, so 59800 ms left is shown as "59秒".
        codeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        codeButton.setEnabled(true);
        codeButton.setText("重新获取");
        activity.codeSent = false;
    }

    public void resetCountdown() {
        // Cancelling first stops any later tick from disabling the button again.
        cancel();
        codeButton.setEnabled(true);
        codeButton.setText("重新获取");
        activity.codeSent = false;
    }
}
