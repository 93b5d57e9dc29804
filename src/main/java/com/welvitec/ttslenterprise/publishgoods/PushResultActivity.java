/*
 * Shows the outcome of a publish and offers four actions: back, share, publish again and view
 * matches. Text and buttons follow the type extra, which is "car", "goods" or "directlySendCar".
 * The count, id, idascii, fc and tc extras are read when needed. Back and the back key send the
 * TO_REQUEST_BILL_FRAGMENT broadcast only for car and goods, then close the page. Every action
 * except share also closes it.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.ShareBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.ShareDialog;
import com.welvitec.ttslenterprise.common.ShareHelper;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.requestbill.MatchCarsActivity;
import com.welvitec.ttslenterprise.requestbill.MatchGoodsActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 推送结果页
 */
public class PushResultActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_result)
    private TextView resultView;
    @ViewInject(R.id.tv_right)
    private TextView rightButton;
    @ViewInject(R.id.tv_tips)
    private TextView tipsView;
    @ViewInject(R.id.tv_publish)
    private TextView publishButton;
    @ViewInject(R.id.tv_lookfit)
    private TextView lookFitButton;
    private Activity activity;
    /**
     * Set once in initViews and read by onClick and onBackPressed. It is null when the extra is
     * absent, and then it matches none of the branches.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushresult);
        activity = this;
        ViewUtils.inject(activity);
        initViews();

    }

    private void initViews() {
        titleView.setText("推送详情");
        // count is parsed only in the car and goods branches, and there it must be a numeric
        // string, since Integer.parseInt throws on null or text.
        String count = getIntent().getStringExtra("count");
        type = getIntent().getStringExtra("type");
        if ("car".equals(type)) {
            tipsView.setText("多多提示：\n1.有合适的新货源，我们会第一时间推给您\n" +
                    "2.您也可以分享到您的熟人圈，让更多的人脉帮您找车找货");

            // A count below 1 shows the general publish message: "0" gives that fallback text,
            // while "7" gives 共通知7位货主.
            if (Integer.parseInt(count) < 1) {
                resultView.setText("已把你的信息发布到全网，有合适货源会优先推送给你");
            } else {
                resultView.setText("共通知" + count + "位货主");
            }
            lookFitButton.setText("查看匹配货源");
        } else if ("goods".equals(type)) {
            tipsView.setText("多多提示：\n1.有合适的新车源，我们会第一时间推给您\n" +
                    "2.您也可以分享到您的熟人圈，让更多的人脉帮您找车找货");
            if (Integer.parseInt(count) < 1) {
                resultView.setText("已把你的信息发布到全网，有合适车源会优先推送给你");
            } else {
                resultView.setText("共通知" + count + "位车主");
            }
            lookFitButton.setText("查看匹配车源");
        } else if ("directlySendCar".equals(type)) {//直接发通知
            resultView.setText("发送成功");
            tipsView.setText("多多提醒：\n已发送短信通知车主，如有变更，请及时和车主沟通");
            // A direct send hides the share and publish-again buttons and stretches the match
            // button to full width, 45 dp high with no margins, leaving it as the only action.
            rightButton.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);
            lookFitButton.setText("查看运单");
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, AppUtils.dpToPx(45));
            buttonParams.setMargins(0, 0, 0, 0);
            lookFitButton.setLayoutParams(buttonParams);
        }
        // Listeners are attached for every type, including hidden buttons, so one onClick handles
        // all four.
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        lookFitButton.setOnClickListener(this);

    }

    @Override
    public String getPageName() {
        return "PushResultActivity";
    }

    @Override
    public void onBackPressed() {
        // Only car and goods send the broadcast; a direct send just closes the page.
        if ("car".equals(type) || "goods".equals(type)) {
            sendBroadcast(new Intent(BroadcastBean.TO_REQUEST_BILL_FRAGMENT));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if ("car".equals(type) || "goods".equals(type)) {
                    sendBroadcast(new Intent(BroadcastBean.TO_REQUEST_BILL_FRAGMENT));
                }
                finish();
                break;
            case R.id.tv_right://分享
                // The URL uses idascii rather than id, plus the API version. For goods it is built
                // as base/Share/GoodSourceShare?rqid=<idascii>&v=<version>. Other types set no
                // title, content or URL, and a direct send has this button hidden.
                ShareBean shareBean = new ShareBean();
                if ("car".equals(type)) {
                    shareBean.setTitle("车源分享");
                    shareBean.setContent("我在示例货运平台发布了" +getIntent().getStringExtra("fc")+"到"+getIntent().getStringExtra("tc")+"的车源，有货的请联系...");
                    shareBean.setWebUrl(UrlBean.getBaseUrl() + "/Share/WaitVehicleShare?id=" +getIntent().getStringExtra("idascii") + "&v=" + AppUtils.getApiVersion());
                } else if ("goods".equals(type)) {
                    shareBean.setTitle("货源分享");
                    shareBean.setContent("我在示例货运平台发布了" +getIntent().getStringExtra("fc")+"到"+getIntent().getStringExtra("tc")+"的货源，有车的请联系...");
                    shareBean.setWebUrl(UrlBean.getBaseUrl() + "/Share/GoodSourceShare?rqid=" +getIntent().getStringExtra("idascii") + "&v=" + AppUtils.getApiVersion());
                }
                // The share carries a single picture URL taken from app preferences.
                ArrayList<String> shareUrlList = new ArrayList<>();
                shareUrlList.add(AppPreferences.getInstance().getSharePicUrl());
                shareBean.setUrlList(shareUrlList);
                ShareDialog.showShareDialog(this, shareBean);
                break;
            case R.id.tv_publish://继续发布
                // Opens a fresh publish form of the same kind and closes this page, so back from
                // that form does not return here. Other types only close the page.
                if ("car".equals(type)) {
                    startActivity(new Intent(activity, PublishCarActivity.class));
                } else if ("goods".equals(type)) {
                    startActivity(new Intent(activity, PublishGoodsActivity.class));
                }
                finish();
                break;
            case R.id.tv_lookfit://查看匹配
                String id = getIntent().getStringExtra("id");
                String fromCity = getIntent().getStringExtra("fc");
                String toCity = getIntent().getStringExtra("tc");
                // Goods matching needs only the id, while car matching also takes the two city
                // names.
                if ("car".equals(type)) {
                    MatchGoodsActivity.start(activity, id);
                } else if ("goods".equals(type)) {
                    MatchCarsActivity.start(activity, id, fromCity, toCity);
                } else if ("directlySendCar".equals(type)) {//直接发通知
                    NewMybillActivity.start(this);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享的回调结果
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
            ShareHelper.tencent.handleShareResult(requestCode, resultCode, data);
        }
    }
}
