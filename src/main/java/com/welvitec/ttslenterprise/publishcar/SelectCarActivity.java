/*
 * Lets the user pick one of their GPS vehicles, showing cached vehicles first and syncing with the
 * server. initData shows allCars through allAdapter and starts CachedCarsLoadThread; loadCars
 * POSTs the token, version and last cache time, and cacheCars and mergeCars pass results to
 * background threads. Search text goes through CarSearchTextWatcher, with filteredCars and
 * filteredAdapter holding the matching subset, and handler is available to post UI work from those
 * threads. returnSelectedCar sends the choice back to PublishCarActivity, blanking a zero length
 * or unknown type.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择GPS车辆
 *
 */
public class SelectCarActivity extends BaseActivity implements View.OnClickListener {

    // 导航栏
    private TextView backView, titleView;
    EditText searchEdit;

    // 车辆列表
    ListView carList;
    Activity activity;

    // 所有车辆
    List allCars;
    SelectCarAdapter allAdapter;

    // 过滤后的车辆
    List filteredCars;
    SelectCarAdapter filteredAdapter;

    // 搜索过滤处理线程
    CarSearchTask filterTask;
    // ui刷新线程
    Handler handler;

    /**
     * loadCars shows its dialog only when this is true; nothing in this file sets it.
     */
    boolean showLoadingDialog = false;

    private String carListUrl = UrlBean.getBaseUrl() + "/Team/GetVehicleListASCII";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        // With search text present, back only clears the search; a second back press cancels and
        // leaves.
        if (!StringUtils.isEmpty(searchEdit.getText().toString().trim())) {
            searchEdit.setText("");
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        carList = findViewById(R.id.lv_car);
        searchEdit = findViewById(R.id.et_search);

        backView.setOnClickListener(this);
        titleView.setText("选择车辆");

        searchEdit.addTextChangedListener(new CarSearchTextWatcher(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;
        // Created on the main thread during onCreate, so its posted work runs on the UI thread.
        handler = new Handler();

        allCars = new ArrayList();
        allAdapter = new SelectCarAdapter(this, activity, allCars,
                R.layout.gps_car_item);
        filteredCars = new ArrayList();
        filteredAdapter = new SelectCarAdapter(this, activity, filteredCars,
                R.layout.gps_car_item);

        // The list starts on the full adapter; filteredAdapter holds the search subset.
        carList.setAdapter(allAdapter);

        // 优先从缓存加载车辆数据
        loadCarsInBackground();
    }

    /**
     * 请求车辆列表
     */
    final void loadCars() {
        // The dialog is created even when not shown and handed to the callback, which can then
        // dismiss it either way.
        LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载中...",
                false);
        if (showLoadingDialog)
            loadingDialog.show();

        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        // The last cache time is sent with the request as tm.
        params.addBodyParameter("tm", UserPreferences.getInstance()
                .getSelectCarsLastCacheTime());
        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
            loadingDialog.dismiss();
            ToastUtils.showLong(R.string.server_exception);
        } else {
            httpUtils.send(HttpMethod.POST, carListUrl, params,
                    new SelectCarsCallBack(this, loadingDialog));
        }
    }

    /**
     * 在后台加载所有已缓存的车辆
     */
    private void loadCarsInBackground() {
        LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载中...",
                false);
        // Shown before the thread starts; the thread receives the dialog.
        loadingDialog.show();
        // 在后台加载所有已缓存的车辆
        new CachedCarsLoadThread(this, loadingDialog).start();
    }

    /**
     * 在后台处理加载到的车辆
     *
     * @param cars 车辆
     */
    void cacheCars(List cars) {
        // The loaded list is handed to a background thread for caching.
        new CachedCarsSaveThread(this, cars).start();
    }

    /**
     * 融合已缓存和新加载的车辆
     *
     * @param cachedCars 已缓存车辆
     * @param newCars    新加载车辆
     */
    final void mergeCars(List cachedCars, List newCars) {
        new CarsMergeThread(this, cachedCars, newCars).start();
    }

    @Override
    public String getPageName() {
        return "SelectCarActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回选择车辆
     *
     * @param car 车辆
     */
    void returnSelectedCar(SelectCarBean car) {
        Intent intent = new Intent();
        intent.putExtra("id", car.getId());
        intent.putExtra("vno", car.getVno());
        // A length parsing to zero, such as "0" or "0.0", is sent as empty, like a missing one.
        if (StringUtils.isEmpty(car.getVl()) || Double.parseDouble(car.getVl()) == 0) {
            intent.putExtra("vlen", "");
        } else {
            intent.putExtra("vlen", car.getVl());
        }

        // An unknown type blanks both name and id, so the publish form asks for a type.
        if (StringUtils.isEmpty(car.getVtna()) || "未知车型".equals(car.getVtna())) {
            intent.putExtra("vtna", "");
            intent.putExtra("vtid", "");

        } else {
            intent.putExtra("vtna", car.getVtna());
            intent.putExtra("vtid", car.getVt());
        }
        // Forwarded as "type", which PublishCarActivity stores as vehicleType and sends as vtype.
        intent.putExtra("type", car.getType());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
