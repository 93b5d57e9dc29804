/*
 * Lists live goods offers filtered by origin, destination, vehicle type and vehicle length, with
 * pull-to-refresh and paging. The XListView's refresh and load-more listeners, ResetPageCallback
 * and NextPageCallback, are each given this activity, and loadGoods posts the filters and
 * pageIndex to the list endpoint, handing the reply to GoodsListCallback. Each filter lives as the
 * tag of its text view, written from the results of the selector activities. A broadcast receiver
 * registered in onCreate and removed in onDestroy listens for the evaluation broadcast and
 * network-state changes.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源列表
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens vehicle publishing, but only for approved users.
     */
    @ViewInject(R.id.btn_useCar)
    private Button useCarButton;//用车按钮
    @ViewInject(R.id.tv_back)
    private TextView backView;//返回键
    @ViewInject(R.id.tv_title)
    private TextView titleView;//标题

    @ViewInject(R.id.tv_fromCity)
    private TextView fromCityView;//装货地
    @ViewInject(R.id.tv_toCity)
    private TextView toCityView;//卸货地

    @ViewInject(R.id.tv_carType)
    private TextView carTypeView;//车辆类型
    @ViewInject(R.id.tv_carLength)
    private TextView carLengthView;//车长

    /**
     * Rows that open the four selectors; the matching text views hold the current filter.
     */
    @ViewInject(R.id.ll_fromCity)
    private LinearLayout fromCityLayout;
    @ViewInject(R.id.ll_toCity)
    private LinearLayout toCityLayout;
    @ViewInject(R.id.ll_carType)
    private LinearLayout carTypeLayout;
    @ViewInject(R.id.ll_carLength)
    private LinearLayout carLengthLayout;


    /**
     * Package-private, like adapter, pageIndex and goodsList, so the callbacks in this package can
     * reach them.
     */
    @ViewInject(R.id.zListView)
    XListView listView;

    /**
     * List endpoint, built once from UrlBean's base URL when the activity is constructed.
     */
    private String listUrl = UrlBean.getBaseUrl() + "/Search/GetGoodsListASCII";//列表请求接口
    GoodsListAdapter adapter;


    /**
     * The same object as this, set in onCreate; used as the Context for adapters and selector
     * intents.
     */
    Activity activity;

    /**
     * Created with the field initializers, before onCreate; registered there for
     * EVALUATION_OK_REFRESH_LIST and NET_STATE_CHANGED.
     */
    private BroadcastReceiver refreshReceiver = new EvaluationRefreshReceiver(this);


    /**
     * 设置空数据提示
     *
     * @param textResId
     * @param imageResId
     */
    final void setupAdapter(int textResId, int imageResId) {
        // Replaces the goods adapter with a NoDataAdapter showing the given text and image,
        // passing it a ListRefreshCallback bound to this activity.
        listView.setAdapter(new NoDataAdapter(activity, textResId, imageResId, new ListRefreshCallback(this)));
    }

    /**
     * Page number sent as idx by loadGoods, starting at 1.
     */
    int pageIndex = 1;
    /**
     * The same list object is passed to GoodsListAdapter in initViews.
     */
    List goodsList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_list);
        ViewUtils.inject(this);
        activity = this;
        initViews();
        listView.setCacheKey("CarListActivity");
        IntentFilter filter = new IntentFilter();
        filter.addAction("EVALUATION_OK_REFRESH_LIST");
        filter.addAction(BroadcastBean.NET_STATE_CHANGED);
        // Registration comes after initViews, which has already started the first refresh.
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The paging listeners are set before startRefresh at the end, so the first refresh
        // reaches them.
        titleView.setText("实时货源");
        backView.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
        carLengthLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        fromCityLayout.setOnClickListener(this);
        toCityLayout.setOnClickListener(this);
        listView.setOnRefreshStartListener(new ResetPageCallback(this));

        listView.setOnLoadMoreStartListener(new NextPageCallback(this));
        adapter = new GoodsListAdapter(this, this, goodsList, R.layout.activity_goods_list_item);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Starts the first load as soon as the views are ready, through the listeners set above.
        listView.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Balances registerReceiver in onCreate; Android reports a leaked receiver when one is
        // left registered.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_useCar:
                // Same approval rule as the details screen: only an auth token of exactly "1"
                // passes.
                if ("1".equals(UserPreferences.getInstance().getAuthToken())) {//审核通过
                    Intent intent = new Intent();
                    intent.setClass(activity, PublishCarActivity.class);
                    // tp "0" is passed to PublishCarActivity.
                    intent.putExtra("tp", "0");
                    startActivity(intent);
                } else {//资料审核中
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "资料审核中，审核通过后才能进行该操作！",
                            "知道了", "咨询客服");
                    // Confirming the notice runs DialServiceCenterAction, bound to this activity.
                    dialog.setOnConfirmListener(new DialServiceCenterAction(this));
                    dialog.show();
                }

                break;
            // Both city rows share toSeltCity, which picks the title and request code from the
            // view id.
            case R.id.ll_fromCity:
                toSeltCity(v);
                break;
            case R.id.ll_toCity:
                toSeltCity(v);
                break;
            case R.id.ll_carType:
                // Request codes 3 and 4 line up with the type and length branches in
                // onActivityResult; isUnlimt is passed as true to both selectors.
                activity.startActivityForResult(new Intent(activity, CarTypeSelectActivity.class).putExtra("isUnlimt", true), 3);

                break;
            case R.id.ll_carLength:
                activity.startActivityForResult(new Intent(activity, CarLengthSelectActivity.class).putExtra("isUnlimt", true), 4);
                break;
        }

    }

    /**
     * Origin uses request code 1, destination 2 and also passes allPC; any other view would start
     * the selector with code 0, which onActivityResult ignores.
     */
    public void toSeltCity(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ProvinceSelectActivity.class);
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.ll_fromCity:
                intent.putExtra("title", "出发地");
                requestCode = 1;
                break;
            case R.id.ll_toCity:
                intent.putExtra("allPC", "allPC");//允许全国
                intent.putExtra("title", "目的地");
                requestCode = 2;
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing; each accepted one stores the display name as text,
        // the id as tag, and starts a new refresh so the list matches the new filter.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // The selector's cName becomes the shown text and cId the filter value
                        // that loadGoods sends as fc.
                        fromCityView.setText(data.getStringExtra("cName"));
                        fromCityView.setTag(data.getStringExtra("cId"));
                        listView.startRefresh();

                        break;
                    case 2:
                        toCityView.setText(data.getStringExtra("cName"));
                        toCityView.setTag(data.getStringExtra("cId"));
                        listView.startRefresh();

                        break;
                    case 3:
                        // Type and length selectors reply with name and id extras, not the cName
                        // and cId the city selector uses.
                        carTypeView.setText(data.getStringExtra("name"));
                        carTypeView.setTag(data.getStringExtra("id"));
                        listView.startRefresh();

                        break;
                    case 4:
                        carLengthView.setText(data.getStringExtra("name"));
                        carLengthView.setTag(data.getStringExtra("id"));
                        listView.startRefresh();

                        break;
                }
        }
    }


    /**
     * 加载数据
     */
    final void loadGoods() {
        // Every filter is read as tag.toString(), so all four views need a non-null tag before the
        // first refresh, which starts from initViews.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("fc", fromCityView.getTag().toString());
        params.addBodyParameter("tc", toCityView.getTag().toString());
        params.addBodyParameter("vt", carTypeView.getTag().toString());
        params.addBodyParameter("vl", carLengthView.getTag().toString());
        // pageIndex is sent as it stands; loadGoods does not change it.
        params.addBodyParameter("idx", pageIndex + "");
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        // A new HttpUtils per call; the reply goes to GoodsListCallback, bound to this activity.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, listUrl, params, new GoodsListCallback(this));
    }
}
