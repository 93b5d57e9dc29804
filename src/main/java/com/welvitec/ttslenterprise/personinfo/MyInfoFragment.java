/*
 * Shows the signed-in user's page: an avatar, a time-of-day greeting, the phone number, the app
 * version, badges for unfinished counts, and rows that open other screens. onCreateView inflates
 * the layout and injects the @ViewInject fields. initView then wires the clicks and registers a
 * MyInfoReceiver, which calls refreshGreeting on a profile-change or auth-change broadcast. Each
 * onResume posts a request, and UnfinishedCountCallBack writes its reply into proceedingBillNum
 * and waipaiRecordNum. The receiver registered in initView is removed in onDestroyView, so each
 * view creation pairs one registration with one removal.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.update.AppUpdater;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 我的信息页面的fragment
 *
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreateView; the receiver registration, its removal in onDestroyView(), and
     * every click navigation use this reference.
     */
    Activity activity; // 上下文
    private View rootView;    //缓存的View
    @ViewInject(R.id.img_head)
    private ImageView headImage; // 头像
    @ViewInject(R.id.tv_welcome_info)
    private TextView welcomeText; // 欢迎问候
    @ViewInject(R.id.relative_myDetailInfo)
    private RelativeLayout myDetailInfoLayout; // 我的详细信息
    @ViewInject(R.id.relative_myCars)
    private RelativeLayout myCarsLayout; // 我的车辆
    @ViewInject(R.id.relative_myBill)
    private RelativeLayout myBillLayout; // 我的账单
    @ViewInject(R.id.tv_proceeding_bill_num)
    TextView proceedingBillNum;
    @ViewInject(R.id.relative_waipaiRecord)
    private RelativeLayout waipaiRecordLayout; // 外派记录
    @ViewInject(R.id.tv_waipaiRecord_num)
    TextView waipaiRecordNum; // 外派记录数量
    @ViewInject(R.id.relative_contactServiceCenter)
    private RelativeLayout contactServiceCenterLayout; // 联系客服
    @ViewInject(R.id.relative_version)
    private RelativeLayout versionLayout; // 版本升级
    @ViewInject(R.id.tv_version)
    private TextView versionText; // 版本号
    @ViewInject(R.id.tv_phonenum)
    private TextView phoneNumText; // 手机号
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_my_info, container,
                false);
        // Must run before initView: the listeners and texts are set on fields that stay null until
        // injection fills them from rootView.
        ViewUtils.inject(this, rootView); // 注入view和事件
        initView(); // 设置监听器以及注册广播接收器
        return rootView;
    }

    /**
     * Each call reloads the unfinished counts, so the two badges refresh every time onResume() runs. Page
     * tracking starts under this fragment's name.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUnfinishedOrderCount();
        MobclickAgent.onPageStart("MyInfoFragment");
    }

    /**
     * The name must match the one passed to onPageStart in onResume().
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInfoFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver registered in initView; refreshGreeting touches view fields, so the
        // receiver must not outlive the view.
        activity.unregisterReceiver(receiver);
    }

    // 设置监听器以及注册广播接收器
    private void initView() {
        myDetailInfoLayout.setOnClickListener(this);
        myCarsLayout.setOnClickListener(this);
        myBillLayout.setOnClickListener(this);
        waipaiRecordLayout.setOnClickListener(this);
        contactServiceCenterLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        // The version name gets a "V" prefix, e.g. a version name of 2.1 shows as "V2.1".
        versionText.setText("V" + AppUtils.getVersionName());
        phoneNumText.setText(AppPreferences.getInstance().getPhoneNumber());
        refreshGreeting();
        // The receiver keeps a reference to this fragment and calls refreshGreeting on it, which
        // writes to headImage and welcomeText.
        receiver = new MyInfoReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MyInfo_modify"); // 修改个人资料广播
        filter.addAction("AUTH_STATE_CHANGE"); // 认证状态发生改变的广播
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 刷新头像以及欢迎语
     */
    final void refreshGreeting() {
        LoginUserBean userBean = UserPreferences.getInstance().getLoginUser();
        // 初始化头像
        if ("1".equals(UserPreferences.getInstance().getAuthToken())) {
            headImage.setImageResource(R.mipmap.profile_image_authuser);
        } else {
            headImage.setImageResource(R.mipmap.profile_image_wait);
        }
        // 初始化欢迎语
        String name = userBean.getUna();
        // An empty or missing name leaves nameStr empty, so the greeting is the bare phrase; a
        // non-empty name is appended after a full-width comma.
        String nameStr = "";
        if (!StringUtils.isEmpty(name)) {
            nameStr = "，" + name;
        }
        Calendar cal = new GregorianCalendar();
        // The hour comes from the default time zone at call time, and each bracket is half-open:
        // 10:59 gives hour 10 and the second bracket, 11:00 gives the third, and hours 22 through
        // 4 fall to the final else.
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 24小时制
        if (hour >= 5 && hour < 8) {
            welcomeText.setText("早晨好" + nameStr);
        } else if (hour >= 8 && hour < 11) {
            welcomeText.setText("上午好" + nameStr);
        } else if (hour >= 11 && hour < 13) {
            welcomeText.setText("中午好" + nameStr);
        } else if (hour >= 13 && hour < 17) {
            welcomeText.setText("下午好" + nameStr);
        } else if (hour >= 17 && hour < 19) {
            welcomeText.setText("傍晚好" + nameStr);
        } else if (hour >= 19 && hour < 22) {
            welcomeText.setText("晚上好" + nameStr);
        } else {
            welcomeText.setText("夜深了" + nameStr);
        }
    }

    /**
     * Built once when the fragment instance is constructed, so every request from this instance
     * uses the base URL in effect at that moment.
     */
    private String unfinishedOrderUrl = UrlBean.getBaseUrl() + "/My/GetUnfinishedOrderCount";

    // 加载未完成的订单的数量
    private void loadUnfinishedOrderCount() {
        String token = AppPreferences.getInstance().getToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        HttpUtils httpUtils = new HttpUtils();
        // Without a network only a toast appears, and both badges keep what they showed before.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
        } else {
            // The callback keeps this fragment and writes into its two badge TextViews when the
            // reply arrives.
            httpUtils.send(HttpMethod.POST, unfinishedOrderUrl, params, new UnfinishedCountCallBack(this));
        }
    }


    /**
     * 普通按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        // Each row registered in initView maps to one case; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.relative_myDetailInfo:
                // 跳转到详细信息的页面
                MyDetailedInfoActivity.start(activity);
                break;
            case R.id.relative_myCars:
                // 跳转到我的车辆的页面
                MyCarActivity.start(activity);
                break;
            case R.id.relative_myBill:
                // 跳转到我的账单界面
                Intent newMybillIntent = new Intent(activity,NewMybillActivity.class);
                newMybillIntent.putExtra("type",0);
                // Launched through the fragment's own startActivity, while the other rows use
                // static start helpers with the activity.
                startActivity(newMybillIntent);
                break;
            case R.id.relative_waipaiRecord:
                // 跳转到车辆使用记录的页面
                CarUseRecordActivity.start(activity);
                break;
            case R.id.relative_contactServiceCenter:
                AppUtils.callPhone(
                        activity,
                        "拨打客服电话",
                        "找车找货，咨询投诉可拨打客服电话",
                        getResources()
                                .getString(R.string.service_center_number));
                break;
            case R.id.relative_version:
                // 版本升级
                AppUpdater updater = new AppUpdater(activity);
                updater.checkUpdate(false);
                break;
        }
    }
}
