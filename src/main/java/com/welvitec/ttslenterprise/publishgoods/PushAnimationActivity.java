/*
 * Plays a timed matching animation after a publish: a radar sweep, a pulsing speaker icon and four
 * images whose set depends on the type extra. onCreate injects the views and then starts
 * everything. The two scale animations and the fade are combined into one set, and five runnables
 * are posted on one Handler at one-second steps. The scan started here is stopped in onDestroy,
 * and the back key is swallowed.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PushAnimationActivity extends BaseActivity {
    private Handler handler;
    Activity activity;
    @ViewInject(R.id.iv_speaker)
    private ImageView speakerIcon;
    @ViewInject(R.id.iv_one)
    ImageView imageOne;

    @ViewInject(R.id.iv_two)
    ImageView imageTwo;

    @ViewInject(R.id.iv_three)
    ImageView imageThree;
    @ViewInject(R.id.iv_four)
        ImageView imageFour;
@ViewInject(R.id.tv_tips)
    private TextView tipsView;
    @ViewInject(R.id.scanview)
    private ScanView scanView;
    private ScaleAnimation scaleInAnimation = new ScaleAnimation(0, 1.2f, 0, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);

    AnimationSet animationSet = new AnimationSet(true);

    private ScaleAnimation pulseAnimation = new ScaleAnimation(0.3f, 0.8f, 0.3f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pushing);
        activity = this;
        // Injection must run after setContentView, because the annotated fields are filled from
        // the inflated layout and startAnimations needs them to be non-null.
        ViewUtils.inject(activity);
        startAnimations();
    }

    private void startAnimations() {
        String type = getIntent().getStringExtra("type");
        // Type "car" shows the goods images and a goods tip, and "goods" shows the car images. Any
        // other value keeps the layout's defaults.
        if ("car".equals(type)) {
            tipsView.setText("正在拼命匹配合适的货源");
            imageOne.setImageResource(R.mipmap.goods1);
            imageTwo.setImageResource(R.mipmap.goods2);
            imageThree.setImageResource(R.mipmap.goods3);
            imageFour.setImageResource(R.mipmap.goods4);
        } else if ("goods".equals(type)) {
            tipsView.setText("正在拼命匹配合适的车源");
            imageOne.setImageResource(R.mipmap.car1);
            imageTwo.setImageResource(R.mipmap.car2);
            imageThree.setImageResource(R.mipmap.car3);
            imageFour.setImageResource(R.mipmap.car4);
        }
        //扫描动画
        scanView.startScan();
        //喇叭图标波动动画
        pulseAnimation.setDuration(800);
        // With a repeat count of 10 and REVERSE mode, the pulse plays 11 times at 800 ms each,
        // growing and shrinking for about 8.8 s in total.
        pulseAnimation.setRepeatCount(10);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        speakerIcon.startAnimation(pulseAnimation);

        scaleInAnimation.setDuration(500);
        scaleOutAnimation.setDuration(100);
        // The scale-out starts at 500 ms, when the scale-in ends, and runs for 100 ms, so both
        // scales and the 600 ms fade finish together at 600 ms.
        scaleOutAnimation.setStartOffset(500);
        fadeInAnimation.setDuration(600);

        animationSet.addAnimation(scaleInAnimation);
        animationSet.addAnimation(scaleOutAnimation);
        animationSet.addAnimation(fadeInAnimation);

        // Delays count from this call: 1000, 2000, 3000 and 4000 ms for the four step runnables
        // and 5000 ms for the last one, all on the main thread's queue.
        handler = new Handler();
        handler.postDelayed(new ShowFirstViewRunnable(this), 1000);
        handler.postDelayed(new ShowSecondViewRunnable(this), 2000);
        handler.postDelayed(new ShowThirdViewRunnable(this), 3000);
        handler.postDelayed(new ShowFourthViewRunnable(this), 4000);
        handler.postDelayed(new StartResultRunnable(this), 5000);
    }

    @Override
    public String getPageName() {
        return "PushAnimationActivity";
    }

    @Override
    protected void onDestroy() {
        scanView.stopScan();
        super.onDestroy();
    }

    /**
     * The empty override ignores back presses on this screen.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
