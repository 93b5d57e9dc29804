/*
 * Main screen with four bottom tabs that share one frame_content container. A click or an index
 * sets currentTab and highlights one tab, and then switchFragment hides every fragment and shows
 * or lazily adds the selected one. onCreate sets up push, views, data and a broadcast receiver
 * that onDestroy unregisters. Each resume asks the server for red-dot data. requestMyInfo lets
 * other code reload the profile.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvitec.ttslenterprise.Location.LocationService;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.update.AppUpdater;
import com.welvitec.ttslenterprise.homepage.HomePageFragment;
import com.welvitec.ttslenterprise.homepage.TabSwitchListener;
import com.welvitec.ttslenterprise.personinfo.MyInfoFragment;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class MainActivity extends FragmentActivity implements View.OnClickListener, TabSwitchListener {
    private FragmentManager fragmentManager;

    //首页，货源信息, 我的账单, 个人信息
    private LinearLayout mainPageLayout, findLayout, billLayout, myInfoLayout;
    //四个标题下的图标
    private ImageView mainPageIcon, findIcon, billIcon, myInfoIcon;
    //底部标题
    private TextView mainPageText, billText, myInfoText;
    //4个Fragment
    private HomePageFragment homeFragment;
    private CargoSearchFragment findFragment;
    private BillTabsFragment billFragment;
    private MyInfoFragment personInfoFragment;


    /**
     * 0 is home, 1 is bill, 2 is my info and 3 is find; selectTab writes it and switchFragment
     * reads it.
     */
    private int currentTab; //当前显示的Tab的Index
    /**
     * Starting at 0 means the first back press always falls outside the 3000 ms window and only
     * shows the hint.
     */
    private long lastBackPressTime = 0; // 上次按返回键的时间
    View redPointView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityTracker.addActivity(this);
        // 初始化极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.resumePush(this);


        //设置alias
        String userId = AppPreferences.getInstance().getUserId();
        // The push alias is set only when a non-empty user id is stored, and
        // TagAliasResultCallback receives both this activity and the alias.
        if(!TextUtils.isEmpty(userId)) {
            setPushAlias(userId);
        }

        // initViews must come first, because initData's performClick needs the click listeners and
        // fragmentManager set up there.
        initViews();  //初始化界面
        initData();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEW_MATCHES");
        intentFilter.addAction(BroadcastBean.TO_HOMEPAGE_FRAGMENT);
        intentFilter.addAction(BroadcastBean.TO_REQUEST_BILL_FRAGMENT);
        intentFilter.addAction(BroadcastBean.TO_MYINFO_FRAGMENT);
        intentFilter.addAction(BroadcastBean.NET_STATE_CHANGED);
        // receiver is a field initializer, so it already exists here even though it is declared
        // further down; onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);

    }

    void setPushAlias(String alias) {
        JPushInterface.setAlias(this, alias, new TagAliasResultCallback(this, alias));
    }

    @Override
    public void switchTab() {
        // Called through TabSwitchListener, it jumps straight to the find tab, index 3.
        selectTab(R.id.linear_find);
        switchFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Red dots are requested again on every resume, so the data refreshes when the user comes
        // back from another screen.
        requestRedDots();
    };
    /**
     * Field initializers run while the object is constructed, before onCreate, so onCreate can
     * register this receiver.
     */
    private BroadcastReceiver receiver = new MainBroadcastReceiver(this);

    void requestRedDots() {
        String url = UrlBean.getBaseUrl() + "/Message/GetRedDotList";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());
        httpUtils.send(HttpRequest.HttpMethod.POST,url,requestParams,new UnreadCountCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the hint and stores 10000; a second press at 11500 is
        // 1500 ms later, which is within 3000, so the app exits.
        if (time - lastBackPressTime > 3000) {
            ToastUtils.showLong("再按一次返回键退出！");
            lastBackPressTime = time;
            return;
        }
        ActivityTracker.exitApp();
    }

    /**
     * super is not called, so the fragments are not written to outState; a recreated activity
     * starts with null fragment fields and adds fresh fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    private void initViews() {

        mainPageLayout = findViewById(R.id.linear_mainPage);
        mainPageIcon = findViewById(R.id.img_mainPage);
        mainPageText = findViewById(R.id.tv_mainPage);
        billLayout = findViewById(R.id.linear_bill);
        billIcon = findViewById(R.id.img_bill);
        billText = findViewById(R.id.tv_bill);
        myInfoLayout = findViewById(R.id.linear_myInfo);
        myInfoIcon = findViewById(R.id.img_myInfo);
        myInfoText = findViewById(R.id.tv_myInfo);
        redPointView = findViewById(R.id.view_red_point);
        // The red point starts hidden every time the activity is created.
        redPointView.setVisibility(View.GONE);

        findLayout=findViewById(R.id.linear_find);
        findIcon = findViewById(R.id.img_findPage);

        mainPageLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);

        // 初始化
        fragmentManager = getSupportFragmentManager();

    }

    // 初始化数据
    private void initData() {
        // performClick goes through onClick, which selects the home tab and adds HomePageFragment
        // on first launch.
        mainPageLayout.performClick();
        LocationService.scheduleLocation(this);
        AppUpdater appUpdater = new AppUpdater(this);
        // An update check and a location schedule run each time this activity is created.
        appUpdater.checkUpdate(true);
    }

    /**
     * Uses the same index scheme as currentTab; an index outside 0 to 3 changes neither the
     * highlight nor the fragment.
     */
    void selectTabByIndex(int index) {
        if(index == 0){  //主页
            selectTab(R.id.linear_mainPage);
            switchFragment();
         }else if(1 == index){  //运单
            selectTab(R.id.linear_bill);
            switchFragment();

        }else if(2 == index){
            selectTab(R.id.linear_myInfo);
            switchFragment();
        }else if(3 == index){
            selectTab(R.id.linear_find);
            switchFragment();
        }
    }



    @Override
    public void onClick(View v) {
        selectTab(v.getId());
        switchFragment();
    }

    private void selectTab(int viewId) {
        // All tabs are reset first, so exactly one tab looks selected afterwards.
        resetTabIcons();

        switch (viewId) {
            case R.id.linear_mainPage:    //主页
                currentTab = 0;
                mainPageText.setTextColor(getResources().getColor(R.color.light_blue));
                mainPageIcon.setImageResource(R.mipmap.homepage_icon_select);
                break;
            case R.id.linear_find:    //找货
                // The find tab has no label, so only its icon changes.
                currentTab = 3;
                findIcon.setImageResource(R.mipmap.main_find_select);
                break;
            case R.id.linear_bill:    // 运单
                currentTab = 1;
                billText.setTextColor(getResources().getColor(R.color.light_blue));
                billIcon.setImageResource(R.mipmap.mybill_select);
                // NEW_MATCHES is one of the actions this activity registers for, so its own
                // receiver runs on every bill selection, including when bill is selected again.
                sendBroadcast(new Intent("NEW_MATCHES"));
                break;
            case R.id.linear_myInfo:    //我
                currentTab = 2;
                myInfoText.setTextColor(getResources().getColor(R.color.light_blue));
                myInfoIcon.setImageResource(R.mipmap.myinfo_select);
                break;
            default:
                break;
        }
    }

    private void resetTabIcons() {

        mainPageText.setTextColor(getResources().getColor(R.color.light_black_three));
        mainPageIcon.setImageResource(R.mipmap.homepage_icon_unselect);
        billText.setTextColor(getResources().getColor(R.color.light_black_three));
        billIcon.setImageResource(R.mipmap.mybill_unselect);
        myInfoText.setTextColor(getResources().getColor(R.color.light_black_three));
        myInfoIcon.setImageResource(R.mipmap.myinfo_unselect);

        findIcon.setImageResource(R.mipmap.main_find_unselect);
    }

    // 切换已有Fragment
    private void switchFragment() {
        // 使用支持库提供的Fragment管理器
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏所有Fragment, 再显示选中的Fragment, 避免多个Fragment重叠显示
        hideFragments(transaction);

        // Each fragment is built on its first selection and added; after that it is only shown, so
        // it keeps its state. Example: home, then bill, then home adds home, then hides home and
        // adds bill, then hides bill and shows home again.
        switch (currentTab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomePageFragment();
                    transaction.add(R.id.frame_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (billFragment == null) {
                    billFragment = new BillTabsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    billFragment.setArguments(bundle);

                    // Only the bill fragment gets a tag, "fg_bill", so it can be found by tag.
                    transaction.add(R.id.frame_content, billFragment, "fg_bill");
                } else {
                    transaction.show(billFragment);
                }
                break;
            case 2:
                if (personInfoFragment == null) {
                    personInfoFragment = new MyInfoFragment();
                    transaction.add(R.id.frame_content, personInfoFragment);
                } else {
                    transaction.show(personInfoFragment);
                }
                break;

            case 3:
                if (findFragment == null) {
                    findFragment = new CargoSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    findFragment.setArguments(bundle);
                    transaction.add(R.id.frame_content, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                break;
            default:
                break;
        }

        transaction.commit();
    }

    // 隐藏所有Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because a tab that has never been selected has no fragment yet.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (billFragment != null) {
            transaction.hide(billFragment);
        }
        if (personInfoFragment != null) {
            transaction.hide(personInfoFragment);
        }
        if(findFragment != null) {
            transaction.hide(findFragment);
        }
    }

    /**
     * Posts tk and v to /My/MyInfo, and LoginResultCallback handles the reply; when offline, it
     * shows the network toast and sends nothing.
     */
    void requestMyInfo() {
        String tk = AppPreferences.getInstance().getToken();
        String url = UrlBean.getBaseUrl() + "/My/MyInfo";
        int version = AppUtils.getApiVersion();

        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", tk);
        params.addBodyParameter("v", String.valueOf(version));
        HttpUtils httpUtils = new HttpUtils();

        if( !NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new LoginResultCallback(this));//发起异步请求
    }
}
