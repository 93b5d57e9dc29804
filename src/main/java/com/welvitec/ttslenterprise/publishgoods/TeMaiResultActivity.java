/*
 * Shows the result of a publish whose route matched a special-sale line and lets the user phone
 * customer service. The route text from the intent gets a suffix from a locally saved JSON file,
 * chosen by the int type extra, which defaults to 1. A tap on the number places the call and then
 * logs it.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.view.AlignTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 特卖成功后的结果页
 */
public class TeMaiResultActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_result)
    private AlignTextView resultView;
    @ViewInject(R.id.tv_dial)
    private TextView dialButton;
    private Activity activity;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_mai_result);
        ViewUtils.inject(this);
        activity = this;
        // The goods publish callback passes type 1, and type 2 picks the other suffix. The default
        // of 1 applies when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        titleView.setText("推送详情");
        dialButton.setText(AppPreferences.getInstance().getServicePhone());
        JSONObject jsonObject = JSONObject.parseObject(FileUtils.readFile(this, "temai_info"));
        String route = getIntent().getStringExtra("route");
        // If jsonObject is null, the call throws and the route stays as passed. Types other than 1
        // and 2 also leave it unchanged. Otherwise, route A-B with pgdlst X becomes A-BX.
        try {
            if (type == 1) {
                route = route + jsonObject.getString("pgdlst");
            } else if (type == 2) {
                route = route + jsonObject.getString("pvdlst");
            }
        } catch (Exception e) {
        }
        resultView.setText(route);
        backButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "TeMaiResultActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_dial://拨打电话
                // ACTION_CALL dials at once instead of opening the dialer, and it needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                        AppPreferences.getInstance().getServicePhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The call is logged after dialing starts. Type 1 and every other type send
                // different fixed code strings along with the publish id and the service number.
                if(type==1){
                    AppUtils.recordPhoneCall(activity,getIntent().getStringExtra("id"),"1","",AppPreferences
                            .getInstance().getServicePhone(),"1","3",null);
                } else {
                    AppUtils.recordPhoneCall(activity,getIntent().getStringExtra("id"),"12","",AppPreferences
                            .getInstance().getServicePhone(),"2","",null);
                }
                break;
        }
    }
}
